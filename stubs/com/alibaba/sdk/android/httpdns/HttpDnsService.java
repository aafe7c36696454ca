// Stand-in for the HTTPDNS service: resolves a host with the system resolver on a background thread;
// answers null until the host is resolved, then the cached IP.
package com.alibaba.sdk.android.httpdns;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpDnsService {
    private static final Map<String, String> ips = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> resolving = new ConcurrentHashMap<>();

    public static String getIpByHostAsync(final String host) {
        if (resolving.put(host, true) == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ips.put(host, InetAddress.getByName(host).getHostAddress());
                    } catch (Exception e) {
                        resolving.remove(host);
                    }
                }
            }).start();
        }
        return ips.get(host);
    }
}
