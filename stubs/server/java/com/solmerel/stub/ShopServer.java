// Stand-in for the shop's API server, which can't be had: answers the app's POSTs to /api/... from
// stubs/server/shop.json and from what the app sent before (sessions, cart, orders...), all in memory.
package com.solmerel.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Listens on 127.0.0.1 only. Every /api/ request is a form POST (urlencoded or multipart) and every answer the
 * envelope {"code":200,"msg":"...","data":...}; failures carry another code and the message the app shows.
 * GET /img/, /captcha/, /upload/ and /page/ serve the placeholder pictures, captchas, uploads and web pages
 * that the data links to.
 */
public class ShopServer {
    /** One handler per API path. */
    interface Handler {
        Object handle(Req r);
    }

    /** A failure answered as {"code":code,"msg":msg}. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final Gson GSON = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();
    static final long DAY = 86400000L;
    static final int SESSION_SECONDS = 7 * 24 * 3600;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static ShopServer current;

    final String base;
    final JsonObject data;
    final Map<String, JsonObject> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final HttpServer http;
    private final ExecutorService executor;
    private int seq = 5000;

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        String file = System.getProperty("solmerel.shopdata", "stubs/server/shop.json");
        String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8).replace("{base}", base);
        data = new JsonParser().parse(text).getAsJsonObject();
        datesFromAges(data, System.currentTimeMillis());
        new Catalog(this);
        new Trade(this);
        new Account(this);
        http.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
    }

    /** Starts a server with fresh data on the port (0 picks a free one); a server started before is stopped. */
    public static synchronized ShopServer start(int port) throws IOException {
        stop();
        current = new ShopServer(port);
        current.http.start();
        log("listening on " + current.base);
        return current;
    }

