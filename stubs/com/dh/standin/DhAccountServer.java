/* Stand-in for the DH account server (remote service, not reachable in tests): port addresses, channel
   login and order creation on 127.0.0.1. */
package com.dh.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class DhAccountServer {
    private final int port;
    private HttpServer server;
    private final List<String> orders = new ArrayList<>();
    private final AtomicLong orderSeq = new AtomicLong(System.currentTimeMillis() * 1000);

    public DhAccountServer(int port) {
        this.port = port;
    }

    public void start() throws IOException {
        server = StandinHttp.start(port, new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                Map<String, String> form = StandinHttp.form(ex);
                if (path.equals("/portaddress")) {
                    String b = "http://127.0.0.1:" + getPort();
                    JsonObject d = new JsonObject();
                    d.addProperty("loginurl", b + "/login");
                    d.addProperty("test_loginurl", b + "/login");
                    d.addProperty("payurl", b + "/pay");
                    d.addProperty("test_payurl", b + "/pay");
                    StandinHttp.reply("account", ex, 200, StandinHttp.ok(d));
                } else if (path.equals("/login") && ex.getRequestMethod().equals("POST")) {
                    StandinHttp.reply("account", ex, 200, login(form));
                } else if (path.equals("/pay") && ex.getRequestMethod().equals("POST")) {
                    StandinHttp.reply("account", ex, 200, pay(form));
                } else {
                    StandinHttp.reply("account", ex, 404, null);
                }
            }
        });
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** dh_order ids of the orders created so far, each with the role it is for ("DH… role R7"). */
    public List<String> orders() {
        synchronized (orders) {
            return new ArrayList<>(orders);
        }
    }

    private JsonObject login(Map<String, String> form) {
        JsonObject data = object(form.get("data"));
        if (data == null) {
            return StandinHttp.refuse("bad login data");
        }
        String type;
        String uid;
        String account;
        if (data.has("googleid") || data.has("googletoken")) {
            type = "google";
            uid = str(data, "googleid");
            account = str(data, "googleaccount");
            if (str(data, "googletoken").isEmpty()) {
                uid = "";
            }
        } else if (data.has("facebookid") || data.has("facebooktoken")) {
            type = "facebook";
            uid = str(data, "facebookid");
            account = str(data, "facebookaccount");
            if (str(data, "facebooktoken").isEmpty()) {
                uid = "";
            }
        } else if (data.has("access_token")) {
            type = "naver";
            uid = str(data, "access_token");
            account = "";
        } else {
            return StandinHttp.refuse("unknown login channel");
        }
        if (uid.isEmpty()) {
            return StandinHttp.refuse(type + " user id or token missing");
        }
        String accountId = md5(type + ":" + uid).substring(0, 16);
        String token = UUID.randomUUID().toString().replace("-", "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject r = new JsonObject();
        r.addProperty("accountid", accountId);
        r.addProperty("account", account.isEmpty() ? uid : account);
        r.addProperty("guestid", "G" + md5("guest:" + type + ":" + uid).substring(0, 16));
        r.addProperty("token", token);
        r.addProperty("logintype", type);
        r.addProperty("mobileinfo", str(data, "imei"));
        r.addProperty("timestamp", timestamp);
        r.addProperty("sign", md5(accountId + token + timestamp));
        r.addProperty("memo", "");
        return StandinHttp.ok(r);
    }

    private JsonObject pay(Map<String, String> form) {
        JsonObject info = object(form.get("payinfo"));
        if (info == null) {
            return StandinHttp.refuse("bad payinfo");
        }
        String proId = str(info, "proId");
        String memo = str(info, "sdk_memo");
        if (!memo.isEmpty()) {
            JsonObject m = object(memo);
            String receipt = m == null ? "" : m.has("signtureData") ? str(m, "signtureData") : str(m, "signdata");
            JsonObject r = object(receipt);
            if (r == null) {
                return StandinHttp.refuse("unreadable receipt");
            }
            if (!str(r, "productId").equals(proId)) {
                return StandinHttp.refuse("receipt does not match order");
            }
        }
        BigDecimal price;
        try {
            String p = str(info, "price");
            price = new BigDecimal(p.isEmpty() ? "0" : p);
        } catch (NumberFormatException e) {
            return StandinHttp.refuse("bad price");
        }
        String order = "DH" + orderSeq.incrementAndGet();
        synchronized (orders) {
            orders.add(order + " role " + str(info, "roleId"));
        }
        JsonObject d = new JsonObject();
        d.addProperty("dh_order", order);
        d.addProperty("uid", str(info, "uid"));
        d.addProperty("price", price);
        d.addProperty("proId", proId);
        d.addProperty("channelid", form.containsKey("channelid") ? form.get("channelid") : "");
        return StandinHttp.ok(d);
    }

    /** The JSON object in s, or null if s is not one. */
    private static JsonObject object(String s) {
        try {
            JsonElement e = JsonParser.parseString(s == null ? "" : s);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A member as text (objects as JSON), "" when absent or null. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
