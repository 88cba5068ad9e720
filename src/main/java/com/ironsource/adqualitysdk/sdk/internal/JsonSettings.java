/*
 * Reads settings from the JSON held by the inherited store. getString and getJsonObject each look
 * up one key in that JSON, with the key text produced by the private slice decoder. getObject then
 * reads one entry from the nested object that getJsonObject returns. A missing or non-object
 * nested value makes optJSONObject return null, and getObject passes that on as null.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public final class JsonSettings extends JsonStore {
    @Override
    public final String getString() {
        return getJson().optString(decode(new int[]{}, "", true).intern());
    }

    /**
     * Goes through getJsonObject so the null check covers a missing nested object; opt itself
     * returns null for an absent key.
     */
    public final Object getObject(String str) {
        JSONObject jSONObject = getJsonObject();
        if (jSONObject != null) {
            return jSONObject.opt(str);
        }
        return null;
    }

    public final JSONObject getJsonObject() {
        return getJson().optJSONObject(decode(new int[]{}, null, true).intern());
    }

    private static char[] encodedChars = {};

    // Decodes a string from a slice of the character table: bit unpacking, rotation, optional reversal and shift.
    private static String decode(int[] iArr, String str, boolean z) {
        byte[] bArr;
        int i;
        if (str != null) {
            try {
                bArr = str.getBytes("ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        } else {
            bArr = null;
        }
        synchronized (DecodeState3.lock) {
            // The parameters array is laid out as: [0] the start in the table, [1] the length of
            // the slice, [2] the amount subtracted from each char, and [3] the rotation count.
            int i2 = iArr[0];
            int i3 = iArr[2];
            int i4 = iArr[1];
            int i5 = iArr[3];
            char[] cArr = encodedChars;
            char[] cArr2 = new char[i4];
            System.arraycopy(cArr, i2, cArr2, 0, i4);
            // When a byte string is given, each char becomes twice itself, plus the matching byte
            // when it is 1, minus the previous output char. Inputs 3, 5 with bytes 1, 0 give 7,
            // then 10 - 7 = 3.
            if (bArr != null) {
                char[] cArr3 = new char[i4];
                i = 0;
                char c = 0;
                while (i < i4) {
                    if (bArr[i] == 1) {
                        cArr3[i] = (char) (((cArr2[i] << 1) + 1) - c);
                    } else {
                        cArr3[i] = (char) ((cArr2[i] << 1) - c);
                    }
                    c = cArr3[i];
                    i++;
                }
                cArr2 = cArr3;
            }
            // Rotates left by i5, working from a copy so the two arraycopy calls don't overlap.
            // For length 5 and i5 = 2, abcde becomes cdeab. This step must follow the bit step and
            // precede the reversal.
            if (i5 > 0) {
                char[] cArr4 = new char[i4];
                System.arraycopy(cArr2, 0, cArr4, 0, i4);
                int i6 = i4 - i5;
                System.arraycopy(cArr4, 0, cArr2, i6, i5);
                System.arraycopy(cArr4, i5, cArr2, 0, i6);
            }
            if (z) {
                i4 = cArr2.length;
                char[] cArr5 = new char[i4];
                i = 0;
                while (i < i4) {
                    cArr5[i] = cArr2[(i4 - i) - 1];
                    i++;
                }
                cArr2 = cArr5;
            }
            // The shift runs last and is skipped when iArr[2] is zero or negative.
            if (i3 > 0) {
                for (i = 0; i < i4; i++) {
                    cArr2[i] = (char) (cArr2[i] - iArr[2]);
                }
            }
            String str2 = new String(cArr2);
            return str2;
        }
    }
}