    /** Stops the running server, if any. */
    public static synchronized void stop() {
        if (current != null) {
            current.http.stop(0);
            current.executor.shutdownNow();
            current = null;
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
    }

    /** The server's live data, for a run or test that sets up a case (e.g. sys.is_support). */
    public JsonObject data() {
        return data;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The last SMS code sent to this mobile number, or null. */
    public static synchronized String smsCode(String mobile) {
        return current == null ? null : current.smsCodes.get(mobile);
    }

    /** The text of the picture captcha with this key, or null. */
    public static synchronized String captchaValue(String key) {
        return current == null ? null : current.captchas.get(key);
    }

    static void log(String s) {
        System.out.println("[shop-server] " + s);
    }

    void on(String path, Handler h) {
        routes.put(path, h);
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                byte[] out = GSON.toJson(answer(path, ex)).getBytes(StandardCharsets.UTF_8);
                send(ex, 200, "application/json; charset=utf-8", out);
            } else if ("GET".equals(ex.getRequestMethod())) {
                serveFile(ex, path);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "error".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(String path, HttpExchange ex) throws IOException {
        Req r = new Req(this);
        readParams(ex, r);
        JsonObject out = new JsonObject();
        try {
            Handler h = routes.get(path);
            if (h == null) throw new ApiError(404, "接口不存在");
            Object result;
            synchronized (this) {
                r.authenticate();
                result = h.handle(r);
            }
            out.addProperty("code", 200);
            out.addProperty("msg", "success");
            out.add("data", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
        } catch (ApiError e) {
            out.addProperty("code", e.code);
            out.addProperty("msg", e.getMessage());
            out.add("data", JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            e.printStackTrace();
            out.addProperty("code", 500);
            out.addProperty("msg", "服务器开小差了，请稍后再试");
        }
        Map<String, String> shown = new LinkedHashMap<>(r.p);
        for (String k : shown.keySet()) if (k.contains("password")) shown.put(k, "***");
        log(path + " " + shown + (r.files.isEmpty() ? "" : " files=" + r.fileNames.values()) + " -> " + out.get("code") + " " + out.get("msg").getAsString());
        return out;
    }

    private void readParams(HttpExchange ex, Req r) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) parseForm(query, r.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
            parseMultipart(body, boundary, r);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.p);
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = headerParam(head, "name");
            String fileName = headerParam(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    r.files.put(name, content);
                    r.fileNames.put(name, fileName);
                } else {
                    r.p.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Placeholder pictures (solid colour from the name), captchas, uploaded files and HTML pages. */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/img/")) {
            int h = name.hashCode();
            int rgb = (0xa0 + (h & 0x3f)) << 16 | (0xa0 + ((h >> 6) & 0x3f)) << 8 | (0xa0 + ((h >> 12) & 0x3f));
            send(ex, 200, "image/png", png(120, 120, rgb, null));
            return;
        }
        if (path.startsWith("/captcha/")) {
            String text;
            synchronized (this) {
                text = captchas.get(name.replace(".png", ""));
            }
            if (text != null) {
                send(ex, 200, "image/png", png(100, 40, 0xeeeeee, text));
                return;
            }
        } else if (path.startsWith("/upload/")) {
            byte[] b;
            synchronized (this) {
                b = uploads.get(name);
            }
            if (b != null) {
                send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", b);
                return;
            }
        } else if (path.startsWith("/page/")) {
            String html = page(path.substring(6));
            if (html != null) {
                send(ex, 200, "text/html; charset=utf-8",
                        ("<html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private synchronized String page(String key) {
        if (key.startsWith("goods/")) {
            JsonObject g = byId(data.getAsJsonArray("goods"), "id", key.substring(6));
            return g == null ? null : str(g, "content");
        }
        if (key.startsWith("doc/")) {
            JsonObject d = obj(obj(data, "docs"), key.substring(4));
            return d.has("content") ? str(d, "content") : null;
        }
        JsonObject pages = obj(data, "pages");
        return pages.has(key) ? str(pages, key) : null;
    }

    /** A PNG of one colour, with the digits of text (drawn in a 3x5 font) in the middle. */
    static byte[] png(int w, int h, int rgb, String text) {
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, rgb);
        if (text != null) {
            int scale = 4, x0 = (w - text.length() * 4 * scale) / 2, y0 = (h - 5 * scale) / 2;
            for (int c = 0; c < text.length(); c++) {
                int glyph = glyph(text.charAt(c));
                for (int gy = 0; gy < 5; gy++)
                    for (int gx = 0; gx < 3; gx++)
                        if ((glyph >> (14 - gy * 3 - gx) & 1) == 1)
                            for (int dy = 0; dy < scale; dy++)
                                for (int dx = 0; dx < scale; dx++)
                                    px[(y0 + gy * scale + dy) * w + x0 + c * 4 * scale + gx * scale + dx] = 0x333366;
            }
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int p = px[y * w + x];
                raw.write(p >> 16 & 0xff);
                raw.write(p >> 8 & 0xff);
                raw.write(p & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x89);
        out.write("PNG\r\n\u001a\n".getBytes(StandardCharsets.ISO_8859_1), 0, 7);
        byte[] ihdr = {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static int glyph(char c) {
        String digits = "111101101101111,010110010010111,111001111100111,111001111001111,101101111001001,"
                + "111100111001111,111100111101111,111001001001001,111101111101111,111101111001111";
        return c >= '0' && c <= '9' ? Integer.parseInt(digits.split(",")[c - '0'], 2) : 0;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] d) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        int n = d.length;
        out.write(n >> 24);
        out.write(n >> 16);
        out.write(n >> 8);
        out.write(n);
        out.write(t, 0, 4);
        out.write(d, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(d);
        long c = crc.getValue();
        out.write((int) (c >> 24));
        out.write((int) (c >> 16));
        out.write((int) (c >> 8));
        out.write((int) c);
    }

    // ---------------------------------------------------------------- requests

    /** One request: its form fields, uploaded files, and the user whose session it carries (null for a guest). */
    static class Req {
        final ShopServer s;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        JsonObject user;
        private String authError;

        Req(ShopServer s) {
            this.s = s;
        }

        void authenticate() {
            String token = s("access_token");
            if (token.isEmpty()) return;
            JsonObject session = s.sessions.get(token);
            if (session == null) {
                authError = "登录已失效，请重新登录";
            } else if (System.currentTimeMillis() / 1000 > num(session, "created") + num(session, "expires_in")) {
                s.sessions.remove(token);
                authError = "登录已过期，请重新登录";
            } else if (!s("user_id").isEmpty() && !s("user_id").equals(str(session, "user_id"))) {
                authError = "登录已失效，请重新登录";
            } else {
                user = s.userById(str(session, "user_id"));
                if (user == null) authError = "账号不存在，请重新登录";
            }
        }

        /** The logged-in user, or null for a guest; a stale session gets code 401. */
        JsonObject userOrGuest() {
            return authError == null ? user : user();
        }

        /** The logged-in user; a guest or a stale session gets code 401. */
        JsonObject user() {
            if (user == null) throw new ApiError(401, authError != null ? authError : "请先登录");
            return user;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        String need(String k, String msg) {
            String v = s(k);
            if (v.isEmpty()) throw new ApiError(400, msg);
            return v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    // ---------------------------------------------------------------- shared state helpers

    synchronized String nextId() {
        return String.valueOf(++seq);
    }

    JsonObject userById(String id) {
        for (JsonElement e : data.getAsJsonArray("users"))
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    JsonObject userByMobile(String mobile) {
        for (JsonElement e : data.getAsJsonArray("users"))
            if (str(e.getAsJsonObject(), "mobile").equals(mobile)) return e.getAsJsonObject();
        return null;
    }

    JsonObject goods(String id) {
        return byId(data.getAsJsonArray("goods"), "id", id);
    }

    /** The group (level) of a user: group_id, group_name, user_type. */
    JsonObject group(JsonObject user) {
        JsonObject g = byId(data.getAsJsonArray("groups_of_users"), "group_id", str(user, "group_id"));
        return g != null ? g : data.getAsJsonArray("groups_of_users").get(0).getAsJsonObject();
    }

    int userType(JsonObject user) {
        return user == null ? 0 : (int) num(group(user), "user_type");
    }

    /** The area with this id anywhere in the province → city → district tree, or null. */
    JsonObject area(String id) {
        return findArea(data.getAsJsonArray("areas"), id);
    }

    private static JsonObject findArea(JsonArray list, String id) {
        if (list == null || id == null || id.isEmpty()) return null;
        for (JsonElement e : list) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "area_id").equals(id)) return a;
            JsonObject c = findArea(a.getAsJsonArray("child"), id);
            if (c != null) return c;
        }
        return null;
    }

    String areaName(String id) {
        JsonObject a = area(id);
        return a == null ? "" : str(a, "area_name");
    }

    /** Adds a message of the given category for one user (read marks are kept per user). */
    void notify(JsonObject user, String category, String title, String desc, String link) {
        JsonObject m = o("id", nextId(), "category", category, "title", title, "desc", desc, "img", "",
                "content", "<p>" + desc + "</p>", "can_jump", link.isEmpty() ? "n" : "y", "link", link,
                "time", System.currentTimeMillis(), "click", 0);
        arr(user, "msgs").add(m);
    }

    /** Turns every "days_ago" into "time" (epoch ms), and the coupons' start/validity into start/end times. */
    private static void datesFromAges(JsonElement e, long now) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) datesFromAges(c, now);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("days_ago")) o.addProperty("time", now - o.get("days_ago").getAsLong() * DAY - 600000L);
            if (o.has("start_days_ago")) {
                long start = now - o.get("start_days_ago").getAsLong() * DAY;
                o.addProperty("start", start);
                o.addProperty("end", start + o.get("valid_days").getAsLong() * DAY);
            }
            for (Map.Entry<String, JsonElement> c : o.entrySet()) datesFromAges(c.getValue(), now);
        }
    }

    // ---------------------------------------------------------------- JSON and value helpers

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String k) {
        try {
            return Long.parseLong(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static JsonObject obj(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonObject()) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    static JsonObject byId(JsonArray a, String key, String id) {
        if (a == null) return null;
        for (JsonElement e : a) if (str(e.getAsJsonObject(), key).equals(id)) return e.getAsJsonObject();
        return null;
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonArray jarr(List<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        for (JsonElement e : l) a.add(e);
        return a;
    }

    /** A JSON object from key/value pairs; values may be strings, numbers, booleans, JSON or null. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) o.add(k, JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.add(k, new JsonPrimitive((Number) v));
            else if (v instanceof Boolean) o.add(k, new JsonPrimitive((Boolean) v));
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    static JsonObject copy(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, str(src, k));
        return o;
    }

    static BigDecimal dec(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static boolean positive(String s) {
        return dec(s).signum() > 0;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    /** Parses "yyyy-M-d" (padding optional); -1 when empty or unreadable. */
    static long parseDate(String s) {
        try {
            String[] p = s.trim().split("[-年月日]");
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.clear();
            c.set(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
            return c.getTimeInMillis();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static boolean isMobile(String s) {
        return s.matches("1[3-9]\\d{9}");
    }

    static String randomDigits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(RANDOM.nextInt(10));
        return b.toString();
    }

    static String randomToken(int n) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789abcdefghijkmnpqrstuvwxyz";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return b.toString();
    }

    /** The given page (from 1) of a list. */
    static <T> List<T> page(List<T> l, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    static List<String> ids(String commaList) {
        List<String> l = new ArrayList<>();
        for (String s : commaList.split(",")) if (!s.trim().isEmpty()) l.add(s.trim());
        return l;
    }
}
