// Stand-in for the app's backend (the CqServers1_1 API, the version check, the download and the
// image host), which can't be had here. It runs on loopback with the JDK's HTTP server; the app
// reaches it through the JVM's http.proxyHost/http.proxyPort settings, so no URL in the app changes.
// It decodes the form field "param" with the app's own cipher and key (com.taldebex.utils.Encrypt),
// keeps its records in memory (loaded from seed.json beside it) and answers in the app's envelope
// {"success":…, "message":…, "datas":…}.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.taldebex.common.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class StandInServer {

    /** One request's fields: the decoded "param" pairs and the other form fields. */
    public static class Call {
        public final Map<String, String> params;

        Call(Map<String, String> params) {
            this.params = params;
        }

        public String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    public interface Handler {
        JsonElement handle(Call call, StandInServer server);
    }

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    /** The records, by kind, as seed.json gives them; adds and edits change them for the rest of the run. */
    public final JsonObject store;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private int nextToken = 1;

    private StandInServer() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            store = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        AccountApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the stand-in on a free loopback port. */
    public static StandInServer start() throws IOException {
        return new StandInServer();
    }

    /** Sends every HTTP request of this JVM to the stand-in. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Routes a path (for the API, the part after /CqServers1_1/) to its handler. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    // ---- what the handlers share ----

    public JsonArray records(String kind) {
        if (!store.has(kind)) {
            store.add(kind, new JsonArray());
        }
        return store.getAsJsonArray(kind);
    }

    public JsonObject find(String kind, String field, String value) {
        for (JsonElement e : records(kind)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The user the call's token was issued to, or null. */
    public JsonObject user(Call call) {
        Integer id = tokens.get(call.get("token"));
        return id == null ? null : find("users", "id", String.valueOf(id));
    }

    public String issueToken(int userId) {
        String token = "token" + (nextToken++) + "u" + userId;
        tokens.put(token, userId);
        return token;
    }

    public void dropToken(String token) {
        tokens.remove(token);
    }

    public String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** The SMS code the stand-in would have sent to this phone, or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public void useSmsCode(String phone) {
        smsCodes.remove(phone);
    }

    public static JsonObject ok(String message, JsonElement datas) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("message", message);
        if (datas != null) {
            reply.add("datas", datas);
        }
        return reply;
    }

    public static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("message", message);
        return reply;
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(body, StandardCharsets.UTF_8), params);
            if (params.containsKey("param")) {
                parsePairs(decrypt(params.get("param")), params);
            }
            int api = path.indexOf("/CqServers1_1/");
            String key = api >= 0 ? path.substring(api + "/CqServers1_1/".length()) : path;
            Handler handler = routes.get(key);
            if (handler != null) {
                JsonElement reply = handler.handle(new Call(params), this);
                send(exchange, 200, "application/json;charset=utf-8",
                        new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".apk")) {
                send(exchange, 200, "application/vnd.android.package-archive", new byte[2048]);
            } else if (key.endsWith(".do")) {
                send(exchange, 404, "text/plain", ("no such call: " + key).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "image/png", PNG);
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** The app's "key:value&key:value" request text. */
    static void parsePairs(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            int colon = pair.indexOf(':');
            if (colon > 0) {
                into.put(pair.substring(0, colon), pair.substring(colon + 1));
            }
        }
    }

    /** Undoes com.taldebex.utils.Encrypt.encrypt: Base64, then DES with the app's key. */
    static String decrypt(String encoded) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance(Constants.DES);
        Cipher cipher = Cipher.getInstance(Constants.DES);
        cipher.init(Cipher.DECRYPT_MODE,
                factory.generateSecret(new DESKeySpec(Constants.defaultKey.getBytes(Constants.ENCODE))));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encoded)), Constants.ENCODE);
    }
}
