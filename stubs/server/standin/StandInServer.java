// Stand-in for the app's backend (the CqServers1_1 API, the version check, the download and the
// image host), which can't be had here. It runs on loopback with the JDK's HTTP server; the app
// reaches it through the JVM's http.proxyHost/http.proxyPort settings, so no URL in the app changes.
// It decodes the form field "param" with the app's own cipher and key (com.taldebex.utils.Encrypt),
// keeps its records in memory (loaded from seed.json beside it) and answers in the app's envelope
// {"success":…, "message":…, "datas":…}. It also stands in for the photo upload hosts: it stores each
// uploaded part, answers {state, str} with the stored files' URLs and serves them. The https upload host
// is reached through the proxy's CONNECT tunnel, with the test key upload-host.p12 (its certificate in
// upload-trust.p12, which useAsProxy names as the JVM's trust store).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.taldebex.common.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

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

    private static final String UPLOAD = "/uploads/uploadsimgs.html";
    private static final String FILES = "/uploads/files/";

    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket proxy;
    private final Map<String, Handler> routes = new HashMap<>();
    /** The records, by kind, as seed.json gives them; adds and edits change them for the rest of the run. */
    public final JsonObject store;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private int nextToken = 1;
    private final java.util.concurrent.atomic.AtomicInteger active = new java.util.concurrent.atomic.AtomicInteger();
    /** The uploaded files, by the name in their URL, in the order they came. */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();

    private StandInServer() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            store = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        AccountApi.register(this);
        ChatApi.register(this);
        ReportApi.register(this);
        HouseApi.register(this);
        HomeApi.register(this);
        HireUserApi.register(this);
        LoanUserApi.register(this);
        BookApi.register(this);
        PropertyApi.register(this);
        NewHouseCustomerApi.register(this);
        MapApi.register(this);
        BuyUserApi.register(this);
        MeApi.register(this);
        OutPlanApi.register(this);
        DmApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(testKey()));
        https.createContext("/", this::serve);
        https.start();
        proxy = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptProxied, "stand-in proxy");
        accept.setDaemon(true);
        accept.start();
    }

    private static SSLContext testKey() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("upload-host.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "standin".toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, "standin".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Starts the stand-in on a free loopback port. */
    public static StandInServer start() throws IOException {
        return new StandInServer();
    }

    /** Sends every HTTP and HTTPS request of this JVM to the stand-in, trusting its test key. */
    public void useAsProxy() {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port()));
        }
        System.setProperty("javax.net.ssl.trustStore", StandInServer.class.getResource("upload-trust.p12").getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public int port() {
        return proxy.getLocalPort();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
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

    /** The next free id among the records of a kind. */
    public int nextId(String kind) {
        int max = 0;
        for (JsonElement e : records(kind)) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    /** One page of rows, by the call's "page" (from 1) and "size" (10 when not sent). */
    public static JsonArray page(List<JsonObject> rows, Call call) {
        int page = Math.max(1, call.get("page").isEmpty() ? 1 : Integer.parseInt(call.get("page")));
        int size = call.get("size").isEmpty() ? 10 : Integer.parseInt(call.get("size"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    /** Whether the text is empty or found in one of the record's fields. */
    public static boolean mentions(JsonObject record, String text, String... fields) {
        if (text.isEmpty()) {
            return true;
        }
        for (String field : fields) {
            if (record.has(field) && !record.get(field).isJsonNull() && record.get(field).getAsString().contains(text)) {
                return true;
            }
        }
        return false;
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

    /** Whether a request is being answered. */
    public boolean busy() {
        return active.get() > 0;
    }

    private void serve(HttpExchange exchange) throws IOException {
        active.incrementAndGet();
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.endsWith(UPLOAD)) {
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                send(exchange, 200, "application/json;charset=utf-8", new Gson().toJson(
                        storeUploads(exchange, body, type.substring(type.indexOf("boundary=") + 9))).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.contains(FILES) && uploads.containsKey(path.substring(path.indexOf(FILES) + FILES.length()))) {
                send(exchange, 200, "image/jpeg", uploads.get(path.substring(path.indexOf(FILES) + FILES.length())));
                return;
            }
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
        } finally {
            active.decrementAndGet();
        }
    }

    /** Keeps each file part of a multipart upload and answers {state, str}: the stored files' URLs, comma-joined. */
    private synchronized JsonObject storeUploads(HttpExchange exchange, byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<String> urls = new ArrayList<>();
        String host = exchange.getRequestHeaders().getFirst("Host");
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, Math.max(0, headersEnd - start), StandardCharsets.UTF_8);
            if (headersEnd > 0 && headers.contains("filename=")) {
                String name = (uploads.size() + 1) + ".jpg";
                byte[] data = new byte[Math.max(0, next - 2 - (headersEnd + 4))];
                System.arraycopy(body, headersEnd + 4, data, 0, data.length);
                uploads.put(name, data);
                urls.add("http://" + host + FILES + name);
            }
            at = next;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("state", !urls.isEmpty());
        reply.addProperty("str", String.join(",", urls));
        return reply;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- the proxy: plain requests go to the HTTP server, CONNECT tunnels to the HTTPS one ----

    private void acceptProxied() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                Thread relay = new Thread(() -> relay(client), "stand-in relay");
                relay.setDaemon(true);
                relay.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void relay(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0 && b != '\n'; ) {
                head.write(b);
            }
            boolean connect = head.toString("ISO-8859-1").startsWith("CONNECT ");
            try (Socket server = new Socket("127.0.0.1", (connect ? https : http).getAddress().getPort())) {
                if (connect) {
                    for (int last = '\n', b; (b = in.read()) >= 0; last = b == '\r' ? last : b) {
                        if (b == '\n' && last == '\n') {
                            break;
                        }
                    }
                    c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    head.write('\n');
                    server.getOutputStream().write(head.toByteArray());
                }
                Thread back = new Thread(() -> pipe(server, c), "stand-in relay back");
                back.setDaemon(true);
                back.start();
                pipe(c, server);
                back.join();
            }
        } catch (Exception ignored) {
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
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
