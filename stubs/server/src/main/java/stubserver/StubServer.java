/*
 * Stand-in for the HumanOS app's own backend (the real server can't be had): a small working
 * replacement on 127.0.0.1, plain JDK HttpServer + Gson, with in-memory state built from
 * stubserver/seed.json. This file is the HTTP side: routing of /api/ (Constant.BaseApiUrl), the
 * {"Result":..,"Data":..} envelope, Token check (HTTP 401), form and multipart decoding, the
 * static /files/<Folder>/<name> tree and the plain pages (PaySlip.aspx, LoginUI.aspx, PrivacyPolicy.html).
 *
 * Start: java -cp <classes>:gson-2.8.9.jar stubserver.StubServer
 *        port from -Dhumanos.port, else env HUMANOS_PORT, else 8765; files under -Dhumanos.files (else a temp dir).
 * Tests: StubServer s = StubServer.start(0); ... s.port(); s.stop();
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    private final HttpServer http;
    private final ExecutorService pool;
    volatile Store store;
    volatile Api api;

    /** A business error: HTTP 200 with a non-0 ErrorCode (and optionally a Data payload). */
    static final class ApiError extends RuntimeException {
        final int code;
        final JsonElement data;

        ApiError(int code, String detail, JsonElement data) {
            super(detail);
            this.code = code;
            this.data = data;
        }
    }

    static ApiError err(int code, String detail) {
        return new ApiError(code, detail, null);
    }

    static final class Part {
        final String filename;
        final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    /** One decoded API request. */
    static final class Req {
        String method;
        List<String> seg = new ArrayList<>();
        final Map<String, String> form = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();
        Headers headers;
        Store.User user;
        int off; // the client's UTC offset in minutes (TimeZone header or login field)

        String seg(int i) {
            return seg.get(i);
        }

        String f(String name) {
            return form.get(name);
        }

        JsonObject json(String name) {
            String s = form.get(name);
            if (s == null || s.trim().isEmpty()) throw err(1, "Missing field " + name);
            return Store.normalizeIn(JsonParser.parseString(s).getAsJsonObject());
        }

        Part file() {
            return files.isEmpty() ? null : files.containsKey("file") ? files.get("file") : files.values().iterator().next();
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(configuredPort());
        System.out.println("HumanOS stand-in server: http://127.0.0.1:" + s.port() + "/api/  (files in " + s.store.filesDir + ")");
    }

    public static int configuredPort() {
        String p = System.getProperty("humanos.port", System.getenv("HUMANOS_PORT"));
        return p == null || p.trim().isEmpty() ? 8765 : Integer.parseInt(p.trim());
    }

    /** Starts a fresh server (state from the seed); port 0 picks a free one. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        String dir = System.getProperty("humanos.files");
        store = new Store(dir == null ? Files.createTempDirectory("humanos-files") : Paths.get(dir));
        api = new Api(store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "humanos-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Back to the seed state, as a freshly started server (tests start from it). */
    public void reset() throws IOException {
        Store fresh = new Store(store.filesDir);
        api = new Api(fresh);
        store = fresh;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Copies of one table's live rows as the server holds them (for tests that look at its state). */
    public List<JsonObject> rows(String table) {
        synchronized (store) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : store.all(table)) out.add(o.deepCopy());
            return out;
        }
    }

    /** A copy of the live row with that key, or null. */
    public JsonObject row(String table, Object key) {
        synchronized (store) {
            JsonObject o = store.get(table, key);
            return o == null ? null : o.deepCopy();
        }
    }

    /** Stores a copy of the row as the server's own code does (a new version; a key given when it is 0); a copy of what it stored. */
    public JsonObject put(String table, JsonObject row) {
        synchronized (store) {
            return store.put(table, row.deepCopy()).deepCopy();
        }
    }

    /** A copy of a user's record (seed "Users" entry: UserName, Password, FirebaseToken, LanguageID, IsLocked...), or null. */
    public JsonObject user(String name) {
        synchronized (store) {
            Store.User u = store.userByName(name);
            return u == null ? null : u.info.deepCopy();
        }
    }

    /** Sets a field of a user's record, as the server's admin would. */
    public void setUser(String name, String key, String value) {
        synchronized (store) {
            store.userByName(name).info.addProperty(key, value);
        }
    }

    /** Sets one of the server's own settings (seed "Settings", e.g. AndroidAppVer). */
    public void setting(String name, String value) {
        synchronized (store) {
            store.settings.addProperty(name, value);
        }
    }

    /** Where the server keeps a file of that folder (as in the app's file URLs) and name. */
    public File file(String folder, String name) {
        return store.file(folder, name).toFile();
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            synchronized (store) {
                if (path.startsWith("/api/")) api(ex, path.substring(5), body);
                else if (path.startsWith("/files/") && ex.getRequestMethod().equals("GET")) staticFile(ex, path.substring(7));
                else if (path.equals("/PaySlip.aspx")) {
                    Store.User u = store.auth(null, ex.getRequestHeaders().getFirst("Token"));
                    if (u == null) send(ex, 401, "text/plain; charset=utf-8", "Unauthorized".getBytes(StandardCharsets.UTF_8));
                    else html(ex, api.paySlip(u, query(ex).getOrDefault("Lang", "2")));
                } else if (path.equals("/LoginUI.aspx")) {
                    html(ex, "Y".equals(query(ex).get("IsForgetPassword"))
                            ? "<h2>Forgot password</h2><p>Please ask your administrator to reset your password.</p>"
                            : "<h2>HumanOS</h2><p>Please sign in from the mobile app.</p>");
                } else if (path.equals("/PrivacyPolicy.html")) {
                    html(ex, "<h2>Privacy policy</h2><p>This test server keeps your data in memory only and shares it with no one.</p>");
                } else send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try { send(ex, 500, "text/plain; charset=utf-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8)); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String rawPath, byte[] body) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.headers = ex.getRequestHeaders();
        for (String s : rawPath.split("/")) if (!s.isEmpty()) r.seg.add(dec(s.replace("+", "%2B")));
        Api.Route route = api.match(r.method, r.seg);
        if (route == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("No route " + r.method + " /api/" + rawPath).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!route.open) {
            r.user = store.auth(r.headers.getFirst("UserID"), r.headers.getFirst("Token"));
            if (r.user == null) {
                send(ex, 401, "application/json; charset=utf-8", "{\"Message\":\"Invalid or missing token\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        String ct = r.headers.getFirst("Content-Type");
        if (ct != null && ct.toLowerCase().startsWith("multipart/")) parseMultipart(body, ct, r);
        else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), r.form);
        String tz = r.headers.getFirst("TimeZone") != null ? r.headers.getFirst("TimeZone") : r.f("TimeZone");
        r.off = tz != null && tz.trim().matches("-?\\d+") ? Integer.parseInt(tz.trim()) : r.user != null ? r.user.tz : Store.defaultTz();
        if (r.user != null) r.user.tz = r.off;

        JsonObject env = new JsonObject();
        int code = 0;
        String detail = "Success";
        JsonElement data;
        try {
            data = route.h.handle(r);
        } catch (ApiError e) {
            code = e.code;
            detail = e.getMessage();
            data = e.data;
        } catch (Exception e) {
            e.printStackTrace();
            code = 2;
            detail = "Server exception: " + e;
            data = null;
        }
        env.add("Result", Store.obj("ErrorCode", code, "ErrorDetail", detail));
        env.add("Data", Store.render(data, r.off, route.utc));
        send(ex, 200, "application/json; charset=utf-8", Store.GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private void staticFile(HttpExchange ex, String rest) throws IOException {
        String[] p = rest.split("/", 2);
        Path f;
        try {
            f = p.length < 2 ? null : store.file(dec(p[0]), dec(p[1]));
        } catch (IllegalArgumentException e) {
            f = null;
        }
        if (f == null || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(f);
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f));
    }

    private static void html(HttpExchange ex, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>HumanOS</title></head><body>" + body + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> m = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) parseForm(q, m);
        return m;
    }

    static void parseForm(String s, Map<String, String> into) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            into.put(dec(k), dec(v));
        }
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);

    /** multipart/form-data: parts with a filename go to files, the others are text fields. */
    static void parseMultipart(byte[] body, String contentType, Req r) {
        Matcher bm = BOUNDARY.matcher(contentType);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, crlf2, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = headerParam(head, "name"), filename = headerParam(head, "filename");
            if (name != null) {
                if (filename != null) r.files.put(name, new Part(filename, data));
                else r.form.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
