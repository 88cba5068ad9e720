/*
 * Starts the crash plugin's parts in a fixed order, then uploads any report files left in the
 * crash folder.
 */
package com.lanvelor.fnsdk.tool.crashcatch2.core;

import android.content.Context;

import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashInfoManager;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashUtil;

import java.io.File;

/**
 * Starts crash catching: reports left by an earlier crash are uploaded (then deleted), and new
 * uncaught exceptions are written for the next start.
 */
public class CrashCatchEntry {

    public static void init(Context context) {
        // Must come first, because the crash folder path and the report base info both read this
        // context.
        CrashInfoManager.getInstance().init(context);
        InvokeYDLogManager.getInstance().init(context.getApplicationContext());
        FNUploadManager.init();
        // Installed before the scan, so a crash during the uploads is also saved.
        JavaCrashCatcher.install();
        File[] files = new File(CrashUtil.getFilePath()).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only files named crash_*.fncrash are sent; other files in the folder are left
                // alone.
                if (file.getName().startsWith("crash_") && file.getName().endsWith(JavaCrashCatcher.FILE_SUFFIX)) {
                    FNUploadManager.sendThenDeleteCrashLog(file);
                }
            }
        }
    }
}
