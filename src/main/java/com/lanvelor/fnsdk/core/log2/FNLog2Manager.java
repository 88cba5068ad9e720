/*
 * Collects device and app facts into ChannelEnv and writes FN events to the log. initStart must
 * run first with a context. The log methods tag each event with a type and print it through
 * LogUtil, together with the uid, role and server from SsjjFNLogManager and the device id from
 * ChannelEnv. Nothing is sent over the network here.
 */
package com.lanvelor.fnsdk.core.log2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.log2.customevent.FNCustomEventMgr;

/**
 * FN event logs. initStart fills ChannelEnv from the device and the app's meta-data; the events
 * are written to the log with the player's current role.
 */
public class FNLog2Manager {
    /**
     * Meta-data keys that initStart reads into fngid, fnpid and fnchannel.
     */
    public static final String META_FNGID = "com.lanvelor.fnsdk.FNGID";
    public static final String META_FNPID = "com.lanvelor.fnsdk.FNPID";
    public static final String META_PLAT_CHANNEL = "com.lanvelor.fnsdk.PLAT_CHANNEL";
    private static final FNLog2Manager INSTANCE = new FNLog2Manager();

    public static FNLog2Manager getInstance() {
        return INSTANCE;
    }

    public void initStart(Context context) {
        // Without a context nothing is filled and ChannelEnv keeps its current values.
        if (context == null) {
            return;
        }
        // One try covers every step, so a failure such as a failed package lookup leaves the later
        // fields unchanged while the earlier ones stay set.
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null or empty android id falls back to the install's random id from
            // FNCustomEventMgr.
            ChannelEnv.deviceId = androidId != null && androidId.length() > 0 ? androidId
                    : FNCustomEventMgr.getInstance().getRandDid(context);
            if (ChannelEnv.hwDeviceId.length() == 0) {
                ChannelEnv.hwDeviceId = ChannelEnv.deviceId;
            }
            ChannelEnv.pkg = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(ChannelEnv.pkg, 0);
            ChannelEnv.appVer = info.versionName == null ? "" : info.versionName;
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Width, then height in pixels, e.g. 1080*2340.
            ChannelEnv.screen = dm.widthPixels + "*" + dm.heightPixels;
            ChannelEnv.deviceName = Build.MODEL;
            ChannelEnv.osVer = Build.VERSION.RELEASE;
            ChannelEnv.sdkVer = SsjjFNSDK.VERSION;
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            ChannelEnv.operatorName = tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
            ChannelEnv.networkName = getNetworkName(context);
            Bundle meta = context.getPackageManager().getApplicationInfo(ChannelEnv.pkg,
                    PackageManager.GET_META_DATA).metaData;
            // Keys that are absent from the meta-data keep the value ChannelEnv already holds.
            if (meta != null) {
                ChannelEnv.fngid = metaString(meta, META_FNGID, ChannelEnv.fngid);
                ChannelEnv.fnpid = metaString(meta, META_FNPID, ChannelEnv.fnpid);
                ChannelEnv.fnchannel = metaString(meta, META_PLAT_CHANNEL, ChannelEnv.fnchannel);
            }
        } catch (Exception e) {
            LogUtil.e("initStart: " + e);
        }
    }

    /**
     * Uses toString, so a numeric meta-data value such as 1001 becomes "1001"; a missing key
     * returns def.
     */
    private static String metaString(Bundle meta, String key, String def) {
        Object value = meta.get(key);
        return value == null ? def : value.toString();
    }

    /**
     * Gives "none" when offline, "wifi" on wifi, and otherwise the lowercased type name such as
     * "mobile"; it gives "" if the lookup throws.
     */
    private static String getNetworkName(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
            if (ni == null || !ni.isConnected()) {
                return "none";
            }
            return ni.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : ni.getTypeName().toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    public void logCustomEvent(String eventName, SsjjFNParams params) {
        log("custom", eventName, params);
    }

    public void logCustomEventAdv(String eventName, SsjjFNParams params) {
        log("custom_adv", eventName, params);
    }

    public void logGameEvent(String event, String eventValue) {
        // Wraps the single value in params under "event_value".
        log("game", event, new SsjjFNParams().put("event_value", eventValue));
    }

    /**
     * Only writes a log line under the tag "fnlog". The role ids are read at call time, so an
     * event logged before login carries whatever SsjjFNLogManager holds then.
     */
    private void log(String type, String eventName, SsjjFNParams params) {
        SsjjFNLogManager role = SsjjFNLogManager.getInstance();
        LogUtil.i("fnlog", type + " event=" + eventName + " params=" + params + " uid=" + role.getUid()
                + " roleId=" + role.getRoleId() + " serverId=" + role.getServerId() + " did=" + ChannelEnv.deviceId);
    }
}
