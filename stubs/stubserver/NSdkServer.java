/*
 * Stand-in for the NSdk platform server (com.tordetix.nsdk; the real server can't be had).
 * A small HTTP server on loopback (com.sun.net.httpserver) for one game (gameId, appKey). It
 * answers the paths NSdkConfig builds: the server-URL table (pointing back at this server), the
 * privacy config, the account check, captcha reload/submit, order signing, the H5 pay URL, role
 * submit, log upload and avatar upload; /nlog/step takes StepTrackApi's gzip step log (the
 * GameInfo serverUrl). Each signed request is checked the way the client signs
 * it (MD5 over its fields and the appKey); a bad sign is refused. Logins get a fresh session id,
 * captchas a fresh code drawn into a PNG, orders a fresh order id; roles, logs and avatars are kept
 * for a test to look at.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;

public class NSdkServer {
    private final String gameId;
    private final String appKey;
    private final int port;
    private HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger orderCounter = new AtomicInteger();

    /** When set, the account check asks for a captcha before it hands out a session. */
    public volatile boolean captchaRequired = false;
    /** When set, order signing sends the pay to the H5 page (status 115, yyPay 1). */
    public volatile boolean h5Pay = false;
    /** Version of the privacy texts; a new one shows the dialog again. */
    public volatile String privacyVersion = "1";

    /** userId -> captcha code waiting for its answer. */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** userId -> session id handed out. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** orderId -> the signed order. */
    public final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    /** "userId/roleId" -> the role as last submitted. */
    public final Map<String, JsonObject> roles = new ConcurrentHashMap<>();
    public final List<JsonObject> logs = Collections.synchronizedList(new ArrayList<JsonObject>());
    /** The "|"-joined step records of the gzip step log (GameInfo.serverUrl). */
    public final List<String> steps = Collections.synchronizedList(new ArrayList<String>());
    /** pid -> size of the uploaded avatar image. */
    public final Map<String, Integer> avatars = new ConcurrentHashMap<>();

    public NSdkServer(int port, String gameId, String appKey) {
        this.port = port;
        this.gameId = gameId;
        this.appKey = appKey;
    }

    /** Starts listening on loopback and gives the base address (port 0 takes a free one). */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "NSdkServer");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = new GZIPInputStream(new java.io.ByteArrayInputStream(body)).readAllBytes();
            }
            switch (path) {
                case "/nsdk/init/serverUrl": serverUrls(ex, json(body)); return;
                case "/nsdk/privacy/config": privacy(ex, json(body)); return;
                case "/nweb/account/check": accountCheck(ex, json(body)); return;
                case "/nweb/account/reloadCode": reloadCode(ex, json(body)); return;
                case "/nweb/account/submitCode": submitCode(ex, json(body)); return;
                case "/npay/order/sign": orderSign(ex, json(body)); return;
                case "/nh5/pay/h5Url": h5Url(ex, json(body)); return;
                case "/nh5/pay/page": h5Page(ex); return;
                case "/nlog/role/submit": roleSubmit(ex, json(body)); return;
                case "/nlog/log/upload": logs.add(json(body)); reply(ex, 200, "{\"status\":\"0\",\"msg\":\"ok\"}"); return;
                case "/nlog/step": stepLog(ex, body); return;
                case "/transfer/operateManage/transfer/hw/avatar/auditing": avatar(ex, body); return;
                default:
                    if (path.startsWith("/policy/")) {
                        reply(ex, 200, "text/html", "<html><body><h3>" + path.substring(8) + "</h3></body></html>");
                    } else if (path.startsWith("/icons/")) {
                        send(ex, 200, "image/png", png(24, 24, new boolean[24][24], 0x50, 0x8A, 0xDA));
                    } else {
                        reply(ex, 404, "{\"status\":\"404\",\"msg\":\"no such path\"}");
                    }
            }
        } catch (RuntimeException e) {
            reply(ex, 400, "{\"status\":\"400\",\"msg\":\"bad request: " + e.getMessage() + "\"}");
        }
    }

    // ---- handlers ----

    private void serverUrls(HttpExchange ex, JsonObject req) throws IOException {
        if (!gameId.equals(str(req, "gameId"))) {
            reply(ex, 404, "{\"status\":\"404\",\"msg\":\"unknown game\"}");
            return;
        }
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        JsonObject table = new JsonObject();
        table.addProperty("NSVipServer", base + "/nweb");
        table.addProperty("NSAccountServer", base + "/nweb");
        table.addProperty("NSPayServer", base + "/npay");
        table.addProperty("NSH5Server", base + "/nh5");
        table.addProperty("NSUpdate", base + "/nupdate");
        table.addProperty("NSLogReport", base + "/nlog");
        table.addProperty("REALNAMENAME", base + "/nreal");
        table.addProperty("NSIndulge", base + "/nindulge");
        table.addProperty("TRANSFER", base + "/transfer");
        table.addProperty("BUGLY", base + "/bugly");
        reply(ex, 200, table.toString());
    }

    private void privacy(HttpExchange ex, JsonObject req) throws IOException {
        String sign = md5(str(req, "gameId") + "|" + str(req, "channel") + "|" + str(req, "version") + "|" + appKey);
        if (!gameId.equals(str(req, "gameId")) || !sign.equals(str(req, "sign"))) {
            reply(ex, 200, "{\"status\":\"YHGP_001\",\"msg\":\"sign error\"}");
            return;
        }
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        JsonObject r = new JsonObject();
        r.addProperty("status", "YHGP_000");
        r.addProperty("msg", "ok");
        r.addProperty("version", privacyVersion);
        r.addProperty("title", "用户协议与隐私保护");
        r.addProperty("content", "欢迎来到游戏。请阅读{user}与{privacy}，了解我们如何收集和使用您的信息。");
        r.addProperty("type", 0);
        com.google.gson.JsonArray buttons = new com.google.gson.JsonArray();
        buttons.add(button("不同意", -1, 1, false));
        buttons.add(button("同意", 0, 2, true));
        r.add("buttons", buttons);
        com.google.gson.JsonArray modules = new com.google.gson.JsonArray();
        JsonObject module = new JsonObject();
        module.addProperty("content", "设备信息用于账号安全");
        module.addProperty("icon", base + "/icons/device.png");
        module.addProperty("index", 1);
        module.addProperty("name", "设备信息");
        modules.add(module);
        r.add("modules", modules);
        com.google.gson.JsonArray policies = new com.google.gson.JsonArray();
        policies.add(policy("{user}", 1, "《用户协议》", base + "/policy/user", privacyVersion));
        policies.add(policy("{privacy}", 2, "《隐私政策》", base + "/policy/privacy", privacyVersion));
        r.add("policies", policies);
        reply(ex, 200, r.toString());
    }

    private void accountCheck(HttpExchange ex, JsonObject req) throws IOException {
        String userId = str(req, "userId");
        if (!loginSignOk(req, "") || userId.isEmpty() || str(req, "sid").isEmpty()) {
            reply(ex, 200, "{\"status\":\"YYLG_002\",\"msg\":\"sign error\"}");
            return;
        }
        JsonObject r = new JsonObject();
        r.addProperty("status", "YYLG_000");
        r.addProperty("userId", userId);
        if (captchaRequired) {
            r.addProperty("msg", "need code");
            r.addProperty("validate", 1);
            r.addProperty("validateCode", newCaptcha(userId));
        } else {
            r.addProperty("msg", "ok");
            r.addProperty("validate", 0);
            r.addProperty("sid", newSession(userId));
            r.addProperty("ext", "");
        }
        reply(ex, 200, r.toString());
    }

    private void reloadCode(HttpExchange ex, JsonObject req) throws IOException {
        String userId = str(req, "userId");
        if (!loginSignOk(req, "") || !captchas.containsKey(userId)) {
            reply(ex, 200, "{\"status\":\"YYLG_002\",\"msg\":\"refused\"}");
            return;
        }
        JsonObject r = new JsonObject();
        r.addProperty("status", "YYLG_000");
        r.addProperty("msg", "ok");
        r.addProperty("validateCode", newCaptcha(userId));
        reply(ex, 200, r.toString());
    }

    private void submitCode(HttpExchange ex, JsonObject req) throws IOException {
        String userId = str(req, "userId");
        String expected = captchas.get(userId);
        if (!loginSignOk(req, str(req, "code") + "|") || expected == null) {
            reply(ex, 200, "{\"status\":\"YHJY_001\",\"msg\":\"refused\"}");
            return;
        }
        if (!expected.equals(str(req, "code"))) {
            reply(ex, 200, "{\"status\":\"YHJY_002\",\"msg\":\"验证码错误\"}");
            return;
        }
        captchas.remove(userId);
        JsonObject r = new JsonObject();
        r.addProperty("status", "YHJY_000");
        r.addProperty("msg", "ok");
        r.addProperty("userId", userId);
        r.addProperty("sid", newSession(userId));
        r.addProperty("ext", "");
        reply(ex, 200, r.toString());
    }

    private void orderSign(HttpExchange ex, JsonObject req) throws IOException {
        String userId = str(req, "userId");
        if (userId.isEmpty() || str(req, "serverId").isEmpty() || str(req, "roleId").isEmpty()
                || str(req, "itemSubject").isEmpty() || num(req, "money") <= 0 || num(req, "itemAmount") <= 0) {
            reply(ex, 200, "{\"status\":1,\"msg\":\"订单参数有误\",\"extend\":\"\"}");
            return;
        }
        String orderId = "NS" + System.currentTimeMillis() + String.format("%04d", orderCounter.incrementAndGet());
        orders.put(orderId, req);
        JsonObject r = new JsonObject();
        r.addProperty("status", h5Pay ? 115 : 0);
        if (h5Pay) {
            r.addProperty("yyPay", "1");
        }
        r.addProperty("msg", orderId + "@" + userId);
        r.addProperty("extend", str(req, "extend"));
        reply(ex, 200, r.toString());
    }

    private void h5Url(HttpExchange ex, JsonObject req) throws IOException {
        String orderId = str(req, "cpOrderId");
        String sign = md5("appId=" + str(req, "appId") + "&cpOrderId=" + orderId + "&uid=" + str(req, "uid")
                + "&price=" + str(req, "price") + "&goodsName=" + str(req, "goodsName") + "||" + appKey);
        if (!sign.equals(str(req, "sign")) || !orders.containsKey(orderId)) {
            reply(ex, 200, "{\"status\":\"YHZFQM_001\",\"msg\":\"refused\"}");
            return;
        }
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        JsonObject r = new JsonObject();
        r.addProperty("status", "YHZFQM_000");
        r.addProperty("msg", base + "/nh5/pay/page?order=" + orderId);
        reply(ex, 200, r.toString());
    }

    /** The H5 pay page; its buttons answer through the app's JS bridge ("nsdk"). The pay itself stays unpaid. */
    private void h5Page(HttpExchange ex) throws IOException {
        reply(ex, 200, "text/html", "<html><body><p>H5 pay (stand-in; nothing is charged)</p>"
                + "<button onclick=\"nsdk.callback('201','')\">fail</button>"
                + "<button onclick=\"nsdk.back()\">back</button></body></html>");
    }

    private void roleSubmit(HttpExchange ex, JsonObject req) throws IOException {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            if (!"sign".equals(e.getKey())) {
                // the client signs a missing value (JSON null) as the text "null"
                sorted.put(e.getKey(), e.getValue().isJsonNull() ? "null" : e.getValue().getAsString());
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(e.getKey()).append("=").append(e.getValue());
        }
        sb.append("|").append(appKey);
        if (!gameId.equals(str(req, "gameId")) || !md5(sb.toString()).equals(str(req, "sign"))) {
            reply(ex, 200, "{\"status\":\"1\",\"msg\":\"sign error\"}");
            return;
        }
        roles.put(str(req, "userId") + "/" + str(req, "roleId"), req);
        reply(ex, 200, "{\"status\":\"0\",\"msg\":\"ok\"}");
    }

    /** The step log: a JSON array of {body, headers{versions, project}}; each body is kept. */
    private void stepLog(HttpExchange ex, byte[] body) throws IOException {
        com.google.gson.JsonArray array = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonArray();
        for (JsonElement e : array) {
            steps.add(str(e.getAsJsonObject(), "body"));
        }
        reply(ex, 200, "{\"status\":\"0\",\"msg\":\"ok\"}");
    }

    private void avatar(HttpExchange ex, byte[] body) throws IOException {
        Map<String, String> q = new TreeMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        String sign = q.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : q.entrySet()) {
            sb.append(e.getKey()).append(e.getValue());
        }
        byte[] image = filePart(ex.getRequestHeaders().getFirst("Content-Type"), body, "imgFile");
        String pid = q.get("pid");
        if (!gameId.equals(q.get("gameId")) || !md5(sb + appKey).equals(sign)) {
            reply(ex, 200, "{\"status\":\"1\",\"msg\":\"sign error\"}");
            return;
        }
        if (image == null || pid == null || !pid.equals(q.get("roleId") + "_" + md5(image))) {
            reply(ex, 200, "{\"status\":\"2\",\"msg\":\"image does not match pid\"}");
            return;
        }
        avatars.put(pid, image.length);
        reply(ex, 200, "{\"status\":\"0\",\"msg\":\"auditing\",\"pid\":\"" + pid + "\"}");
    }

    // ---- rules ----

    /** md5(gameId|channel|userId|sid|[extra]version|appKey), the client's login sign. */
    private boolean loginSignOk(JsonObject req, String extra) {
        String sign = md5(str(req, "gameId") + "|" + str(req, "channel") + "|" + str(req, "userId") + "|"
                + str(req, "sid") + "|" + extra + str(req, "version") + "|" + appKey);
        return gameId.equals(str(req, "gameId")) && sign.equals(str(req, "sign"));
    }

    private String newSession(String userId) {
        String sid = md5(userId + "|" + System.nanoTime() + "|" + random.nextLong());
        sessions.put(userId, sid);
        return sid;
    }

    /** A fresh 4-digit code for userId, drawn into a PNG, as Base64. */
    private String newCaptcha(String userId) {
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(userId, code);
        return Base64.getEncoder().encodeToString(captchaImage(code));
    }

    // ---- helpers ----

    private static JsonObject button(String name, int type, int index, boolean highLight) {
        JsonObject b = new JsonObject();
        b.addProperty("name", name);
        b.addProperty("type", type);
        b.addProperty("index", index);
        b.addProperty("highLight", highLight);
        return b;
    }

    private static JsonObject policy(String code, int id, String name, String url, String version) {
        JsonObject p = new JsonObject();
        p.addProperty("code", code);
        p.addProperty("id", id);
        p.addProperty("name", name);
        p.addProperty("url", url);
        p.addProperty("version", version);
        return p;
    }

    private static JsonObject json(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes of the multipart part named field, or null. */
    private static byte[] filePart(String contentType, byte[] body, String field) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String b = new String(boundary, StandardCharsets.ISO_8859_1);
        int from = 0;
        while ((from = text.indexOf(b, from)) >= 0) {
            int headEnd = text.indexOf("\r\n\r\n", from);
            int next = text.indexOf("\r\n" + b, headEnd + 4);
            if (headEnd < 0 || next < 0) {
                return null;
            }
            if (text.substring(from, headEnd).contains("name=\"" + field + "\"")) {
                return text.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            }
            from = next + 2;
        }
        return null;
    }

    private static void reply(HttpExchange ex, int code, String json) throws IOException {
        reply(ex, code, "application/json; charset=utf-8", json);
    }

    private static void reply(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Seven-segment digits, dark on white (no fonts needed). */
    private static byte[] captchaImage(String code) {
        int w = 120, h = 40;
        boolean[][] ink = new boolean[h][w];
        int[] segs = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        for (int d = 0; d < code.length(); d++) {
            int s = segs[code.charAt(d) - '0'];
            int x0 = 10 + d * 28, y0 = 6, sw = 16, sh = 13;
            if ((s & 1) != 0) fill(ink, x0, y0, sw, 3);
            if ((s & 2) != 0) fill(ink, x0 + sw - 3, y0, 3, sh);
            if ((s & 4) != 0) fill(ink, x0 + sw - 3, y0 + sh, 3, sh);
            if ((s & 8) != 0) fill(ink, x0, y0 + 2 * sh - 3, sw, 3);
            if ((s & 16) != 0) fill(ink, x0, y0 + sh, 3, sh);
            if ((s & 32) != 0) fill(ink, x0, y0, 3, sh);
            if ((s & 64) != 0) fill(ink, x0, y0 + sh - 1, sw, 3);
        }
        return png(w, h, ink, 0x20, 0x20, 0x20);
    }

    private static void fill(boolean[][] ink, int x, int y, int w, int h) {
        for (int j = y; j < y + h; j++) {
            for (int i = x; i < x + w; i++) {
                ink[j][i] = true;
            }
        }
    }

    /** An RGB PNG: inked pixels in (r,g,b), the rest white; an image with no ink is one solid colour. */
    private static byte[] png(int w, int h, boolean[][] ink, int r, int g, int b) {
        boolean blank = true;
        for (boolean[] row : ink) for (boolean p : row) blank &= !p;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                boolean on = blank || ink[y][x];
                raw.write(on ? r : 255);
                raw.write(on ? g : 255);
                raw.write(on ? b : 255);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        ihdr[0] = (byte) (w >>> 24); ihdr[1] = (byte) (w >>> 16); ihdr[2] = (byte) (w >>> 8); ihdr[3] = (byte) w;
        ihdr[4] = (byte) (h >>> 24); ihdr[5] = (byte) (h >>> 16); ihdr[6] = (byte) (h >>> 8); ihdr[7] = (byte) h;
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int n = data.length;
        out.write(n >>> 24); out.write(n >>> 16); out.write(n >>> 8); out.write(n);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write((int) (c >>> 24)); out.write((int) (c >>> 16)); out.write((int) (c >>> 8)); out.write((int) c);
    }
}
