/*
 * Caches the application's meta-data bundle as static state the first time init finds any, and
 * answers typed lookups by prefixing the key. Lookups made before init, or in an app with no
 * meta-data, see an empty bundle and fall back to their defaults.
 */
package com.lanvelor.fnsdk.platform;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The FN platform config: the application's meta-data named "fn_cfg_" + key (for example
 * fn_cfg_clientId, fn_cfg_isTransformSpecialApiResultCode). Read once, from the first context
 * handed to {@link #init(Context)}.
 */
public class FNPlatInternalMgr {
    private static final String PREFIX = "fn_cfg_";
    /**
     * Starts empty and is replaced by the app's meta-data bundle when an init finds one.
     */
    private static Bundle sConfig = new Bundle();

    public static synchronized void init(Context context) {
        // A non-empty cache stops later inits, but an app with no meta-data leaves it empty, so
        // each later init reads the meta-data again.
        if (context == null || !sConfig.isEmpty()) {
            return;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                sConfig = info.metaData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static synchronized Object get(String key) {
        return sConfig.get(PREFIX + key);
    }

    public static boolean getBooleanFnConfig(String key, boolean def) {
        Object value = get(key);
        if (value instanceof Boolean) {
            // Android stores meta-data written as true or false as a Boolean, which is returned as
            // it is.
            return (Boolean) value;
        }
        // Any other value is true only when its text is "true" in any case; for example, the
        // Integer 1 gives false, not def.
        return value == null ? def : "true".equalsIgnoreCase(value.toString());
    }

    public static String getStringFnConfig(String key) {
        Object value = get(key);
        return value == null ? "" : value.toString();
    }

    public static int getIntFnConfig(String key) {
        Object value = get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            // Missing or unparsable text gives 0; for example, "12" gives 12 and "1.5" gives 0.
            return value == null ? 0 : Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
