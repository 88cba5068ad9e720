/*
 * Computes the MD5 digest of a byte array as a lowercase hex string, or returns an empty string if
 * MD5 is unavailable.
 */
package com.yh.crashsdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Tool {
	public static String calcMD5(byte[] data){
        MessageDigest messagedigest;
        int i;
        try {
            messagedigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException nosuchalgorithmexception) {
            return "";
        }
        messagedigest.update(data);

        byte digestBytes[] = messagedigest.digest();
        StringBuffer stringbuffer = new StringBuffer();
        for (i = 0; i < digestBytes.length; i++) {
            // Masking to 0-255 keeps negative bytes from being sign-extended into large hex
            // values.
            int j = digestBytes[i] & 0xff;
            // Bytes below 16 get a leading zero so each byte gives two hex digits. For example,
            // 0x0a becomes 0a, so a successful digest is 32 characters long.
            if (j < 16) {
                stringbuffer.append("0");
            }
            stringbuffer.append(Integer.toString(j, 16));
        }
        return stringbuffer.toString();
    }
}
