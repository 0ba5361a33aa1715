/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server (the JDK's
 * com.sun.net.httpserver) that answers the form posts api/FinancerApi declares, in the JSON the
 * api/model classes read. Its state lives in memory, seeded from stubs/server/seed.json and the files
 * in stubs/server/seed/ (one a job area; arrays under the same key are joined), and each reply is
 * computed from the request and that state. The endpoints of each area are in their own class
 * (XxxArea), registered here. Multipart uploads are kept by id and served back under files/.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class FinancerServer {

    /** Error codes the app reads: 0 is success, 900 a wrong account or password (shown inline on login). */
    static final int OK = 0, WRONG_LOGIN = 900, NOT_LOGGED_IN = 1001, UNKNOWN_PATH = 1404;

    interface Endpoint {
        JsonObject answer(Map<String, String> form, JsonObject staff, HttpExchange exchange) throws Exception;
    }

    /** A file part of a multipart request: its part name, file name and bytes. */
    static final class Upload {
        final String part, fileName;
        final byte[] bytes;

        Upload(String part, String fileName, byte[] bytes) {
            this.part = part;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private HttpServer http;
    private int port;
    private final String seedFile;
    /** The stored state: the seed's records, changed by the calls. */
    JsonObject seed;
    final Map<String, Endpoint> endpoints = new HashMap<>();
    /** The paths answered without a session (the areas add theirs). */
    final java.util.Set<String> withoutLogin = new java.util.HashSet<>(java.util.Collections.singleton("api/login"));
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<Integer, String> channels = new HashMap<>();
    private final AtomicLong requestIds = new AtomicLong();
    /** Files the server serves under files/NAME: uploads and the release's package. */
    final Map<String, byte[]> files = new HashMap<>();
    /** The file parts of the request being answered. */
    List<Upload> uploads = new ArrayList<>();

    public FinancerServer(int port, String seedFile) throws IOException {
        this.seedFile = seedFile;
        reset();
        http = listen(port);
        ReferenceArea.register(this);
        AccountArea.register(this);
        LoanArea.register(this);
        LoanDetailsArea.register(this);
        SupplierArea.register(this);
        FollowArea.register(this);
        ProductArea.register(this);
        PlanArea.register(this);
        OperationArea.register(this);
        MessageArea.register(this);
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
                if (m.get("uid").getAsInt() == staff.get("uid").getAsInt() && m.get("status").getAsInt() == 0) unread++;
            }
            JsonObject reply = reply(OK, null);
            reply.addProperty("count", unread);
            return reply;
        });
        endpoints.put("api/getversion", (form, staff, ex) -> {
            JsonObject reply = seed.getAsJsonObject("release").deepCopy();
            for (JsonElement published : table("releases")) {
                if (published.getAsJsonObject().get("version_code").getAsInt() > reply.get("version_code").getAsInt()) reply = published.getAsJsonObject().deepCopy();
            }
            if (reply.has("file")) reply.addProperty("url", baseUrl(ex) + "files/" + reply.get("file").getAsString());
            reply.addProperty("isExist", true);
            return merge(reply(OK, null), reply);
        });
    }

    public static FinancerServer start(int port, String seedFile) throws IOException {
        FinancerServer server = new FinancerServer(port, seedFile);
        server.http.start();
        return server;
    }

    /** Reloads the seed, forgetting every change, session and upload since. */
    public synchronized void reset() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(seedFile), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        }
        TreeSet<Path> areaSeeds = new TreeSet<>();
        Path folder = Paths.get(seedFile).resolveSibling("seed");
        if (Files.isDirectory(folder)) {
            try (DirectoryStream<Path> found = Files.newDirectoryStream(folder, "*.json")) {
                for (Path path : found) areaSeeds.add(path);
            }
        }
        for (Path path : areaSeeds) {
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(reader).getAsJsonObject().entrySet()) {
                    JsonElement known = seed.get(entry.getKey());
                    if (known != null && known.isJsonArray() && entry.getValue().isJsonArray()) {
                        known.getAsJsonArray().addAll(entry.getValue().getAsJsonArray());
                    } else {
                        seed.add(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        sessions.clear();
        files.clear();
        MessageArea.serveReleases(this);
    }

    public int port() {
        return port;
    }

    private HttpServer listen(int at) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), at), 0);
        server.createContext("/", this::serve);
        port = server.getAddress().getPort();
        return server;
    }

    /** Takes the server off the network, as an outage would (every call to it fails), or back on at its port; its state stays. */
    public void reachable(boolean up) throws IOException {
        if (up == (http != null)) return;
        if (up) {
            http = listen(port);
            http.start();
        } else {
            http.stop(0);
            http = null;
        }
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
            if (path.startsWith("files/")) {
                byte[] file = files.get(path.substring("files/".length()));
                exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (file != null) out.write(file);
                }
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            uploads = new ArrayList<>();
            Map<String, String> form = type != null && type.startsWith("multipart/")
                    ? parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()))
                    : parseForm(new String(body, StandardCharsets.ISO_8859_1));
            Endpoint endpoint = endpoints.get(path);
            JsonObject staff = sessions.get(cookie(exchange, "inner_logininfo"));
            if (endpoint == null) {
                reply = reply(UNKNOWN_PATH, "Unknown path " + path);
            } else if (staff == null && !withoutLogin.contains(path)) {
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
                    && (staff.has("password_md5") ? staff.get("password_md5").getAsString()
                            : md5(staff.get("password").getAsString())).equals(form.get("password"))) {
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
        info.remove("password_md5");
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

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** The text parts of a multipart body as a form; its file parts go to uploads. */
    private Map<String, String> parseMultipart(byte[] body, String boundary) {
        Map<String, String> form = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary.replace("\"", "");
        for (int start = text.indexOf(delimiter); start >= 0; ) {
            int next = text.indexOf(delimiter, start + delimiter.length());
            if (next < 0) break;
            String part = text.substring(start + delimiter.length(), next);
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd > 0) {
                String headers = part.substring(0, headersEnd);
                String content = part.substring(headersEnd + 4, Math.max(headersEnd + 4, part.length() - 2));
                String name = attribute(headers, "name"), fileName = attribute(headers, "filename");
                if (fileName != null) {
                    uploads.add(new Upload(name, fileName, content.getBytes(StandardCharsets.ISO_8859_1)));
                } else if (name != null) {
                    form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
        return form;
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) at = headers.indexOf(";" + name + "=\"");
        if (at < 0) return null;
        int from = at + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    /** Keeps an uploaded file; answers the name it is served under (files/NAME). */
    String keep(Upload upload) {
        String name = UUID.randomUUID() + "-" + upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, upload.bytes);
        return name;
    }

    /** The base URL the app reached this server by, for URLs in replies. */
    static String baseUrl(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
    }

    /** The stored records under key, created empty when the seed has none. */
    JsonArray table(String key) {
        if (!seed.has(key)) seed.add(key, new JsonArray());
        return seed.getAsJsonArray(key);
    }

    /** The stored records under key, for tests that check what the app sent. */
    public synchronized JsonArray stored(String key) {
        return table(key);
    }

    /** The record of a table with the given id field value, or null. */
    JsonObject find(String key, String idField, long id) {
        for (JsonElement element : table(key)) {
            JsonObject record = element.getAsJsonObject();
            if (record.has(idField) && record.get(idField).getAsLong() == id) return record;
        }
        return null;
    }

    /** One more than the largest id field value of a table. */
    long nextId(String key, String idField) {
        long max = 0;
        for (JsonElement element : table(key)) {
            JsonObject record = element.getAsJsonObject();
            if (record.has(idField)) max = Math.max(max, record.get(idField).getAsLong());
        }
        return max + 1;
    }

    static int intOf(Map<String, String> form, String key, int fallback) {
        String value = form.get(key);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
    }
}
