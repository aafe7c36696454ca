package com.teldetro.gamesdk.utils;

import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.teldetro.gamesdk.connect.NofBaseInfo;

import java.util.HashMap;
import java.util.Map;

public class NofAliyunDomainUtils {
    private static NofAliyunDomainUtils instance;

    public static NofAliyunDomainUtils getInstance() {
        if (instance == null) {
            instance = new NofAliyunDomainUtils();
        }
        return instance;
    }

    /**
     * The host of a domain type comes from the meta-data named like the type; the map is empty
     * until httpdns has an IP for it, then holds the host and the IP.
     */
    public Map<String, String> useAliyunHttpdns(String type) {
        Map<String, String> result = new HashMap<>();
        // A missing key gives a null host, which skips the lookup and returns the empty map.
        String host = NofUtils.getMetaData(NofBaseInfo.getActivity()).getString(type);
        // The async call does not wait for resolution. A null now gives the empty map, and a later
        // call may get the IP.
        String ip = host == null ? null : HttpDnsService.getIpByHostAsync(host);
        if (ip != null) {
            result.put(NofDomainUtils.KEY_DOMAIN, host);
            result.put(NofDomainUtils.KEY_IP, ip);
        }
        return result;
    }
}
