package com.lanvelor.fnsdk.tool.crashcatch2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubserver.FNCrashServer;

/**
 * A crash caught by the crashcatch2 plugin is kept, then uploaded to the crash stand-in on the next
 * start and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashUploadTest {

    @Test
    public void caughtCrashIsUploadedOnNextStart() throws Exception {
        FNCrashServer server = new FNCrashServer(0);
        try {
            FNToolConfig.uploadUrl = server.url();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                }
            });
            new FNToolAdapter().init(activity, null);
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            File dir = new File(activity.getFilesDir(), "fncrash");
            assertEquals(1, dir.listFiles().length);

            new FNToolAdapter().init(activity, null);
            long end = System.currentTimeMillis() + 15000;
            while ((server.received.isEmpty() || dir.listFiles().length > 0) && System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
            assertEquals(1, server.received.size());
            JSONObject report = new JSONObject(server.received.get(0).body);
            assertEquals("java", report.getJSONObject("baseInfo").getString("crashType"));
            assertTrue(report.getJSONObject("crash").getString("stack").contains("boom"));
            assertTrue(server.received.get(0).query.contains("crashType=java"));
            assertEquals(0, dir.listFiles().length);
        } finally {
            server.stop();
        }
    }
}
