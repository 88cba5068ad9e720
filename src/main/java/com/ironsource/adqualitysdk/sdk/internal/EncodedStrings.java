/*
 * Decodes strings from a seeded cipher buffer and uses them to build text. The constructor decodes
 * a prefix, a middle and a suffix string once per instance. decorate and appendSuffix then pass
 * one stored string and the caller's string to concat, which puts a decoded separator between
 * them. initTimeSeed must set timeSeed before any decodeText call, and the static initializer does
 * this as its first step. All decoding runs under CipherState.lock because the loop position lives
 * in shared static fields of CipherState.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public final class EncodedStrings {
    /**
     * Seed for the decoding XOR; it stays 0 until initTimeSeed runs.
     */
    private static long timeSeed = 0;
    private static int counter = 0;
    private static int state = 1;

    private String middleText;
    private String prefixText;
    private String suffixText;

    static {
        // Runs first so that the decodeText call below uses the real seed rather than 0.
        initTimeSeed();
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        decodeText("", 1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)).intern();
        int state2 = counter + 1;
        state = state2 % 128;
        if (state2 % 2 == 0) {
            int i = 95 / 0;
        }
    }

    public EncodedStrings() {
        // Each field is decoded once per instance and reused by the getters and the join methods,
        // so later calls do no decoding for these values.
        this.prefixText = decodeText("", ViewConfiguration.getTouchSlop() >> 8).intern();
        this.middleText = decodeText("", ViewConfiguration.getKeyRepeatDelay() >> 16).intern();
        this.suffixText = decodeText("", MotionEvent.axisFromString("") + 1).intern();
        decodeText("", ViewConfiguration.getScrollDefaultDelay() >> 16).intern();
    }

    public final String decorate(String str) {
        int state2 = state + 37;
        counter = state2 % 128;
        if (state2 % 2 != 0) {
            concat(this.prefixText, str);
            throw null;
        }
        // The result is prefixText, then the decoded separator, then str.
        String concat = concat(this.prefixText, str);
        int state3 = state + 9;
        counter = state3 % 128;
        return concat;
    }

    public final String appendSuffix(String str) {
        int state2 = counter + 5;
        state = state2 % 128;
        // Joins middleText, not suffixText, in front of str.
        String concat = concat(this.middleText, str);
        int i = state + 77;
        counter = i % 128;
        return concat;
    }

    /**
     * Returns str, a decoded separator and str2 in that order. Either null argument is treated as
     * empty, so StringBuilder never appends the literal text "null".
     */
    private static String concat(String str, String str2) {
        StringBuilder sb = new StringBuilder();
        if (str == null) {
            str = "";
        } else {
            int i = state + 85;
            counter = i % 128;
        }
        // The separator is decoded again and interned on every call rather than stored.
        StringBuilder append = sb.append(str).append(decodeText("", KeyEvent.getMaxKeyCode() >> 16).intern());
        if (str2 == null) {
            int i = state + 119;
            counter = i % 128;
            str2 = "";
        }
        String sb2 = append.append(str2).toString();
        int state2 = counter + 95;
        state = state2 % 128;
        return sb2;
    }

    public final String getSuffixText() {
        int i = 1;
        int state2 = counter + 103;
        state = state2 % 128;
        if (state2 % 2 == 0) {
            i = 0;
        }
        if (i != 0) {
            return this.suffixText;
        }
        Object obj = (EncodedStrings) null;
        obj.hashCode();
        throw null;
    }

    public final String getPrefixText() {
        String str;
        int state2 = state + 63;
        counter = state2 % 128;
        if (!(state2 % 2 != 0)) {
            str = this.prefixText;
        } else {
            str = this.prefixText;
            int i2 = 48 / 0;
        }
        return str;
    }

    public static String getDefaultText() {
        int state2 = counter + 111;
        state = state2 % 128;
        String intern = decodeText("", KeyEvent.normalizeMetaState(0)).intern();
        int i2 = state + 97;
        counter = i2 % 128;
        return intern;
    }

    static void initTimeSeed() {
        timeSeed = 6061967079652423626L;
    }

    // The first four decoded characters act as the key for the rest and are dropped from the result.
    private static String decodeText(String str, int i) {
        char[] charArray = (char[]) (str != null ? str.toCharArray() : str);
        // The lock covers the whole loop because CipherState.index and offset are static and
        // shared by every caller.
        synchronized (CipherState.lock) {
            char[] d = CipherState.prepareBuffer(timeSeed, charArray, i);
            CipherState.index = 4;
            while (CipherState.index < d.length) {
                CipherState.offset = CipherState.index - 4;
                // From index 4 on, each char is XORed with one of the first four chars (index % 4)
                // and with (index - 4) * timeSeed, keeping only 16 bits. At index 6, for example,
                // the offset is 2, so d[6] is XORed with d[2] and the low 16 bits of 2 * timeSeed.
                d[CipherState.index] = (char) (int) (d[CipherState.index] ^ d[CipherState.index % 4] ^ CipherState.offset * timeSeed);
                CipherState.index++;
            }
            str = new String(d, 4, d.length - 4);
        }
        return str;
    }
}
