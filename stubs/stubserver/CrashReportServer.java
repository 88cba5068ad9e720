/*
 * Stand-in for the crash SDK's report server (com.yh.crashsdk; the real server can't be had).
 * A small HTTP server on loopback (com.sun.net.httpserver) answering the paths CrashDispatcher
 * posts to: init/v2, active/log, function/log, error/log, anr/log (JSON) and crash/log
 * (multipart). It checks each request's sign the way the SDK makes it (MD5 of the fields other
 * than sign, sorted "k=v" joined by '&', then "|" + gameKey): code 0 when it matches, 1 when not.
 * init/v2 answers with the error log cycle and this server's own address as domain name. Every
 * request is kept in `received` for a test to look at.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CrashReportServer {
    /** One request as received: path, its fields (the file part as "file" = file name), sign check. */
    public static class Report {
        public String path;
        public Map<String, String> fields = new TreeMap<>();
        public boolean signOk;
    }

    public final List<Report> received = new ArrayList<>();
    public volatile String errorLogCycle = "300";
    /** When set, every request gets HTTP 503 (server unreachable for the SDK's purposes). */
    public volatile boolean down;
    private final String gameKey;
    private final HttpServer server;

    public CrashReportServer(int port, String gameKey) throws IOException {
        this.gameKey = gameKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public List<Report> reports(String path) {
        List<Report> list = new ArrayList<>();
        synchronized (received) {
            for (Report r : received) {
                if (r.path.equals(path)) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        if (down) {
            answer(ex, 503, "{}");
            return;
        }
        String path = ex.getRequestURI().getPath();
        Report r = new Report();
        r.path = path;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        try {
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(new String(body, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), r.fields);
            } else {
                JsonObject json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    r.fields.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        } catch (Exception e) {
            answer(ex, 400, "{}");
            return;
        }
        r.signOk = sign(r.fields).equals(r.fields.get("sign"));
        synchronized (received) {
            received.add(r);
        }
        Map<String, Object> reply = new HashMap<>();
        reply.put("code", r.signOk ? 0 : 1);
        reply.put("message", r.signOk ? "ok" : "sign error");
        if (path.endsWith("/init/v2") && r.signOk) {
            Map<String, String> data = new HashMap<>();
            data.put("errorLogCycle", errorLogCycle);
            data.put("domainName", "http://" + ex.getRequestHeaders().getFirst("Host"));
            reply.put("data", data);
        }
        answer(ex, 200, new Gson().toJson(reply));
    }

    private String sign(Map<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (!e.getKey().equals("sign") && !e.getKey().equals("file")) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        sb.append('|').append(gameKey);
        return NSdkServer.md5(sb.toString());
    }

    /** Form fields of a multipart body; a part with a filename is kept as "file" = its name. */
    private static void parseMultipart(String body, String boundary, Map<String, String> fields) {
        for (String part : body.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            int file = part.indexOf("filename=\"");
            String value = file >= 0 && file < head
                    ? part.substring(file + 10, part.indexOf('"', file + 10))
                    : new String(part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            fields.put(key, value);
        }
    }

    private static void answer(HttpExchange ex, int status, String json) throws IOException {
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
