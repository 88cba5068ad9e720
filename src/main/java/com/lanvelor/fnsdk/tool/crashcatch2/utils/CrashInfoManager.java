/*
 * Keeps the application context from init in one shared instance and builds the baseInfo JSON for
 * reports. The JSON holds the package, OS and device details plus the FN ids read through
 * CrashUtil.
 */
package com.lanvelor.fnsdk.tool.crashcatch2.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.json.JSONObject;

/**
 * The app context and the baseInfo every report carries.
 */
public class CrashInfoManager {
    private static final CrashInfoManager instance = new CrashInfoManager();
    private Context context;

    public static CrashInfoManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The application context is kept, so no activity is held.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** Package, app and OS version, device, FN ids and the time of this launch. */
    public JSONObject getLaunchBaseInfo() {
        JSONObject info = new JSONObject();
        // If init has not run, the first put fails on the null context and the exception is
        // caught, so an empty object comes back.
        try {
            info.put("packageName", context.getPackageName());
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                info.put("appVer", pi.versionName == null ? "" : pi.versionName);
            } catch (Exception e) {
                // A failed package lookup still puts appVer as an empty string, so the key is
                // always present.
                info.put("appVer", "");
            }
            info.put("os", "android");
            info.put("osVer", Build.VERSION.RELEASE);
            info.put("brand", Build.BRAND);
            info.put("device", Build.MODEL);
            // Each FN id is "" when ChannelEnv or its field is missing.
            info.put("did", CrashUtil.getChannelEnvField("deviceId"));
            info.put("fnpid", CrashUtil.getChannelEnvField("fnpid"));
            info.put("fngid", CrashUtil.getChannelEnvField("fngid"));
            info.put("rid", CrashUtil.getChannelEnvField("rid"));
            // The time of this call, which for the crash catcher is the crash time.
            info.put("time", System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
