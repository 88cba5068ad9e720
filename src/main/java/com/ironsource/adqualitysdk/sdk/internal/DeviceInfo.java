/*
 * Holds one set of per-device values (a key, a label, a token, an id type, a string map and three
 * flags) behind plain getters and setters, so other code can fill it in and read it back. Only the
 * label accessors are synchronized; every other field is read and written without locking. The
 * label's starting value comes from the private table-lookup decode, run once per instance as
 * field initializers run. The ready flag starts false and, in this class, can only be set to true.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.drawable.Drawable;

import com.ironsource.adqualitysdk.sdk.ISAdQualityDeviceIdType;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class DeviceInfo {
    private String deviceKey = "";
    /**
     * The offset passed to decode is 127 minus Drawable.resolveOpacity(0, 0), worked out at run
     * time. intern() returns the pooled String instance for the decoded text.
     */
    private String label = decode(null, 127 - Drawable.resolveOpacity(0, 0), null, "").intern();
    private boolean enabled = true;
    private String token = "";
    private boolean flagged = false;
    private ISAdQualityDeviceIdType deviceIdType;
    /**
     * setExtras swaps the reference and getExtras returns it as is, so a caller holding the map
     * sees later changes made through it.
     */
    private Map<String, String> extras = new HashMap<>();
    private boolean ready = false;

    public final String getDeviceKey() {
        return this.deviceKey;
    }

    public final void setDeviceKey(String str) {
        this.deviceKey = str;
    }

    /**
     * Synchronized on this instance, so a label read never interleaves with a setLabel running on
     * another thread.
     */
    public final synchronized String getLabel() {
        return this.label;
    }

    public final synchronized void setLabel(String str) {
        this.label = str;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean z) {
        this.enabled = z;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setToken(String str) {
        this.token = str;
    }

    public final boolean isFlagged() {
        return this.flagged;
    }

    public final void setFlagged(boolean z) {
        this.flagged = z;
    }

    public final ISAdQualityDeviceIdType getDeviceIdType() {
        return this.deviceIdType;
    }

    public final void setDeviceIdType(ISAdQualityDeviceIdType iSAdQualityDeviceIdType) {
        this.deviceIdType = iSAdQualityDeviceIdType;
    }

    public final Map<String, String> getExtras() {
        return this.extras;
    }

    public final void setExtras(Map<String, String> map) {
        this.extras = map;
    }

    public final boolean isReady() {
        return this.ready;
    }

    /**
     * There is no way back to false here: once called, isReady stays true for the life of the
     * instance.
     */
    public final void setReady() {
        this.ready = true;
    }

    // Decodes a string by looking up the given indices, in reverse order, in the character table.
    private static String decode(String str, int i, int[] iArr, String str2) {
        byte[] bArr;
        if (str2 != null) {
            try {
                bArr = str2.getBytes("ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        } else {
            bArr = null;
        }
        char[] toCharArray = str != null ? str.toCharArray() : null;
        // All three paths write the shared count and index fields of DecodeState5, so the whole
        // decode runs under its lock; without it, concurrent calls would overwrite each other's
        // loop counters.
        synchronized (DecodeState5.lock) {
            char[] cArr = encodedChars;
            int i2 = charOffset;
            char[] cArr2;
            // The static flags, not which argument is non-null, pick the path: useBytes is checked
            // first, then useChars, and the int array is read only when both are false. With both
            // flags true as initialized, the byte path runs.
            if (useBytes) {
                cArr2 = new char[DecodeState5.count = bArr.length];
                DecodeState5.index = 0;
                while (DecodeState5.index < DecodeState5.count) {
                    // Output position k reads input position count-1-k, so the input is taken in
                    // reverse; each value plus i indexes the table, then charOffset is subtracted.
                    // For bytes {5, 9} and i = 2, the output is table[11] - charOffset, then
                    // table[7] - charOffset.
                    cArr2[DecodeState5.index] = (char) (cArr[bArr[(DecodeState5.count - 1) - DecodeState5.index] + i] - i2);
                    DecodeState5.index++;
                }
                return new String(cArr2);
            }
            if (useChars) {
                cArr2 = new char[DecodeState5.count = toCharArray.length];
                DecodeState5.index = 0;
                while (DecodeState5.index < DecodeState5.count) {
                    // Unlike the byte path, i is subtracted from each input char before it indexes
                    // the table.
                    cArr2[DecodeState5.index] = (char) (cArr[toCharArray[(DecodeState5.count - 1) - DecodeState5.index] - i] - i2);
                    DecodeState5.index++;
                }
                return new String(cArr2);
            }
            cArr2 = new char[DecodeState5.count = iArr.length];
            DecodeState5.index = 0;
            while (DecodeState5.index < DecodeState5.count) {
                cArr2[DecodeState5.index] = (char) (cArr[iArr[(DecodeState5.count - 1) - DecodeState5.index] - i] - i2);
                DecodeState5.index++;
            }
            return new String(cArr2);
        }
    }

    /**
     * These flags select which decode path runs; nothing in this class changes them.
     */
    private static boolean useChars = true;
    private static boolean useBytes = true;
    private static int charOffset = 115;
    private static char[] encodedChars = {};
}
