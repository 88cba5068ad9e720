/*
 * Builds a request whose URL first passes through UrlBuilder.build, and whose toString places the
 * inherited text between two strings produced at run time by decodeXorString. decodeXorString
 * holds the MixStateHolder lock while it runs a four-slot mixing generator seeded from a
 * passphrase and a salt. It XORs each generated value with the input char and with three static
 * keys. toString also sets flowCounter from flowSeed modulo 128.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.view.View;
import android.view.ViewConfiguration;

public final class XorEncodedString extends BaseRequest<String> {
    private static int flowCounter = 0;
    private static int flowSeed = 1;
    private static long xorLongKey = 0L;
    private static int xorIntKey = 570137165;
    private static char xorCharKey = 0;

    public XorEncodedString(String url, ResponseListener listener) {
        super(UrlBuilder.build(url), listener);
    }

    /** Prefixes and suffixes the inherited {@code toString()} value. */
    @Override
    public final String toString() {
        int i = 2 % 2;
        // The two calls differ only in seedHigh and seedOffset, each computed from a platform call
        // plus a constant.
        String first  = decodeXorString("\u48d1",
                (char) (32723 - (ViewConfiguration.getPressedStateDuration() >> 16)),
                "\0\0\0\0",
                1029546106 - android.os.Process.getGidForName(""),
                "\u7bfb\u5da0\ud33d\uc97f").intern();

        String inherited = super.toString();

        String second = decodeXorString("\u48d1",
                (char) (View.MeasureSpec.getMode(0) + 32723),
                "\0\0\0\0",
                1029546107 - View.combineMeasuredStates(0, 0),
                "\u7bfb\u5da0\ud33d\uc97f").intern();

        String result = first + inherited + second;
        int i1 = flowSeed + 95;
        flowCounter = i1 % 128;
        int i2 = i1 % 2;
        return result;
    }

    /**
     * Decodes a string by XOR-ing it with a key stream derived from the
     * passphrase, the salt and the two seeds.
     */
    private static String decodeXorString(String encoded,
                                          char seedHigh,
                                          String saltBytes,
                                          int    seedOffset,
                                          String passphrase) {

        // Null arguments stay null and fail with NullPointerException inside the lock, at clone or
        // at length.
        final char[] skeyChars   = passphrase != null ? passphrase.toCharArray()  : null;
        final char[] ivChars     = saltBytes != null ? saltBytes.toCharArray() : null;
        final char[] codeChars   = encoded  != null ? encoded.toCharArray()        : null;

        synchronized (MixStateHolder.lock) {
            // The clones keep the caller's arrays unchanged while s and k are mutated; both arrays
            // need at least four entries because slots 0..3 are indexed.
            char[] s = skeyChars.clone();
            char[] k = ivChars.clone();

            // Only s[0] and k[2] take the seeds, and every later value depends on them through the
            // chained slots.
            s[0] = (char) (seedHigh ^ s[0]);
            k[2] += (char) seedOffset;

            int length = codeChars.length;
            char[] out = new char[length];
            MixStateHolder.index = 0;

            while (MixStateHolder.index < length) {
                // The slots rotate modulo 4: at index 0, carrySlot is 2 and nextSlot is 3; at
                // index 1, they are 3 and 0.
                int carrySlot = (MixStateHolder.index + 2) % 4;
                int nextSlot = (MixStateHolder.index + 3) % 4;
                MixStateHolder.current = (char) ((s[MixStateHolder.index % 4] * 32718 + k[carrySlot]) % 65535);
                // The carry is computed from the old s[nextSlot], so this step must run before
                // s[nextSlot] is overwritten below.
                k[nextSlot] = (char) ((s[nextSlot] * 32718 + k[carrySlot]) / 65535);
                s[nextSlot] = MixStateHolder.current;

                /* ---- combine with ciphertext char */
                out[MixStateHolder.index] = (char) (int) (
                        s[nextSlot] ^ codeChars[MixStateHolder.index]
                                ^ xorLongKey ^ xorIntKey ^ xorCharKey);

                MixStateHolder.index++;
            }
            return new String(out);
        }
    }
}
