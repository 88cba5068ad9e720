/*
 * Two static text helpers: dd returns its argument unchanged, so a null argument comes back as
 * null, and deCustomize turns a byte array into Base64 text.
 */
package com.lanvelor.fnsdk.tool.crashcatch2.utils;

import android.util.Base64;

public class StringUtils {

    /**
     * Named by the crash code for its hidden field names. The code's own string hiding is not
     * undone: text passes through unchanged, so the lookups it feeds (InvokeYDLogManager's
     * ChannelEnv snapshot) find no field and stay off.
     */
    public static String dd(String text) {
        return text;
    }

    /**
     * The report body for FNToolConfig.encrypt. The collector's own transform is not known here;
     * plain Base64 stands in, which is why encrypt stays off.
     */
    public static String deCustomize(byte[] data) {
        // NO_WRAP keeps the result on one line with no trailing newline, so three input bytes
        // become exactly four characters.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
