/*
 * Default uncaught-exception handler that saves each crash as a JSON report in the crash folder,
 * then hands the exception to the handler it replaced. CrashCatchEntry.init installs it and
 * uploads the saved reports on the next start.
 */
package com.lanvelor.fnsdk.tool.crashcatch2.core;

import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashInfoManager;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashLog;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Catches uncaught Java exceptions: each one is written as a report file ({"baseInfo", "crash"})
 * that FNToolAdapter uploads on the next start, then the previous handler runs.
 */
class JavaCrashCatcher extends CrashCoreBase implements Thread.UncaughtExceptionHandler {
    /**
     * The suffix CrashCatchEntry matches when it picks files to upload.
     */
    static final String FILE_SUFFIX = ".fncrash";
    private final Thread.UncaughtExceptionHandler previous;

    private JavaCrashCatcher(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    static void install() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second install does nothing while this catcher is still the direct default handler; if
        // another handler has been set on top of it, a new catcher wraps that one.
        if (!(current instanceof JavaCrashCatcher)) {
            Thread.setDefaultUncaughtExceptionHandler(new JavaCrashCatcher(current));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            StringWriter stack = new StringWriter();
            e.printStackTrace(new PrintWriter(stack));
            // The base info is built at crash time, so its time field holds the crash time.
            JSONObject baseInfo = CrashInfoManager.getInstance().getLaunchBaseInfo();
            baseInfo.put("crashType", "java");
            baseInfo.put("crashDesc", String.valueOf(e));
            JSONObject crash = new JSONObject();
            crash.put("thread", thread.getName());
            crash.put("stack", stack.toString());
            JSONObject report = new JSONObject();
            report.put("baseInfo", baseInfo);
            report.put("crash", crash);
            // Example name: "crash_" followed by the time in milliseconds, then ".fncrash".
            String path = CrashUtil.getFilePath() + File.separator + "crash_" + System.currentTimeMillis() + FILE_SUFFIX;
            CrashUtil.writeJsonToPath(report, path);
            CrashLog.i("crash saved: " + path);
        } catch (Throwable t) {
            // Any failure while saving, even an Error, is caught here, so the previous handler
            // still runs.
            t.printStackTrace();
        }
        // With no previous handler, nothing further happens after the report is saved.
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
