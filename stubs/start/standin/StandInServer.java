/*
 * Stand-in for the game's servers (not rebuilt: small working replacements on 127.0.0.1): the
 * status server that MainActivity asks for versions and the game address, the SDK API (every
 * ApiUrls entry), the translate service (the AWS JSON protocol; it translates nothing and answers
 * the text marked with the target language) and plain files for LoadUtil. It keeps users,
 * sessions, bindings, orders and every request in memory and answers from what it is sent.
 * start() points the app's settings (status.server, sdk.api.server, translate.endpoint) at it.
 */
package standin;

import com.cyrelia.demoofzh.util.ZzSecurityHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class StandInServer {
    private static StandInServer instance;

    public final String base;
    public final List<String> requests = new ArrayList<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final AtomicInteger inFlight = new AtomicInteger();
    public int trialVer = 2;
    public int ver = 1;
    public String gameUrl;
    public String accessKey = "AKIDSTANDIN0001";
    public String secretKey = "standin-secret-0001";

    private final String gameKey;
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, String> guests = new HashMap<>();
    private final Map<String, String> bindOwners = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private int nextId = 10000;

    private StandInServer() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        gameUrl = base + "/game";
        Properties config = new Properties();
        try (FileInputStream in = new FileInputStream("src/main/assets/k9sdk_config.properties")) {
            config.load(in);
        }
        gameKey = config.getProperty("gameKey");
    }

    public static synchronized StandInServer start() {
        if (instance == null) {
            try {
                instance = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("status.server", instance.base);
            System.setProperty("sdk.api.server", instance.base);
            System.setProperty("translate.endpoint", instance.base);
        }
        return instance;
    }

    public synchronized void reset() {
        requests.clear();
        files.clear();
        users.clear();
        guests.clear();
        bindOwners.clear();
        orders.clear();
        trialVer = 2;
        ver = 1;
    }

    /** The last request sent to the path, or null. */
    public synchronized JSONObject lastRequest(String path) throws Exception {
        for (int i = requests.size() - 1; i >= 0; i--) {
            String line = requests.get(i);
            if (line.startsWith(path + " ")) {
                return new JSONObject(line.substring(path.length() + 1));
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer;
            int status = 200;
            synchronized (this) {
                requests.add(path + " " + (body.isEmpty() ? "{}" : body));
                String target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
                // Any request whose X-Amz-Target header ends in TranslateText is answered here,
                // whatever its path, without checking the Authorization or signature headers.
                // Amazon Translate, by contrast, rejects requests that carry no valid Signature
                // Version 4 signature.
                if (target != null && target.endsWith("TranslateText")) {
                    answer = translate(new JSONObject(body)).toString().getBytes(StandardCharsets.UTF_8);
                } else if (path.equals("/api/v1/server/status")) {
                    answer = status().toString().getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/api/")) {
                    answer = api(path, new JSONObject(body)).toString().getBytes(StandardCharsets.UTF_8);
                } else {
                    answer = files.get(path);
                    if (answer == null) {
                        status = 404;
                        answer = "not found".getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
            inFlight.decrementAndGet();
        }
    }

    private JSONObject status() throws Exception {
        JSONObject d = new JSONObject()
                .put("trial_ver", trialVer)
                .put("ver", ver)
                .put("game_url", gameUrl)
                .put("ak", ZzSecurityHelper.encryptAES(accessKey))
                .put("sk", ZzSecurityHelper.encryptAES(secretKey));
        return new JSONObject().put("c", 0).put("d", d.toString());
    }

    private JSONObject translate(JSONObject request) throws Exception {
        String target = request.getString("TargetLanguageCode");
        // SourceLanguageCode is echoed exactly as it was sent, so "auto" comes back as "auto".
        // Amazon Translate instead answers with the language code it detected. A request missing
        // Text or either language code makes getString throw, and handle turns that into an empty
        // 500 response, whereas the real service answers 400 with a ValidationException body.
        return new JSONObject()
                .put("TranslatedText", "[" + target + "] " + request.getString("Text"))
                .put("SourceLanguageCode", request.getString("SourceLanguageCode"))
                .put("TargetLanguageCode", target);
    }

    private JSONObject api(String path, JSONObject p) throws Exception {
        if (!sign(p).equals(p.optString("sign"))) {
            return answer(1002, "sign error", null);
        }
        switch (path) {
            case "/api/sdk/init":
                return answer(0, "ok", new JSONObject()
                        .put("share_title", "demoofzh").put("share_url", base + "/share")
                        .put("facebook_id", "standin.page").put("facebook_url", base + "/fanpage")
                        .put("google_status", 1).put("facebook_status", 1).put("pay_status", 1)
                        .put("yhxy", base + "/rules/agreement").put("yszc", base + "/rules/privacy"));
            case "/api/sdk/launch":
            case "/api/role/report":
            case "/api/pay/order_error":
                return answer(0, "ok", null);
            case "/api/user/login": {
                String device = p.getString("device_id");
                String userId = guests.get(device);
                boolean isNew = userId == null;
                if (isNew) {
                    userId = newUser("guest").getString("user_id");
                    guests.put(device, userId);
                }
                return login(users.get(userId), isNew);
            }
            case "/api/user/relogin": {
                JSONObject user = users.get(p.optString("user_id"));
                if (user == null || !user.getString("session_id").equals(p.optString("session_id"))) {
                    return answer(1003, "Session expired, please sign in again", null);
                }
                return login(user, false);
            }
            case "/api/user/third_login": {
                String key = p.getString("mode") + ":" + p.getString("connect_id");
                String userId = bindOwners.get(key);
                boolean isNew = userId == null;
                if (isNew) {
                    JSONObject user = newUser(p.optString("name", "player"));
                    userId = user.getString("user_id");
                    bind(user, p);
                }
                return login(users.get(userId), isNew);
            }
            case "/api/user/bind": {
                JSONObject user = users.get(p.optString("user_id"));
                if (user == null) {
                    return answer(1004, "User not found", null);
                }
                String platform = "1".equals(p.getString("type")) ? "google" : "facebook";
                if ("3".equals(p.getString("mode"))) {
                    JSONObject old = user.getJSONObject("bind_accounts").optJSONObject(platform);
                    if (old != null) {
                        bindOwners.remove(p.getString("type") + ":" + old.getString("connect_id"));
                        user.getJSONObject("bind_accounts").remove(platform);
                    }
                    return answer(0, "Unbind success", null);
                }
                String owner = bindOwners.get(p.getString("type") + ":" + p.getString("connect_id"));
                if (owner != null && !owner.equals(user.getString("user_id"))) {
                    return answer(2075, "This account is already bound to another user", null);
                }
                bind(user, p.put("mode", p.getString("type")));
                return answer(0, "Bind success", null);
            }
            case "/api/pay/order": {
                if (!users.containsKey(p.optString("user_id"))) {
                    return answer(1004, "User not found", null);
                }
                String orderId = "GP" + (nextId++);
                orders.put(orderId, p);
                return answer(0, "ok", new JSONObject().put("order_id", orderId).put("pay_type", 1));
            }
            case "/api/pay/check_receipt": {
                JSONObject order = orders.get(p.optString("order_id"));
                if (order == null) {
                    return answer(1005, "Order not found", null);
                }
                JSONObject receipt = new JSONObject(p.getString("receipt"));
                if (!order.getString("product_id").equals(receipt.optString("productId"))) {
                    return answer(1006, "Receipt does not match the order", null);
                }
                order.put("paid", true);
                return answer(0, "ok", new JSONObject().put("is_sandbox", order.getInt("sandbox")));
            }
            default:
                return answer(404, "unknown api " + path, null);
        }
    }

    private JSONObject newUser(String name) throws Exception {
        String userId = String.valueOf(nextId++);
        JSONObject user = new JSONObject().put("user_id", userId).put("user_name", name + userId)
                .put("reg_time", String.valueOf(System.currentTimeMillis() / 1000))
                .put("bind_accounts", new JSONObject());
        users.put(userId, user);
        return user;
    }

    /** Binds the account of platform p.mode (1 Google, 2 Facebook) to the user. */
    private void bind(JSONObject user, JSONObject p) throws Exception {
        String platform = "1".equals(p.getString("mode")) ? "google" : "facebook";
        user.getJSONObject("bind_accounts").put(platform, new JSONObject().put("connect_id", p.getString("connect_id"))
                .put("email", p.optString("email")).put("name", p.optString("name")));
        bindOwners.put(p.getString("mode") + ":" + p.getString("connect_id"), user.getString("user_id"));
    }

    private JSONObject login(JSONObject user, boolean isNew) throws Exception {
        user.put("session_id", UUID.randomUUID().toString());
        return answer(0, "ok", new JSONObject(user.toString()).put("is_new", isNew ? 1 : 0));
    }

    private static JSONObject answer(int code, String msg, JSONObject data) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? JSONObject.NULL : data);
    }

    /** The SDK's signature: md5(md5(sorted non-empty a=x&b=y) + "|" + gameKey). */
    private String sign(JSONObject p) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String key : new TreeSet<String>(keys(p))) {
            Object value = p.get(key);
            if (!key.equals("sign") && !"".equals(value)) {
                sb.append(sb.length() == 0 ? "" : "&").append(key).append('=').append(value);
            }
        }
        return md5(md5(sb.toString()) + "|" + gameKey);
    }

    private static List<String> keys(JSONObject p) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = p.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
