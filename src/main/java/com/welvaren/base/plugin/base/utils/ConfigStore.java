/*
 * Helpers for downloaded config. readString turns a download stream into text, getString and
 * putString keep values in the private preferences file, and compareVersion tells whether one
 * dotted version is newer than another. Each preferences call gets its own Context; the object
 * holds none.
 */
package com.welvaren.base.plugin.base.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Downloaded config files, kept in the preferences file "welvaren_config".
 */
public class ConfigStore {
    private static final String FILE = "welvaren_config";

    /**
     * The context passed here is not stored.
     */
    public ConfigStore(Context context) {
    }

    /** The stream's text (UTF-8), "" for null or a read error. The stream is closed. */
    public String readString(InputStream in) {
        if (in == null) {
            return "";
        }
        try {
            // All bytes are collected before decoding, so a multi-byte UTF-8 character split
            // across two 4096-byte reads still decodes correctly.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            // Closing in finally means the stream is always closed here, whether reading succeeded
            // or failed, so callers must not reuse it.
            try {
                in.close();
            } catch (Exception e) {
                // closing a read stream
            }
        }
    }

    public String getString(Context context, String key) {
        // A missing key reads as "", the same as a stored empty string.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, "");
    }

    public void putString(Context context, String key, String value) {
        // apply writes to disk in the background, but getString sees the new value at once.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** Compares dotted versions part by part as numbers; an empty version is the lowest. */
    public int compareVersion(String v1, String v2) {
        // Null or empty becomes zero parts, so any version that has a part compares higher.
        String[] a = v1 == null || v1.length() == 0 ? new String[0] : v1.split("\\.");
        String[] b = v2 == null || v2.length() == 0 ? new String[0] : v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A missing part counts as -1, below every parsed part. So "1.2" against "1.2.0" gives
            // -1 (at index 2, -1 against 0), and "1.10" against "1.9" gives 1 because 10 > 9.
            int x = i < a.length ? parse(a[i]) : -1;
            int y = i < b.length ? parse(b[i]) : -1;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * A part that isn't an int, such as "2a" or a number too large for int, counts as 0. Spaces
     * around the digits are trimmed.
     */
    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
