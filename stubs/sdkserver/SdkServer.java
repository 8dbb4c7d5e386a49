package sdkserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the SDK's own server (stubs/), on 127.0.0.1. It answers every HttpApi path with
 * the {code, msg, data} envelope (200 is success) and prints one line per request. Orders stay
 * unpaid unless a test marks them paid; setDown makes it answer HTTP 503 to everything.
 */
public class SdkServer {
    /** Every request as "path {parameters}", in the order they came. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The texts that /log/app_exception.api got. */
    public final List<String> reports = new CopyOnWriteArrayList<>();
    /** The secret that /user/token.api checks the sign with. */
    public volatile String signSecret = "YOUR_SIGN_SECRET";

    private final List<String> channels;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final AtomicInteger counter = new AtomicInteger();
    private final Set<String> activeIds = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, String> userIds = new ConcurrentHashMap<>();
    private final Set<String> accessTokens = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> paidOrders = Collections.synchronizedSet(new HashSet<String>());
    private HttpServer server;
    private volatile boolean down;

    /** The pay channels' icons that /pay/list.api lists; none given lists the one store channel. */
    public SdkServer(String... channels) {
        this.channels = channels.length == 0 ? Arrays.asList("store") : Arrays.asList(channels);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.out.println("SdkServer: listening on " + url());
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public void markPaid(String order) {
        paidOrders.add(order);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        requests.add(path + " " + params);
        if (down) {
            System.out.println("SdkServer: " + path + " -> down (503)");
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        }
        if (path.equals("/pay/web.html")) {
            send(exchange, path, "text/html", "<p>pay order " + params.get("order") + "</p>");
            return;
        }
        Map<String, Object> reply = answer(path, params, exchange);
        send(exchange, path + " " + params, "application/json", gson.toJson(reply));
    }

    private Map<String, Object> answer(String path, Map<String, String> params, HttpExchange exchange) {
        String accessToken = exchange.getRequestHeaders().getFirst("AccessToken");
        switch (path) {
            case "/auth/reg_active.api": {
                String id = "dev-" + counter.incrementAndGet();
                activeIds.add(id);
                return ok(id);
            }
            case "/auth/ref_active.api":
                return activeIds.contains(params.get("id")) ? ok(null) : fail(400, "unknown device");
            case "/user/token.api":
                return token(exchange.getRequestHeaders().getFirst("GameId"), params);
            case "/pay/list.api":
                return ok(payList());
            case "/pay/sdk.api":
            case "/pay/wx_h5.api":
            case "/pay/ali_qrcode.api": {
                if (accessToken == null || !accessTokens.contains(accessToken)) {
                    return fail(100, "token invalid");
                }
                String order = "order-" + counter.incrementAndGet();
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("order", order);
                data.put("post", url() + "pay/notify.api");
                if (!path.equals("/pay/sdk.api")) {
                    data.put("url", url() + "pay/web.html?order=" + order);
                }
                return ok(data);
            }
            case "/pay/order_status.api":
                // Here an order turns paid only through markPaid: /pay/notify.api answers ok but
                // marks nothing. A real pay server would mark an order paid from the payment's own
                // notice.
                return paidOrders.contains(params.get("order")) ? ok(null) : fail(301, "unpaid");
            case "/log/app_exception.api":
                reports.add(params.get("info"));
                return ok(null);
            case "/pay/notify.api":
            case "/user/online.api":
                return ok(null);
            default:
                return fail(404, "no such path");
        }
    }

    /**
     * Checks the sign as the SDK builds it: MD5 of game id, device id, extension and secret.
     */
    private Map<String, Object> token(String gameId, Map<String, String> params) {
        String extension = params.get("extension");
        String expected = md5(gameId + params.get("device_id") + extension + signSecret);
        if (!expected.equals(params.get("sign"))) {
            return fail(401, "bad sign");
        }
        JsonObject account = gson.fromJson(extension, JsonObject.class);
        String openId = account.get("openid").getAsString();
        // User ids live only in this map, so they start over with each run, unlike a real account
        // server, which keeps an account's id. The counter is shared with device ids and orders,
        // so after one /auth/reg_active.api call the first user gets 10002, not 10001.
        String userId = userIds.computeIfAbsent(openId, key -> String.valueOf(10000 + counter.incrementAndGet()));
        String accessToken = UUID.randomUUID().toString();
        accessTokens.add(accessToken);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("openid", openId);
        user.put("user_id", userId);
        user.put("access_token", accessToken);
        user.put("type", account.has("type") ? account.get("type").getAsString() : null);
        user.put("nick_name", account.has("nick_name") ? account.get("nick_name").getAsString() : null);
        user.put("is_adult", 1);
        return ok(user);
    }

    private Map<String, Object> payList() {
        List<Map<String, String>> list = new ArrayList<>();
        for (String icon : channels) {
            Map<String, String> channel = new LinkedHashMap<>();
            channel.put("code", icon);
            channel.put("name", icon);
            channel.put("rate", "1");
            channel.put("icon", icon);
            list.add(channel);
        }
        Map<String, Object> game = new LinkedHashMap<>();
        game.put("game_name", "Fishing League");
        game.put("gold", "gold");
        game.put("gold_rate", 10);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("channel", list);
        data.put("game", game);
        return data;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 200);
        reply.put("msg", "ok");
        reply.put("data", data);
        return reply;
    }

    private static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }

    private static void send(HttpExchange exchange, String request, String type, String body) throws IOException {
        System.out.println("SdkServer: " + request + " -> " + body);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> parse(String text) throws IOException {
        Map<String, String> params = new TreeMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
