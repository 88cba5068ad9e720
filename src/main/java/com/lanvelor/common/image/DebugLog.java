/*
 * Writes debug lines to logcat only when a marker file exists in external storage; the file check
 * runs once and its result stays in static flags.
 */
package com.lanvelor.common.image;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class DebugLog {
    private static boolean enabled = false, initialized = false;

    // 外部存储中存在标记文件时才输出日志
    private static void initialize() {
        String dbgfile = Environment.getExternalStorageDirectory() + File.separator + TextDecoder.decode("c3Nqam5vdGlmeS5kZWJ1Zw==");
        try {
            enabled = (new File(dbgfile)).exists();
        } catch (Exception e) {
            enabled = false;
        }
        initialized = true;
    }

    public static void log(String log) {
        if (!initialized)
            initialize();
        else if (enabled)
            Log.i("ssjjNotify", "ssjjNotify: " + (""+log).replace("\n", "\nssjjNotify: "));
    }
}
