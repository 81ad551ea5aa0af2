/*
 * Stand-in for the passenger app's backend and push broker, which can't be had here. One process serves
 * the API on http://localhost:8960/, the pictures (/pic/<key>), the Qiniu-style upload (/upload: multipart
 * "token" + "file", answers {"hash","key"}), the update check (/api/v1/checkForUpdates, also on port 80 for
 * apps.update.example, which the JVM's hosts file stubs/server/hosts points here) and an embedded MQTT broker
 * (Moquette) on localhost:1883 that accepts the app's MQTT user and password. State is kept in memory, loaded
 * from stubs/server/seed.json (Backend holds it and the endpoints).
 *
 * Start: `mvn -q test-compile exec:java` (README); from tests: StubServer.start(), then StubServer.admin(...).
 *
 * Requests: every API call carries app_key (else 20001). Calls the app's SignInterceptor signs (a query string
 * with no body, or a form body) must carry the "sign" header: uppercase hex HMAC-SHA1 (secret of SignSet) of
 * "<path>?k=v&..." over the raw pairs with timeStamp, keys sorted, each value URL-decoded and re-encoded
 * (else 20074). Phones, codes and passwords come AES/ECB/PKCS5 encrypted with the key "aaaaaaaaaaaaaaaa",
 * Base64. Answers: {"code":1,"msg":"ok",...}; errors {"code":N,"msg":...} with the codes ExceptionUtil knows.
 *
 * Keys chosen here for the pojos whose JSON keys the app's code does not show (those pojos read exactly these):
 *   login.pojo.Passenger      {passenger:{id, version, name, phone, avatar (picture key), company_id, country,
 *                              can_sign (2 = may sign), gender (1 female, 2 male), urgent_name, urgent_phone},
 *                              grade:{single_order}, token:{qiniu_token}}
 *   login.pojo.PicCode        {pic_code}  (the text CodeView draws). Login flow: check (30016 = no such member)
 *                              -> smsCode (20002 = pass a picture code first: picCode, then checkCode with
 *                              code_type "pic") -> checkCode code_type "sms" -> register (sets the password).
 *   personal.pojo.MsgRecords  {total, noticeRecords:[{id, title, content, time (s), state (1 unread, 0 read)}]}
 *   base.pojo.Employee        items of Employees "emploies": {id, name, phone, status (10 free, 20 busy), lat, lng,
 *                              head_path, score}
 *   base.pojo.Pathway         {points:[{lat, lng}]}
 *   update check              {code, msg, has_update, version_code, version_name, apk_url, description, force}
 *
 * The base calls' paths and parameters are those of base.api.BaseService (passenger/api/v1/company, ...).
 *
 * Order statuses: 1 dispatching -> 10 driver assigned -> 20 driver arrived -> 25 driving -> 30 to pay -> 35 to rate
 * -> 40 done; 45 cancelled. Payment moves 30 -> 35 (balance and sign-bill at once; weixin, alipay, unionpay stay
 * unpaid until /admin/paid), rating 35 -> 40, /admin/advance the rest.
 * Push on /passenger/<app_key>/<member_id>, QoS 1: {"msg":"orderStatus","type":"order","data":<Order>},
 *   {"msg":"costInfo","type":"order","data":<RunningInfo>}, {"msg":"cancelOrder","type":"order","data":<Order>},
 *   {"msg":"notice","type":"notice","data":{"id":N}}.
 * Admin (unsigned GETs, for tests and people; answer JSON): /admin/state, /admin/reset,
 *   /admin/advance?id=[&distance=km&time=min&wait=min], /admin/position?id=&lat=&lng=, /admin/cancel?id=,
 *   /admin/paid?trade=, /admin/notice?passenger_id=&title=&content=,
 *   /admin/update?version_code=&version_name=&apk_url=&description=&force=
 */
package com.garvoza.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.PermitAllAuthorizatorPolicy;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

public final class StubServer {

    public static final int PORT = 8960;
    public static final int MQTT_PORT = 1883;
    private static final int UPDATE_PORT = 80;
    private static final java.nio.charset.Charset UTF8 = StandardCharsets.UTF_8;

    private static StubServer instance;

    private final Backend backend;
    private final Server broker = new Server();
    private final java.util.List<HttpServer> servers = new java.util.ArrayList<>();

    public static void main(String[] args) {
        start();
        log("ready: http://localhost:" + PORT + "/ and mqtt://localhost:" + MQTT_PORT);
    }

