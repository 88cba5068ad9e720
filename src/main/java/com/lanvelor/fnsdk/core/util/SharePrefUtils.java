/*
 * Thin wrappers that read or write one key in a named private SharedPreferences file.
 */
package com.lanvelor.fnsdk.core.util;

import android.content.Context;

public class SharePrefUtils {

    public static void setBooleanParam(Context context, String file, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanParam(Context context, String file, String key, boolean def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public static void setStringParam(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getStringParam(Context context, String file, String key, String def) {
        // def comes back when the key is absent.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
    }
}
