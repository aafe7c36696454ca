/*
 * Sends form-encoded POST requests on a shared cached thread pool and delivers the outcome to a
 * NofHttpCallBack on the main looper. Identity fields from NofBaseInfo are placed first, so caller
 * params with the same key override them. Null values are left out of the body. The JSON answer is
 * deserialized with Gson into the type taken from the callback's anonymous subclass, and any
 * exception on the way becomes an onFailure message.
 */
package com.teldetro.gamesdk.utils.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NofHttpUtils {
    /**
     * Threads are created as needed and reused, so concurrent posts do not wait for each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * POSTs the params, with game_id, channel_id, uid, sessionid and oaid, as a form to
     * https://domain/path on a background thread; the JSON answer is parsed into the callback's
     * type argument and handed to it on the main thread.
     */
    public static <T> void post(final String domain, final String path, Map<String, String> params, final NofHttpCallBack<T> callBack) {
        // Built on the caller's thread, so the NofBaseInfo values are those at call time, not when
        // the request runs.
        final Map<String, String> form = new HashMap<>();
        form.put("game_id", NofBaseInfo.appId);
        form.put("channel_id", NofBaseInfo.channelId);
        // Null before login. Null entries stay in the map but are skipped when the body is built.
        form.put("uid", NofBaseInfo.loginBean == null ? null : NofBaseInfo.loginBean.getUid());
        form.put("sessionid", NofBaseInfo.sessionid);
        form.put("oaid", NofBaseInfo.oaid);
        // Applied after the defaults, so a caller key such as "uid" replaces the default value.
        if (params != null) {
            form.putAll(params);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder body = new StringBuilder();
                    // HashMap iteration order makes the field order unspecified. Only values are
                    // URL-encoded: for example, a value "x y" becomes "x+y".
                    for (Map.Entry<String, String> entry : form.entrySet()) {
                        if (entry.getValue() != null) {
                            // The "&" separator is added only before the second and later pairs.
                            body.append(body.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                        }
                    }
                    // Expects domain as a bare host (a port may follow) and path without a leading
                    // slash.
                    HttpURLConnection connection = (HttpURLConnection) new URL("https://" + domain + "/" + path).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // Closing the stream completes the request body before the response is read.
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    ByteArrayOutputStream answer = new ByteArrayOutputStream();
                    // HttpURLConnection throws here for statuses of 400 and above, so such answers
                    // reach onFailure without their body.
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            answer.write(buffer, 0, len);
                        }
                    }
                    String json = answer.toString("UTF-8");
                    NofLogUtils.d(path + " response:" + json);
                    // Gives the target type only when the callback's class directly extends
                    // NofHttpCallBack with a concrete argument, e.g. new
                    // NofHttpCallBack<NofLoginBean>(){}. A plain NofHttpCallBack instance has
                    // Object as its superclass, so the type falls back to Object.class and Gson
                    // produces maps and lists.
                    Type superType = callBack.getClass().getGenericSuperclass();
                    Type type = superType instanceof ParameterizedType ? ((ParameterizedType) superType).getActualTypeArguments()[0] : Object.class;
                    // Malformed JSON makes Gson throw here, and the catch turns that into
                    // onFailure.
                    final T result = new Gson().fromJson(json, type);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    // The failure text is the path and the exception, e.g.
                    // "user/login:java.net.SocketTimeoutException: ...".
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(path + ":" + e);
                        }
                    });
                }
            }
        });
    }
}
