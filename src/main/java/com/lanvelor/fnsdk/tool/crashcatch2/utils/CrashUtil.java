/*
 * Helpers for the crash plugin: the crash folder under the app's files directory, whole-file reads
 * and writes in UTF-8, and streaming a report into a request. It also looks up FN ids, meta-data
 * and preferences. The lookups fall back to an empty string or the given default on any failure,
 * while the file helpers throw IOException to the caller.
 */
package com.lanvelor.fnsdk.tool.crashcatch2.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Files, settings and FN values the crash plugin reads and writes.
 */
public class CrashUtil {
    private static Handler sFNHttpHandler;

    /** The thread FN log requests answer on while the crash plugin sends them. */
    public static void setFNHttpHandler(Handler handler) {
        sFNHttpHandler = handler;
    }

    /** A static String field of the FN core's ChannelEnv, or "" when there is none. */
    public static String getChannelEnvField(String name) {
        try {
            // Reflection reads a public static field without a compile-time link to the core
            // class; a missing class or field, or any other error, gives "".
            Object value = Class.forName("com.lanvelor.fnsdk.core.log2.ChannelEnv").getField(name).get(null);
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /** The folder crash reports wait in until they are uploaded. */
    public static String getFilePath() {
        // Needs CrashInfoManager.init first, because a null context makes this throw.
        Context context = CrashInfoManager.getInstance().getContext();
        File dir = new File(context.getFilesDir(), "fncrash");
        if (!dir.exists()) {
            // The folder is created on first use.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getJsonStringFromPath(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            // The whole file is read into memory and decoded as UTF-8.
            return new String(readAll(in), "UTF-8");
        } finally {
            in.close();
        }
    }

    public static void writeJsonToPath(JSONObject json, String path) throws IOException {
        // Any existing file at path is overwritten.
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write(json.toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /** Sends the file as the request body and ends the body. */
    public static void writeDs(DataOutputStream ds, String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ds.write(readAll(in));
        } finally {
            in.close();
        }
        ds.flush();
        // ds is closed here, so the caller must not write to it afterwards.
        ds.close();
    }

    /** The top-level values of a baseInfo object as text, in the object's order. */
    public static LinkedHashMap<String, String> baseInfoJsonToMap(String json) throws Exception {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        JSONObject obj = new JSONObject(json);
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Nested objects and arrays become their JSON text; for example, {"a":1,"b":{"c":2}}
            // gives a="1" and b="{"c":2}".
            map.put(key, String.valueOf(obj.get(key)));
        }
        return map;
    }

    /** An int meta-data value of the app, or def. */
    public static int getValue(Context context, String key, int def) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.containsKey(key)) {
                // The value is parsed from its text; for example, meta-data 5 gives 5, while true
                // or 1.5 fail to parse.
                return Integer.parseInt(String.valueOf(info.metaData.get(key)));
            }
        } catch (Throwable e) {
        }
        // Reached when the key is missing or any step throws, such as a failed number parse.
        return def;
    }

    public static String getSPData(Context context, String file, String key) {
        // A missing key gives "".
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        // Reads in 4 KB chunks until the end of the stream and holds the whole content in memory.
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }
}
