package com.tordetix.nsdk.tool;

import android.util.Log;

import com.tordetix.nsdk.C;

/**
 * Singleton wrapper around android.util.Log that writes every message under the "NSdk" tag. The
 * level and debug flag are read from C once, when the instance is created, so later changes in C
 * are not seen. Debug and info output are filtered by them, while warnings and errors are always
 * logged. infoRouted also forwards "x|y" messages to NsdkMethodRecorder before logging.
 */
public final class NSdkLogger {
    private static NSdkLogger lightLoggerInstance = null;
    private boolean debugEnabled = false;
    /**
     * Level 0 allows debug and info, and level 1 allows only info. Any higher value silences both,
     * while the warn and error methods ignore the level.
     */
    private int logLevel = C.getLogLevel();

    private NSdkLogger() {
        this.debugEnabled = C.isDebug();
    }

    public static NSdkLogger getInstance() {
        if (lightLoggerInstance == null) {
            lightLoggerInstance = new NSdkLogger();
        }
        return lightLoggerInstance;
    }

    public void debug(String logContent) {
        // Debug output needs both the debug flag and level 0.
        if (debugEnabled && logLevel <= 0) {
            Log.d("NSdk", logContent);
        }
    }

    /**
     * 信息
     * @param message
     * @param throwable
     */
    public void info(String message, Throwable throwable) {
        if (logLevel <= 1) {
            Log.i("NSdk", message, throwable);
        }
    }

    /**
     * 信息 方法路由记录
     * @param message
     */
    public void infoRouted(String message) {
        // A message that splits into exactly two parts on '|' is recorded with the first part as
        // json and the second as the method name. For example, "{...}|login" records "login",
        // while "a|b|c" is not recorded.
        if(message.contains("|")) {
            String[] logs = message.split("\\|");
            if(logs.length == 2)
                NsdkMethodRecorder.recordMethod(logs[0], logs[1]);

            // Piped lifecycle messages are recorded but never written to Logcat.
            if(message.contains("Activity生命周期")) {
                return;
            }
        }

        if (logLevel <= 1) {
            Log.i("NSdk", message);
        }
    }

    /**
     * warning 预警类型
     * @param message
     * @param throwable
     */
    public void warnWithThrowable(String message, Throwable throwable) {
        Log.w("NSdk", message, throwable);
    }


    /**
     * warning 预警类型
     * @param message
     */
    public void warnOnly(String message) {
        Log.w("NSdk", message);
    }

    /**
     * error 错误类型
     * @param message
     * @param throwable
     */
    public void errorWithThrowable(String message, Throwable throwable) {
        Log.e("NSdk", message, throwable);
    }


    /**
     * error 错误类型
     * @param message
     */
    public void error(String message) {
        Log.e("NSdk", message);
    }
}