    /**
     * Starts the server once per JVM. It runs in the system class loader, so every Robolectric sandbox (each has
     * its own copy of this class) shares the one instance. While another process holds the ports it waits for
     * them (up to a minute), then uses that process's server if one answers there.
     */
    public static synchronized void start() {
        if (inSystemLoader("start") || instance != null) return;
        for (int i = 0; !free(PORT) || !free(MQTT_PORT); i++) {
            if (i == 200) {
                if (answers()) return;
                throw new IllegalStateException("ports " + PORT + " and " + MQTT_PORT + " stay taken");
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            instance = new StubServer(seedFile());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean free(int port) {
        try (java.net.ServerSocket probe = new java.net.ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            return true;
        } catch (IOException taken) {
            return false;
        }
    }

    /** Stops the server this JVM runs, for a test that needs its ports itself; start() brings it back. */
    public static synchronized void stop() {
        if (inSystemLoader("stop") || instance == null) return;
        for (HttpServer http : instance.servers) http.stop(0);
        instance.broker.stopServer();
        instance = null;
    }

    /** Runs the method on the system class loader's copy of this class, unless this is that copy. */
    private static boolean inSystemLoader(String method) {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (StubServer.class.getClassLoader() == system) return false;
        try {
            system.loadClass(StubServer.class.getName()).getMethod(method).invoke(null);
            return true;
        } catch (ClassNotFoundException e) {
            return false;   // not on the system class path: run in this loader
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e.getCause() == null ? e : e.getCause());
        }
    }

    /** Calls an admin endpoint, e.g. admin("advance?id=1001"), and returns its JSON answer. */
    public static JsonObject admin(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + PORT + "/admin/" + pathAndQuery).openConnection();
            try (InputStream in = c.getInputStream()) {
                return new JsonParser().parse(new String(readAll(in), UTF8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Encodes a value for an admin query. */
    public static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean answers() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + PORT + "/admin/ping").openConnection();
            c.setConnectTimeout(500);
            c.setReadTimeout(2000);
            return c.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    private static File seedFile() {
        String set = System.getProperty("garvoza.seed");
        if (set != null) return new File(set);
        File f = new File("stubs/server/seed.json");
        if (f.exists()) return f;
        try {   // target/test-classes -> project root
            File classes = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return new File(classes.getParentFile().getParentFile(), "stubs/server/seed.json");
        } catch (Exception e) {
            return f;
        }
    }

    private StubServer(File seed) throws IOException {
        backend = new Backend(seed, this::publish);
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(MQTT_PORT));
        p.setProperty("persistence_enabled", "false");
        p.setProperty("allow_anonymous", "false");
        p.setProperty("telemetry_enabled", "false");
        broker.startServer(new MemoryConfig(p), null, null,
                (clientId, user, password) -> backend.mqttUser.equals(user) && password != null
                        && backend.mqttPassword.equals(new String(password, UTF8)),
                new PermitAllAuthorizatorPolicy());
        serve(PORT);
        try {
            serve(UPDATE_PORT);
        } catch (IOException e) {
            log("port " + UPDATE_PORT + " not bound (" + e.getMessage() + "): update check only on port " + PORT);
        }
        log("started, seed " + seed.getAbsolutePath());
    }

    private void serve(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "server-" + port);
            t.setDaemon(true);
            return t;
        }));
        http.start();
        servers.add(http);
    }

    private void publish(long memberId, JsonObject message) {
        String topic = "/passenger/" + backend.appKey + "/" + memberId;
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false)
                .qos(MqttQoS.AT_LEAST_ONCE).payload(Unpooled.copiedBuffer(message.toString().getBytes(UTF8))).build(),
                "garvoza-server");
        log("push " + topic + " " + message.get("msg").getAsString());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/pic/")) {
                Backend.Picture pic = backend.picture(path.substring(5));
                send(ex, pic == null ? 404 : 200, pic == null ? "text/plain" : pic.type,
                        pic == null ? "no such picture".getBytes(UTF8) : pic.bytes);
                return;
            }
            Map<String, String> params = new HashMap<>();
            pairs(query, params);
            boolean form = type != null && type.startsWith("application/x-www-form-urlencoded");
            if (form) pairs(new String(body, UTF8), params);
            JsonObject answer;
            int status = 200;
            try {
                if (path.equals("/upload")) {
                    answer = backend.upload(multipart(type, body));
                } else if (path.startsWith("/admin/")) {
                    answer = backend.admin(path.substring(7), params);
                } else if (path.equals("/api/v1/checkForUpdates")) {
                    answer = backend.checkUpdate(params);
                } else {
                    String signed = form ? new String(body, UTF8) : body.length == 0 ? query : null;
                    if (signed != null && !sign(path, signed).equals(ex.getRequestHeaders().getFirst("sign"))) {
                        throw new Backend.Fail(20074, "无效签名");
                    }
                    if (!backend.appKey.equals(params.get("app_key"))) throw new Backend.Fail(20001, "appkey无效");
                    answer = backend.api(ex.getRequestMethod(), path, params);
                }
            } catch (Backend.Fail f) {
                JsonObject error = f.extra == null ? new JsonObject() : f.extra;
                error.addProperty("code", f.code);
                error.addProperty("msg", f.getMessage());
                answer = error;
                if (path.equals("/upload")) status = 401;
            }
            String json;
            synchronized (backend) {   // the answer holds live rows
                json = answer.toString();
            }
            log(ex.getRequestMethod() + " " + path + " -> " + answer.get("code"));
            send(ex, status, "application/json; charset=utf-8", json.getBytes(UTF8));
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(UTF8));
        }
    }

    /** The sign SignInterceptor/SignSet put in the header, over the raw "k=v&..." pairs the request carries. */
    private String sign(String path, String rawPairs) throws Exception {
        Map<String, String> sorted = new TreeMap<>();
        for (String pair : rawPairs.split("&")) {
            String[] kv = pair.split("=", 2);
            sorted.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        StringBuilder source = new StringBuilder(path).append('?');
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            source.append(e.getKey()).append('=')
                    .append(URLEncoder.encode(URLDecoder.decode(e.getValue(), "utf-8"), "utf-8")).append('&');
        }
        source.setLength(source.length() - 1);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(backend.signSecret.getBytes(UTF8), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(source.toString().getBytes(UTF8))) hex.append(String.format("%02X", b & 0xff));
        return hex.toString();
    }

    private static void pairs(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    /** Parts of a multipart/form-data body by name: text parts as String, file parts as Backend.Picture. */
    private static Map<String, Object> multipart(String type, byte[] body) {
        Map<String, Object> parts = new HashMap<>();
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return parts;
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);   // one char per byte
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));   // drops the CRLF
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            java.util.regex.Matcher ct = java.util.regex.Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            parts.put(name.group(1), headers.contains("filename=")
                    ? new Backend.Picture(ct.find() ? ct.group(1) : "application/octet-stream", bytes)
                    : new String(bytes, UTF8));
        }
        return parts;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void log(String line) {
        System.out.println("[server] " + line);
    }
}
