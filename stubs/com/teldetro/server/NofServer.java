// Stand-in for the SDK's server: an HTTPS server on 127.0.0.1:443 (keystore target/stub.jks, made by
// the build) that answers the SDK's requests from its own accounts and orders. The config, the
// accounts it starts with and its other answers come from server.json beside this file. An order
// stays unpaid unless a test's own call marks it paid.
package com.teldetro.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class NofServer {
    private static final String DIR = "stubs/com/teldetro/server/";
    private static final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> orders = new ConcurrentHashMap<>();
    private static final Map<String, List<Map<String, String>>> requests = new ConcurrentHashMap<>();
    private static final AtomicLong nextUid = new AtomicLong(1000000001L);
    private static HttpsServer server;
    private static JsonObject data;
    private static volatile boolean statusOk;

    /**
     * Loads server.json's answers and accounts, forgets the requests seen and makes /status.html
     * answer "ok"; accounts made since stay.
     */
    public static synchronized void reset() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DIR + "server.json")), "UTF-8")).getAsJsonObject();
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            String uname = account.getAsJsonObject().get("uname").getAsString();
            if (!accounts.containsKey(uname)) {
                addAccount(account.getAsJsonObject(), false);
            }
        }
        requests.clear();
        statusOk = true;
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        reset();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream("target/stub.jks")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, "changeit".toCharArray());
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                NofServer.handle(exchange);
            }
        });
        server.start();
    }

    public static JsonObject config() {
        return data.getAsJsonObject("config");
    }

    public static void setStatusOk(boolean ok) {
        statusOk = ok;
    }

    public static void markPaid(String orderId) {
        orders.put(orderId, true);
    }

    public static List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = requests.get(path);
        return list == null ? new ArrayList<Map<String, String>>() : list;
    }

    private static JsonObject addAccount(JsonObject account, boolean created) {
        account.addProperty("uid", String.valueOf(nextUid.getAndIncrement()));
        account.addProperty("isnew", created ? 1 : 0);
        account.addProperty("regday", created);
        accounts.put(account.get("uname").getAsString(), account);
        return account;
    }

    private static JsonObject byUid(String uid) {
        for (JsonObject account : accounts.values()) {
            if (account.get("uid").getAsString().equals(uid)) {
                return account;
            }
        }
        return new JsonObject();
    }

    private static JsonObject answer(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return new Gson().toJsonTree(map).getAsJsonObject();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
        }
        Map<String, String> p = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                p.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        synchronized (requests) {
            if (!requests.containsKey(path)) {
                requests.put(path, new ArrayList<Map<String, String>>());
            }
            requests.get(path).add(p);
        }
        byte[] bytes = null;
        JsonObject json = null;
        JsonObject account = p.containsKey("account") ? accounts.get(p.get("account")) : byUid(p.get("uid"));
        String orderId = p.get("order_id");
        switch (path) {
            case "status.html":
                bytes = (statusOk ? "ok" : "error").getBytes("UTF-8");
                break;
            case "img.png":
                bytes = Files.readAllBytes(Paths.get("src/main/res/drawable/nof_avatar.png"));
                break;
            case "update/game.apk":
                bytes = new byte[data.get("update_size").getAsInt()];
                break;
            case "init":
                json = answer("ret", 1, "data", config());
                break;
            case "login":
                if (account == null || !account.get("password").getAsString().equals(p.get("password"))) {
                    json = answer("ret", 0, "msg", "账号或密码错误");
                    break;
                }
                json = answer("ret", 1, "msg", "登录成功", "sessionid", UUID.randomUUID().toString());
                for (String key : new String[]{"uid", "uname", "isnew", "realname", "tel"}) {
                    json.add(key, account.get(key));
                }
                account.addProperty("isnew", 0);
                break;
            case "register":
                if (account != null) {
                    json = answer("ret", 0, "msg", "该账号已被注册");
                    break;
                }
                JsonObject created = addAccount(answer("uname", p.get("account"), "password", p.get("password")), true);
                json = answer("ret", 1, "msg", "注册成功", "uid", created.get("uid"), "uname", created.get("uname"));
                break;
            case "getLoginGift":
                json = answer("ret", 1, "data", answer("img", "https://localhost/img.png", "code", "NOF" + p.get("uid")));
                break;
            case "queryPhone":
                json = answer("ret", 1, "data", answer("regday", account.has("regday") && account.get("regday").getAsBoolean()));
                break;
            case "getVipQQ":
                json = data.getAsJsonObject("vip").deepCopy();
                json.addProperty("ret", 1);
                break;
            case "welfareNotice":
                json = data.getAsJsonObject("welfare").deepCopy();
                json.addProperty("ret", 1);
                break;
            case "getOrderID":
                if (orders.putIfAbsent(orderId, false) != null) {
                    json = answer("ret", "0", "msg", "订单已存在");
                } else {
                    json = answer("ret", "1", "msg", "下单成功", "pay_url", "https://localhost/pay.html?order_id=" + orderId);
                }
                break;
            case "checkOrder":
                Boolean paid = orders.get(orderId);
                json = answer("ret", Boolean.TRUE.equals(paid) ? "1" : "0", "msg", paid == null ? "订单不存在" : paid ? "支付成功" : "未支付");
                break;
            case "userAction":
            case "gameDuration":
            case "heartbeat":
                json = answer("ret", 1);
                break;
            default:
                break;
        }
        if (json != null) {
            bytes = json.toString().getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        if (bytes != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
