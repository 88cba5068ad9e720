/*
 * Stand-in for the FN crash collector that crashcatch2's FNUploadManager posts reports to (the
 * real collector can't be had). A small HTTP server on loopback (com.sun.net.httpserver): every
 * POST whose body is a JSON object with a "baseInfo" object (or the encrypted {"data","et"}
 * wrapper) is kept, printed as one line and answered {"code":0,"message":"ok"}; anything else gets code 1.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FNCrashServer {
    /** One accepted report: its query string and body. */
    public static class Report {
        public String query;
        public String body;
    }

    public final List<Report> received = new ArrayList<>();
    private final HttpServer server;

    public FNCrashServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/crash";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        boolean ok = false;
        if ("POST".equals(ex.getRequestMethod())) {
            try {
                JSONObject json = new JSONObject(body);
                ok = json.optJSONObject("baseInfo") != null || json.has("data");
            } catch (Exception e) {
                ok = false;
            }
        }
        if (ok) {
            Report r = new Report();
            r.query = ex.getRequestURI().getRawQuery();
            r.body = body;
            synchronized (received) {
                received.add(r);
            }
            System.out.println("(crash collector got a report: " + r.query + ")");
        }
        byte[] out = (ok ? "{\"code\":0,\"message\":\"ok\"}" : "{\"code\":1,\"message\":\"bad report\"}").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
