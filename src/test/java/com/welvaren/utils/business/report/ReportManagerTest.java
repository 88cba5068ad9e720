/*
 * Runs ReportManager against an in-process HTTP server bound to loopback. The server's handler
 * records each request's path, content type and body in a queue and replies with a status 1 JSON
 * body. start points the APM, custom DCS and cz report URLs at that server and sets the uid; stop
 * releases the manager and shuts the server down. Each test triggers a report, then next waits for
 * it while idling the main looper, and the body is checked either as a form or as signed JSON.
 */
package com.welvaren.utils.business.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.welvaren.utils.business.report.dcs.CzReport;
import com.welvaren.utils.business.report.dcs.PushDataInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * ReportManager's APM and DCS reports reach a loopback report server through utils.net.HttpClient.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportManagerTest {

    private HttpServer server;
    private final LinkedBlockingQueue<String[]> received = new LinkedBlockingQueue<>();
    private Context context;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the report
        // URLs.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            // String.valueOf turns a missing Content-Type into the text null, so the startsWith
            // checks fail rather than throw.
            received.add(new String[]{ex.getRequestURI().getPath(),
                    String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), out.toString("UTF-8")});
            byte[] ok = "{\"status\":1}".getBytes("UTF-8");
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(200, ok.length);
            ex.getResponseBody().write(ok);
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        context = RuntimeEnvironment.getApplication();
        Map<String, Object> config = new HashMap<>();
        config.put(ReportManager.CONFIG_APM_REPORT_URL, base + "/apm");
        config.put(ReportManager.CONFIG_DCS_CUSTOM_REPORT_URL, base + "/dcs");
        config.put(ReportManager.CONFIG_DCS_CZ_REPORT_URL, base + "/cz");
        // Passed as the string false, not as a Boolean.
        config.put(ReportManager.CONFIG_IS_OPEN_YD, "false");
        ReportManager.getInstance().init(context, config);
        ReportManager.getInstance().setUid("u42");
    }

    @After
    public void stop() {
        // Released before the next test's init so one test's manager state, such as a held push
        // report, doesn't carry over.
        ReportManager.getInstance().release();
        server.stop(0);
    }

    /**
     * Polls up to 500 times for 10 ms each, about five seconds in all, idling the main looper
     * before each poll so work queued there can run and send the report.
     */
    private String[] next() throws InterruptedException {
        String[] request = null;
        for (int i = 0; i < 500 && request == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            request = received.poll(10, TimeUnit.MILLISECONDS);
        }
        assertNotNull("no report arrived", request);
        return request;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            // Uri.decode leaves plus signs alone, so they are turned into spaces before a value is
            // decoded; keys are decoded without that step.
            map.put(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1).replace("+", " ")));
        }
        return map;
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            // Masking with 0xff gives 0 to 255 per byte, so each byte becomes exactly two
            // lowercase hex digits, 32 for the whole digest.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    @Test
    public void reportErrorPostsTheApmForm() throws Exception {
        ReportManager.getInstance().reportError(2003, "login timeout");
        String[] request = next();
        assertEquals("/apm", request[0]);
        assertTrue(request[1].startsWith("application/x-www-form-urlencoded"));
        Map<String, String> params = form(request[2]);
        assertEquals("2003", params.get("code"));
        assertEquals("u42", params.get("uid"));
        assertEquals(context.getPackageName(), params.get("pkg"));
        // code_msg carries a JSON text holding the message, so only its msg field is matched.
        assertTrue(params.get("code_msg").contains("\"msg\":\"login timeout\""));
    }

    @Test
    public void dcsEventPostsSignedJson() throws Exception {
        ReportManager.getInstance().dcsEventLog(context, "event_open_store", "from_menu");
        String[] request = next();
        assertEquals("/dcs", request[0]);
        assertTrue(request[1].startsWith("application/json"));
        JSONObject body = new JSONObject(request[2]);
        JSONObject data = body.getJSONObject("data");
        assertEquals("event_open_store", data.getString("event_name"));
        assertEquals("u42", data.getString("user_id"));
        assertEquals("from_menu", data.getString("extend_data"));
        String timestamp = body.getString("timestamp");
        // The signature is the MD5 of fn_session_id, session_id, event_id, client_id, the body's
        // timestamp and the salt literal, joined in that order; optString gives an empty string
        // for an absent field, which then adds nothing to the joined text.
        String expected = md5(data.optString("fn_session_id") + data.optString("session_id")
                + data.getString("event_id") + data.optString("client_id") + timestamp + "YOUR_SIGN_SALT");
        assertEquals(expected, body.getString("signature"));
    }

    @Test
    public void paymentGoesToCzPathAndPushWaitsForCommonParams() throws Exception {
        // Clears the shared CzReport fields so values set by another test don't reach this report.
        CzReport.reset();
        CzReport.getInstance().setSku("gem_60").setMoney("0.99").setServerId("s1");
        ReportManager.getInstance().dcsCzEventLog(context, "cz_start", CzReport.getReportData());
        String[] request = next();
        assertEquals("/cz", request[0]);
        JSONObject data = new JSONObject(request[2]).getJSONObject("data");
        assertEquals("gem_60", data.getString("product_id"));
        assertEquals("0.99", data.getString("get_money"));
        assertEquals("s1", data.getString("server_id"));

        ReportManager.getInstance().dcsPushEventLog(context, "event_push_click", "body",
                new PushDataInfo().setPushMsgId("m7").setPushClickTime(2000L));
        // Thirty rounds of idling plus 10 ms sleeps give the push report time to be sent if it
        // were not held; the queue must still be empty afterwards.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("sent before common params were ready", received.isEmpty());
        // Releases the held push report, which next then finds on the custom DCS path.
        ReportManager.getInstance().onCommonParamsReady();
        request = next();
        assertEquals("/dcs", request[0]);
        data = new JSONObject(request[2]).getJSONObject("data");
        // For a push report the event name is expected in event_id.
        assertEquals("event_push_click", data.getString("event_id"));
        assertEquals("m7", data.getString("push_msg_id"));
    }
}
