/*
 * Robolectric tests that drive CrashSdk through its static entry points against a
 * CrashReportServer on loopback. Each recorded Report carries its path, its fields and signOk. The
 * SDK initialises only once per process, so the first @Before sets it up and later runs return
 * early once Constant.isInit is set. Every test counts a path's reports before acting and waits
 * for the count to grow. Because of that, reports left by earlier tests don't matter.
 */
package com.prirotor.jstgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.yh.crashsdk.crash_sdk.Constant;
import com.yh.crashsdk.crash_sdk.CrashDbHlper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrashReportServer;

/**
 * The crash SDK from the Unity bridge to the stand-in crash server on loopback. The SDK is a
 * process-wide singleton, so all tests share one server and one successful init.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashSdkTest {
    private static CrashReportServer server;
    private static Thread.UncaughtExceptionHandler previousHandler;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take a free port, which url() later gives to initCrash. The same
        // key, key-1, is passed as the gameKey, so signOk can hold.
        server = new CrashReportServer(0, "key-1");
        // Init installs the SDK's own default handler, so the one before it is kept and put back
        // after all tests.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    /**
     * The check runs up to 500 rounds, about five seconds of sleeping. Each round idles the main
     * looper so that callbacks the SDK posts there run. If the condition still fails after the
     * last round, the test fails.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Gives the newest report's fields and assumes at least one report exists for that path; an
     * empty list throws.
     */
    static Map<String, String> last(String path) {
        List<CrashReportServer.Report> reports = server.reports(path);
        return reports.get(reports.size() - 1).fields;
    }

    static void assertSigned(List<CrashReportServer.Report> reports) {
        assertFalse(reports.isEmpty());
        for (CrashReportServer.Report r : reports) {
            assertTrue(r.path + " " + r.fields, r.signOk);
        }
    }

    @Before
    public void init() throws Exception {
        // Every test gets a fresh activity, because the SDK reaches the app through
        // UnityPlayer.currentActivity.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        if (Constant.isInit) {
            return;
        }
        File dumps = new File(UnityPlayer.currentActivity.getFilesDir(), "crashDump");
        dumps.mkdirs();
        // A dump is left in crashDump before init. Init then uploads it to /crash/log and deletes
        // the file, and both steps are awaited below.
        try (FileOutputStream out = new FileOutputStream(new File(dumps, "old.dmp"))) {
            out.write("dump".getBytes());
        }
        CrashSdk.initCrash(new JSONObject().put("gameId", "g1").put("gameKey", "key-1")
                .put("version", "1.0").put("channelId", "c1").put("url", server.url()).toString());
        waitFor(() -> Constant.isInit && !server.reports("/crash/log").isEmpty());
        waitFor(() -> !new File(dumps, "old.dmp").exists());
    }

    @Test
    public void initUploadsAndJavaCrashReachTheServerSigned() throws Exception {
        assertTrue(server.reports("/init/v2").get(0).signOk);
        assertSigned(server.reports("/crash/log"));
        assertEquals("old.dmp", server.reports("/crash/log").get(0).fields.get("file"));

        int active = server.reports("/active/log").size();
        int function = server.reports("/function/log").size();
        int error = server.reports("/error/log").size();
        // The SDK turns the numeric cpuCore 8 into the string "8" in later reports.
        CrashSdk.updateGameInfo("{\"serverName\":\"s9\",\"cpuCore\":8}"); // a number too
        CrashSdk.activeUpload("{\"uid\":\"u1\",\"ulv\":\"3\"}");
        CrashSdk.functionUpload("{\"uid\":\"u1\",\"function\":\"shop\"}");
        CrashSdk.errorUpload("{\"uid\":\"u1\",\"name\":\"NullRef\",\"message\":\"m\",\"stackTrace\":\"at A.b\"}");
        waitFor(() -> server.reports("/active/log").size() > active && server.reports("/function/log").size() > function
                && server.reports("/error/log").size() > error);
        assertSigned(server.reports("/active/log"));
        assertSigned(server.reports("/function/log"));
        assertSigned(server.reports("/error/log"));
        assertEquals("g1", last("/active/log").get("gameId"));
        assertEquals("s9", last("/active/log").get("serverName"));
        assertEquals("8", last("/active/log").get("cpuCore"));
        assertEquals("shop", last("/function/log").get("function"));
        assertEquals("NullRef", last("/error/log").get("name"));
        // This upload carries only uid, so a ulv of "3" in the report can only come from the
        // earlier upload.
        CrashSdk.activeUpload("{\"uid\":\"u1\"}");
        waitFor(() -> server.reports("/active/log").size() > active + 1);
        assertNull(last("/active/log").get("stackTrace")); // the error's own fields stay in its report
        assertEquals("3", last("/active/log").get("ulv")); // the player's level is shared

        // Calling the installed handler directly acts as an uncaught Java exception without ending
        // the test thread. The SDK reports it at /anr/log with from set to java.
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        waitFor(() -> !server.reports("/anr/log").isEmpty());
        assertSigned(server.reports("/anr/log"));
        assertEquals("java", last("/anr/log").get("from"));
        assertEquals("boom", last("/anr/log").get("message"));
    }

    @Test
    public void sameErrorIsSentOnceWithinTheCycle() throws Exception {
        int before = server.reports("/error/log").size();
        String error = "{\"name\":\"Dup\",\"message\":\"same\",\"stackTrace\":\"at X.y\"}";
        CrashSdk.errorUpload(error);
        waitFor(() -> server.reports("/error/log").size() > before);
        CrashSdk.errorUpload(error);
        // Same name and stack but a different message, so this one counts as a new error. The
        // repeat just before it is dropped.
        CrashSdk.errorUpload("{\"name\":\"Dup\",\"message\":\"other\",\"stackTrace\":\"at X.y\"}");
        waitFor(() -> server.reports("/error/log").size() >= before + 2);
        // A late duplicate would need time to arrive, so the exact count is asserted only after a
        // pause and another idle.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 2, server.reports("/error/log").size());
    }

    @Test
    public void failedUploadIsStoredAndSentAgain() throws Exception {
        CrashDbHlper db = CrashDbHlper.getInstance(UnityPlayer.currentActivity);
        // While down is set, uploads fail. The SDK then stores the function upload in its database
        // as a row of type 1.
        server.down = true;
        CrashSdk.functionUpload("{\"uid\":\"u2\",\"function\":\"lost\"}");
        waitFor(() -> {
            // The read link is reopened on every poll so the query sees the SDK's latest writes.
            db.openReadLink();
            return db.queryFailInfo().size() == 1;
        });
        assertEquals(1, db.queryFailInfo().get(0).getType());
        server.down = false;

        // The next successful upload makes the SDK send the stored report too, signed. The row is
        // removed once it has gone through.
        CrashSdk.activeUpload("{\"uid\":\"u2\"}");
        waitFor(() -> {
            for (CrashReportServer.Report r : server.reports("/function/log")) {
                if ("lost".equals(r.fields.get("function")) && r.signOk) {
                    return true;
                }
            }
            return false;
        });
        waitFor(() -> db.queryFailInfo().isEmpty());
    }
}
