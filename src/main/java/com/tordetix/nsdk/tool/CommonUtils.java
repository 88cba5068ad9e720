/*
 * Every method logs under tag "NSdk", and each pair (info/logInfo, warn/logWarn, log/logDebug)
 * uses the same Log level; String.valueOf turns a null message into "null".
 */
package com.tordetix.nsdk.tool;

import android.util.Log;

/**
 * Plain log helpers of the NSdk layer.
 */
public class CommonUtils {
    private static final String TAG = "NSdk";

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logWarn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logDebug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
