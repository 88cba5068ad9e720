/*
 * Reuses SdkAdapterJobsTest's host, setUp and tearDown to start the app, crash it through the
 * default handler, and check the crash file written under fncrash. After a restart, that file must
 * be uploaded to the fnCrash server and then deleted. The loop after restart steps the host until
 * the report arrives and the directory is empty, and gives up after 15 seconds.
 */
package com.prirotor.xsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * A crash caught by the crashcatch2 plugin, which FN starts with SActivity, is kept, then uploaded to the
 * crash stand-in on the next start and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashUploadTest {
    final SdkAdapterJobsTest jobs = new SdkAdapterJobsTest();
    final StartCommand host = jobs.host;

    @Before
    public void setUp() throws Exception {
        jobs.setUp();
    }

    @After
    public void tearDown() throws Exception {
        jobs.tearDown();
    }

    @Test
    public void caughtCrashIsUploadedOnNextStart() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
        host.start();
        host.tap("同意");
        // Called directly rather than thrown, so the test goes on, and exactly one crash file must
        // now be on disk.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "fncrash");
        assertEquals(1, dir.listFiles().length);

        host.restart();
        long end = System.currentTimeMillis() + 15000;
        while ((host.fnCrash.received.isEmpty() || dir.listFiles().length > 0) && System.currentTimeMillis() < end) {
            host.step();
        }
        assertEquals(1, host.fnCrash.received.size());
        JSONObject report = new JSONObject(host.fnCrash.received.get(0).body);
        assertEquals("java", report.getJSONObject("baseInfo").getString("crashType"));
        assertTrue(report.getJSONObject("crash").getString("stack").contains("boom"));
        // The crash type appears both in the JSON body and in the query string.
        assertTrue(host.fnCrash.received.get(0).query.contains("crashType=java"));
        assertEquals(0, dir.listFiles().length);
    }
}
