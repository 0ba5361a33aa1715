/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server (the JDK's
 * com.sun.net.httpserver) that answers the form posts api/FinancerApi declares, in the JSON the
 * api/model classes read. Its state lives in memory, seeded from stubs/server/seed.json, and each
 * reply is computed from the request and that state.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class FinancerServer {

    /** Error codes the app reads: 0 is success, 900 a wrong account or password (shown inline on login). */
    static final int OK = 0, WRONG_LOGIN = 900, NOT_LOGGED_IN = 1001, UNKNOWN_PATH = 1404;

    interface Endpoint {
        JsonObject answer(Map<String, String> form, JsonObject staff, HttpExchange exchange) throws Exception;
    }

    private final HttpServer http;
    private final JsonObject seed;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<Integer, String> channels = new HashMap<>();
    private final AtomicLong requestIds = new AtomicLong();

    public FinancerServer(int port, String seedFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(seedFile), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        endpoints.put("api/login", this::login);
        endpoints.put("api/getUserDetail", (form, staff, ex) -> profile(staff));
        endpoints.put("api/logout", this::logout);
        endpoints.put("api/setchannel", (form, staff, ex) -> {
            channels.put(staff.get("uid").getAsInt(), form.get("channel_id"));
            return reply(OK, null);
        });
        endpoints.put("api/message/getNotice", (form, staff, ex) -> {
            int unread = 0;
            for (JsonElement message : seed.getAsJsonArray("messages")) {
                JsonObject m = message.getAsJsonObject();
                if (m.get("uid").getAsInt() == staff.get("uid").getAsInt() && !m.get("read").getAsBoolean()) unread++;
            }
            JsonObject reply = reply(OK, null);
            reply.addProperty("count", unread);
            return reply;
        });
        endpoints.put("api/getversion", (form, staff, ex) -> {
            JsonObject reply = seed.getAsJsonObject("release").deepCopy();
            reply.addProperty("isExist", true);
            return merge(reply(OK, null), reply);
        });
    }

    public static FinancerServer start(int port, String seedFile) throws IOException {
        FinancerServer server = new FinancerServer(port, seedFile);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The channel id the push registration sent for a staff member, or null. */
    public String channelOf(int uid) {
        return channels.get(uid);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        FinancerServer server = start(port, args.length > 1 ? args[1] : "stubs/server/seed.json");
        System.out.println("Financer stand-in server on http://127.0.0.1:" + server.port() + "/");
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        JsonObject reply;
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            Endpoint endpoint = endpoints.get(path);
            JsonObject staff = sessions.get(cookie(exchange, "inner_logininfo"));
            if (endpoint == null) {
                reply = reply(UNKNOWN_PATH, "Unknown path " + path);
            } else if (staff == null && !path.equals("api/login")) {
                reply = reply(NOT_LOGGED_IN, "Not logged in");
            } else {
                reply = endpoint.answer(form, staff, exchange);
            }
        } catch (Exception e) {
            reply = reply(500, String.valueOf(e));
        }
        byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject login(Map<String, String> form, JsonObject ignored, HttpExchange exchange) throws Exception {
        for (JsonElement element : seed.getAsJsonArray("staff")) {
            JsonObject staff = element.getAsJsonObject();
            if (staff.get("account").getAsString().equals(form.get("account"))
                    && md5(staff.get("password").getAsString()).equals(form.get("password"))) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, staff);
                // The app decrypts this cookie for its permission text with a key the code lacks (see
                // README), so it carries an opaque token: the staff member's id, role and city.
                String login = Base64.getEncoder().encodeToString(("uid=" + staff.get("uid") + ";role="
                        + staff.get("role_id") + ";city=" + staff.get("work_city")).getBytes(StandardCharsets.UTF_8));
                staff.addProperty("login_cookie", login);
                exchange.getResponseHeaders().add("Set-Cookie", "inner_logininfo=" + token + "; Path=/; Max-Age=604800");
                exchange.getResponseHeaders().add("Set-Cookie", "logininfo=" + login + "; Path=/; Max-Age=604800");
                return profile(staff);
            }
        }
        return reply(WRONG_LOGIN, "Wrong account or password");
    }

    private JsonObject logout(Map<String, String> form, JsonObject staff, HttpExchange exchange) {
        sessions.values().remove(staff);
        exchange.getResponseHeaders().add("Set-Cookie", "inner_logininfo=; Path=/; Max-Age=0");
        exchange.getResponseHeaders().add("Set-Cookie", "logininfo=; Path=/; Max-Age=0");
        return reply(OK, null);
    }

    /** The LoginInfo reply: the staff member without the password, with the verify string of the login cookie. */
    private JsonObject profile(JsonObject staff) throws Exception {
        JsonObject info = staff.deepCopy();
        info.remove("password");
        info.remove("login_cookie");
        for (JsonElement department : seed.getAsJsonArray("departments")) {
            if (department.getAsJsonObject().get("id").equals(staff.get("department_id"))) {
                info.add("department_name", department.getAsJsonObject().get("name"));
            }
        }
        info.addProperty("verify_string", md5(staff.get("login_cookie").getAsString() + seed.get("verify_salt").getAsString()));
        return merge(reply(OK, null), info);
    }

    JsonObject reply(int errorCode, String errorMsg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", errorCode);
        reply.addProperty("error_msg", errorMsg == null ? "" : errorMsg);
        reply.addProperty("request_id", requestIds.incrementAndGet());
        return reply;
    }

    static JsonObject merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> entry : from.entrySet()) into.add(entry.getKey(), entry.getValue());
        return into;
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static String cookie(HttpExchange exchange, String name) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.emptyList())) {
            for (String pair : header.split(";\\s*")) {
                if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
