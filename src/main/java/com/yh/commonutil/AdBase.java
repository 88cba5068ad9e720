/*
 * Logs each call's argument to logcat under tag "AdBase", prefixed with a label, and does nothing
 * else.
 */
package com.yh.commonutil;

import android.util.Log;

public class AdBase {

    public static void setUserUniqueId(String data) {
        Log.i("AdBase", "SetUserUniqueid:" + data);
    }

    public static void logAction(String action) {
        Log.i("AdBase", "LogAction:" + action);
    }
}
