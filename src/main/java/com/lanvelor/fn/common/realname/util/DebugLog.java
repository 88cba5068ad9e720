/*
 * Writes info-level logcat lines under one fixed tag; prefixing "" turns a null message into the
 * text "null".
 */
package com.lanvelor.fn.common.realname.util;

import android.util.Log;

/**
 * Log lines of the real-name core.
 */
public class DebugLog {
    private static final String TAG = "fnRealName";

    public static void log(String msg) {
        Log.i(TAG, "" + msg);
    }

    public static void logWithTag(String tag, String msg) {
        Log.i(TAG, tag + " " + msg);
    }
}
