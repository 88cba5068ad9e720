/*
 * Stand-in for the TLog statistics server that the FN core posts tlogEvent reports to (the real
 * server can't be had). A small HTTP server on loopback (com.sun.net.httpserver) that takes the
 * form posts TLogDataImpl sends, checks "flag" the way the core makes it (uppercase MD5 of
 * time + version + the sign key) and answers HTTP 200 {"code":0} when it matches, 403
 * {"code":1} when not. Every event is kept in `received` for a test to look at.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class TLogServer {
    public final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final String signKey;
    private final HttpServer server;

    public TLogServer(int port, String signKey) throws IOException {
        this.signKey = signKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/tlog";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> fields = new TreeMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        boolean ok = NSdkServer.md5(fields.get("time") + fields.get("version") + signKey).toUpperCase(Locale.ROOT).equals(fields.get("flag"));
        if (ok) {
            received.add(fields);
        }
        byte[] out = (ok ? "{\"code\":0}" : "{\"code\":1}").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(ok ? 200 : 403, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
