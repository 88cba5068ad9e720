package com.yh.crashsdk.util;

import android.util.Log;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

/**
 * 日志工具类
 */

public class YLog {

    private final static byte XOR_KEY = (byte) 0x5D;
    private static final byte[] ENCRYPTED_TAG = new byte[]{4, 14, 25, 22};
    /**
     * The tag is computed lazily without synchronization. Concurrent first calls only compute the
     * same value twice.
     */
    private static String TAG = null;


    private static String getTag() {
        if (TAG == null) {
            byte[] decrypted = new byte[ENCRYPTED_TAG.length];
            for (int i = 0; i < ENCRYPTED_TAG.length; i++) {
                decrypted[i] = (byte) (ENCRYPTED_TAG[i] ^ XOR_KEY);
            }

            TAG = new String(decrypted, StandardCharsets.US_ASCII);
        }
        return TAG;
    }

    /**
     * The result is cached on the first call, so later changes to the log level are not seen until
     * the process restarts.
     */
    private static Boolean loggable = null;
    // Resolves a Log method by its encoded name via reflection and caches the result
    private static boolean isDebug() {
        if (loggable == null) {
            try {
                Class<?> clazz = Log.class;
                // The method is looked up on android.util.Log with the signature (String, int) and
                // invoked statically.
                Method method = clazz.getMethod(getMethodName(), String.class, int.class);
                loggable = (Boolean) method.invoke(null, getTag(), getLogLevel());
            } catch (Exception e) {
                // Any reflection failure turns logging off for the rest of the process.
                loggable = false;
            }
        }
        return loggable;
    }

    private static int getLogLevel() {
        // 2 is the value of Log.VERBOSE.
        return 2;
    }
    private static String getMethodName() {
        final byte[] key = new byte[]{-60, -34, -31, -62, -54, -54, -52, -49, -63, -56};
        char[] chars = new char[key.length];
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (key[index] ^ 0xffffffad);
        }
        return new String(chars);
    }

    /**
     * information log tool method.
     *
     * @param event a event name.
     * @param msg   custom log message.
     */
    public static void i(String event, String msg) {
        // The "event: msg" string is built even when logging is disabled.
        i(event + ": " + msg);
    }

    public static void i(String msg) {
        if (!isDebug()) {
            return;
        }
        Log.i(getTag(), msg);
    }

    /**
     * debug log tool method.
     *
     * @param event a event name.
     * @param msg   custom log message.
     */
    public static void d(String event, String msg) {
        // The "event: msg" string is built even when logging is disabled.
        d(event + ": " + msg);
    }

    public static void d(String msg) {
        if (!isDebug()) {
            return;
        }
        Log.d(getTag(), msg);
    }

    /**
     * verbose log tool method.
     *
     * @param event a event name.
     * @param msg   custom log message.
     */
    public static void v(String event, String msg) {
        v(event + ": " + msg);
    }

    public static void v(String msg) {
        if (!isDebug()) {
            return;
        }
        Log.v(getTag(), msg);
    }

    /**
     * warning log tool method.
     *
     * @param event a event name.
     * @param msg   custom log message.
     */
    public static void w(String event, String msg) {
        w(event + ": " + msg);
    }

    public static void w(String msg) {
        if (!isDebug()) {
            return;
        }
        Log.w(getTag(), msg);
    }

    /**
     * error log tool method.
     *
     * @param event a event name.
     * @param msg   custom log message.
     */
    public static void e(String event, String msg) {
        e(event + ": " + msg);
    }

    public static void e(String msg) {
        if (!isDebug()) {
            return;
        }
        Log.e(getTag(), msg);
    }
}
