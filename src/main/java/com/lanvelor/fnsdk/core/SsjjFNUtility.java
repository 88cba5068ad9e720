/*
 * Static string helpers: an MD5 hex digest and a pass-through for hidden strings.
 */
package com.lanvelor.fnsdk.core;

import java.security.MessageDigest;

public class SsjjFNUtility {

    /** Lowercase hex MD5 of the UTF-8 bytes; "" on failure. */
    public static String md5(String str) {
        try {
            // Concatenating with "" turns null into the text "null", so md5(null) hashes those
            // four characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(("" + str).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps a negative byte positive, so -1 becomes 255 and prints
                // as "ff"; the 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The code's own hidden-string reader. No decoder ships with this build: the text is
     * returned as given ("" for null).
     */
    public static String dd(String str) {
        return str == null ? "" : str;
    }
}
