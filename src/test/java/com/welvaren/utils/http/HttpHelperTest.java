/*
 * Runs HttpHelper's GET, POST, download and upload calls against a JDK HttpServer bound to
 * loopback on a free port. Each test builds an HttpInfo, hands it to a fresh helper with a Result
 * callback, then idles the Robolectric main looper until the callback fires. /echo answers with
 * the request's method, raw query, Content-Type, X-Token and body as JSON, so assertions can
 * inspect exactly what was sent. /missing, /slow and /file give the 404, timeout and
 * binary-download cases.
 */
package com.welvaren.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * HttpHelper (over OkHttp) against a loopback server: results come back on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpHelperTest {

    /**
     * Created in start and stopped in stop, so every test gets fresh handlers.
     */
    private HttpServer server;
    private String base;

    /** What the callback got. */
    static class Result extends HttpCallback {
        HttpResponse response;
        ErrorCodeException error;
        boolean done;

        @Override
        public void onSuccess(HttpResponse r) {
            response = r;
            done = true;
        }

        @Override
        public void onFailure(ErrorCodeException e) {
            error = e;
            done = true;
        }
    }

    static void reply(HttpExchange ex, int code, String type, String body) throws java.io.IOException {
        // The Content-Length comes from the UTF-8 byte count, not the string length, so non-ASCII
        // bodies are sent whole.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        // Closing the body stream completes the exchange.
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    @Before
    public void start() throws Exception {
        // Port 0 picks a free port; backlog 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/echo", ex -> {
            JSONObject json = new JSONObject();
            try {
                json.put("method", ex.getRequestMethod());
                // String.valueOf turns a missing query or header into the text "null"; org.json
                // would drop a key put with null, and getString would then throw.
                json.put("query", String.valueOf(ex.getRequestURI().getRawQuery()));
                json.put("type", String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
                json.put("token", String.valueOf(ex.getRequestHeaders().getFirst("X-Token")));
                json.put("body", read(ex.getRequestBody()));
            } catch (Exception e) {
                // The handler can only throw IOException, so JSONException is wrapped.
                throw new RuntimeException(e);
            }
            reply(ex, 200, "application/json", json.toString());
        });
        server.createContext("/missing", ex -> reply(ex, 404, "text/plain", "not here"));
        server.createContext("/slow", ex -> {
            try {
                // 2.5 s, longer than the timeout the failure test gives its helper.
                Thread.sleep(2500);
            } catch (InterruptedException ignored) {
            }
            reply(ex, 200, "text/plain", "late");
        });
        server.createContext("/file", ex -> {
            byte[] bytes = new byte[5000];
            // The bytes cycle through 0..255, so byte 4999 holds 4999 & 0xFF = 135, which the
            // download test checks.
            for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
            ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper until the callback has answered (at most about 10 s). */
    private static void awaitCallback(Result result) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 s; it returns silently on timeout, and callers
        // assert afterwards.
        for (int i = 0; i < 1000 && !result.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Fails with "no callback" if neither onSuccess nor onFailure ran within the wait.
     */
    private static Result run(HttpHelper helper, HttpInfo info) throws InterruptedException {
        Result result = new Result();
        helper.executeAsync(info, result);
        awaitCallback(result);
        assertTrue("no callback", result.done);
        return result;
    }

    @Test
    public void getCarriesParamsAndHeaders() throws Exception {
        HttpInfo info = new HttpInfo.Builder().url(base + "/echo").method(HttpInfo.HttpMethod.GET)
                .param("name", "a b").param("id", "7").addHead("X-Token", "t1").build();
        Result r = run(HttpHelper.createDefault(), info);
        assertNull(r.error);
        assertEquals(200, r.response.getCode());
        JSONObject echo = new JSONObject(r.response.getMessage());
        assertEquals("GET", echo.getString("method"));
        // Params keep insertion order and are form-encoded: "a b" becomes "a+b".
        assertEquals("name=a+b&id=7", echo.getString("query"));
        assertEquals("t1", echo.getString("token"));
    }

    @Test
    public void postSendsFormAndJsonBodies() throws Exception {
        HttpInfo form = new HttpInfo.Builder().url(base + "/echo").method(HttpInfo.HttpMethod.POST)
                .param("user_name", "x@y.z").param("pwd", "p&q").build();
        JSONObject echo = new JSONObject(run(HttpHelper.createDefault(), form).response.getMessage());
        assertEquals("POST", echo.getString("method"));
        assertTrue(echo.getString("type").startsWith("application/x-www-form-urlencoded"));
        // Form encoding turns @ into %40 and & into %26, so the & in the password does not split
        // the pair.
        assertEquals("user_name=x%40y.z&pwd=p%26q", echo.getString("body"));

        HttpInfo json = new HttpInfo.Builder().url(base + "/echo").method(HttpInfo.HttpMethod.POST)
                .contentType(HttpInfo.ContentType.JSON).param("a", "1").paramObj("list", new org.json.JSONArray("[1,2]")).build();
        echo = new JSONObject(run(HttpHelper.createDefault(), json).response.getMessage());
        assertTrue(echo.getString("type").startsWith("application/json"));
        JSONObject body = new JSONObject(echo.getString("body"));
        assertEquals("1", body.getString("a"));
        assertEquals(2, body.getJSONArray("list").length());
    }

    @Test
    public void downloadWritesTheFile() throws Exception {
        File dir = Files.createTempDirectory("dl").toFile();
        Result result = new Result();
        // The Result given to addDownLoadFile is the callback for that one file.
        HttpInfo info = new HttpInfo.Builder().addDownLoadFile(base + "/file", dir.getPath(), "img.bin", result).build();
        HttpHelper.createDefault().downloadFiles(info);
        awaitCallback(result);
        assertNull(result.error);
        File file = new File(dir, "img.bin");
        // On success the message is the path of the written file.
        assertEquals(file.getPath(), result.response.getMessage());
        byte[] bytes = Files.readAllBytes(file.toPath());
        assertEquals(5000, bytes.length);
        assertEquals((byte) 4999, bytes[4999]);

        // an error reply is no file
        Result missing = new Result();
        HttpHelper.createDefault().downloadFiles(new HttpInfo.Builder()
                .addDownLoadFile(base + "/missing", dir.getPath(), "gone.bin", missing).build());
        awaitCallback(missing);
        assertNull(missing.response);
        assertEquals(404, missing.error.getHttpStatus());
        // A 404 is expected to reach onFailure and to leave no file behind.
        assertFalse(new File(dir, "gone.bin").exists());
    }

    @Test
    public void uploadSendsMultipartBytes() throws Exception {
        Result result = new Result();
        HttpInfo info = new HttpInfo.Builder().addUploadFile("input_upload_file", base + "/echo",
                "PNGDATA".getBytes(StandardCharsets.UTF_8), result).build();
        HttpHelper.createDefault().uploadFiles(info);
        awaitCallback(result);
        assertNull(result.error);
        JSONObject echo = new JSONObject(result.response.getMessage());
        assertTrue(echo.getString("type").startsWith("multipart/form-data"));
        String body = echo.getString("body");
        // The part is sent under the form field name given to addUploadFile.
        assertTrue(body.contains("name=\"input_upload_file\""));
        assertTrue(body.contains("PNGDATA"));

        // OkHttp sends the body again after a 408; the server gets it whole the second time.
        java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
        // Added while the server runs; the first request gets 408 and later ones get 200, each
        // echoing the body it read.
        server.createContext("/busy", ex -> {
            String got = read(ex.getRequestBody());
            reply(ex, asked.getAndIncrement() == 0 ? 408 : 200, "text/plain", got);
        });
        Result retried = new Result();
        HttpHelper.createDefault().uploadFiles(new HttpInfo.Builder().addUploadFile("input_upload_file", base + "/busy",
                "PNGDATA".getBytes(StandardCharsets.UTF_8), retried).build());
        awaitCallback(retried);
        assertNull(retried.error);
        // The second reply echoes the body, so the resent request carried the whole upload.
        assertTrue(retried.response.getMessage().contains("PNGDATA"));
    }

    @Test
    public void failuresReachOnFailureWithTheirCodes() throws Exception {
        Result notFound = run(HttpHelper.createDefault(),
                new HttpInfo.Builder().url(base + "/missing").method(HttpInfo.HttpMethod.GET).build());
        assertNull(notFound.response);
        assertEquals(404, notFound.error.getHttpStatus());
        // An HTTP error status maps to error code 1005 and keeps the status itself.
        assertEquals(1005, notFound.error.getErrorCode());

        int freePort;
        // Binding and closing a socket frees a port that nothing listens on, so the connection is
        // refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            freePort = s.getLocalPort();
        }
        Result refused = run(HttpHelper.createDefault(),
                new HttpInfo.Builder().url("http://127.0.0.1:" + freePort + "/echo").method(HttpInfo.HttpMethod.POST).build());
        assertNotNull(refused.error);
        // A refused connection is expected to give error code 1001.
        assertEquals(1001, refused.error.getErrorCode());

        // The helper's timeout of 1 is expected to run out before /slow replies at 2.5 s, giving
        // 1007.
        Result timeout = run(HttpHelper.createWithTimeout(1),
                new HttpInfo.Builder().url(base + "/slow").method(HttpInfo.HttpMethod.GET).build());
        assertEquals(1007, timeout.error.getErrorCode());
    }
}
