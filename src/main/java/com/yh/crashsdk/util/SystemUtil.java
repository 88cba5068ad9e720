/*
 * Gathers device, app and time facts for crash reports and derives the texts they carry: a
 * formatted timestamp, the main-thread part of an ANR trace and an MD5 key for de-duplicating
 * errors. The device id is generated once and persisted through SharePreferenceUtil, so it stays
 * stable across runs until that storage is cleared. Methods are static and keep no state of their
 * own.
 */
package com.yh.crashsdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Device and text helpers for the crash reports. Every getter gives "" rather than null.
 */
public class SystemUtil {

    public static String long2Str(long time) {
        // A fresh formatter per call means no SimpleDateFormat is shared between threads. The
        // default time zone applies, so 0 gives "1970-01-01 00:00:00" only in UTC.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    /**
     * The main thread's block of an ANR tombstone: from the "main" thread header to the next blank
     * line; "" when the text holds none.
     */
    public static String getANRException(String tombstone) {
        if (TextUtils.isEmpty(tombstone)) {
            return "";
        }
        int start = tombstone.indexOf("\"main\"");
        if (start < 0) {
            return "";
        }
        // For text holding "x", then a quoted main header line, a stack line, a blank line and
        // "other", only the header and stack lines are returned. Without a blank line, everything
        // to the end is kept.
        int end = tombstone.indexOf("\n\n", start);
        return tombstone.substring(start, end < 0 ? tombstone.length() : end).trim();
    }

    /**
     * A random id made once and kept in the crash preferences.
     */
    public static String getDeviceImei(Context context) {
        String imei = SharePreferenceUtil.getImie(context);
        // An empty or missing value means first use: a fresh UUID is stored and returned, and
        // later calls read it back.
        if (TextUtils.isEmpty(imei)) {
            imei = UUID.randomUUID().toString();
            SharePreferenceUtil.writeImie(context, imei);
        }
        return imei;
    }

    public static String getVerName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCpuType() {
        // The first supported ABI is the device's preferred one, for example arm64-v8a.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Total memory in MB.
     */
    public static String getMemoryInfo(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            // totalMem is in bytes, and the division truncates; for example, 3221225472 bytes
            // gives "3072".
            return String.valueOf(info.totalMem / (1024 * 1024));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            // Any failure, such as a missing Wi-Fi service, gives "".
            return "";
        }
    }

    /**
     * Key under which an error report is de-duplicated: the MD5 of its name, message and stack
     * trace, or of the whole body when it holds none of them.
     */
    public static String generateErrorKey(String body) {
        String text = body == null ? "" : body;
        try {
            JSONObject json = new JSONObject(text);
            String id = json.optString("name") + "|" + json.optString("message") + "|" + json.optString("stackTrace");
            // optString yields "" for absent keys, so "||" means none of the three exists and the
            // whole body remains the key. For example, {"name":"E"} hashes "E||".
            if (!"||".equals(id)) {
                text = id;
            }
        } catch (Exception e) {
            // not JSON: the whole body is the key
        }
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return MD5Tool.calcMD5(text.getBytes());
    }

    public static File[] getFile(String dir) {
        // listFiles returns null when dir is not a readable directory, so callers must handle
        // null.
        return new File(dir).listFiles();
    }
}
