/*
 * Supplies a handler whose createResponse returns a ResponseHolder built with a null payload and
 * marked complete, and whose toString returns text built at run time from a character table. Both
 * public methods update the static counters flowCounter and flowSeed, reducing each sum modulo 128
 * so the values stay within 0..127. decodeString holds the StringDecodeState lock while it walks
 * its input from the last element to the first, mapping each element through decodeTable and
 * subtracting decodeOffset.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.widget.ExpandableListView;

public final class ObfuscatedStringFactory extends BaseHandler {
    private static int flowCounter = 0;
    private static int flowSeed = 1;
    private static boolean decodeFromChars = true;
    private static boolean decodeFromBytes = true;
    private static int decodeOffset = 233;
    /**
     * Indexed by each input element shifted by delta; an index outside 0..5 throws
     * ArrayIndexOutOfBoundsException, which decodeString rethrows unchanged.
     */
    private static char[] decodeTable = {331, 347, 334, 330, 340, 292};

    @Override
    public final ResponseHolder createResponse(RequestContext requestContext, ConnectionInfo connectionInfo) {
        int i = 2 % 2;
        ResponseHolder responseHolderCIXG = new ResponseHolder(null);
        // Completed before it is returned, so callers receive a finished holder with no content.
        responseHolderCIXG.complete();
        int i2 = flowSeed + 79;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
        return responseHolderCIXG;
    }

    @Override
    public final String toString() {
        int i = 2 % 2;
        int i2 = flowCounter + 41;
        flowSeed = i2 % 128;
        int i3 = i2 % 2;
        // delta is 128 plus the result of getPackedPositionChild(0L); rawBytes feeds the byte path
        // because decodeFromBytes is set, and intern() returns the pooled instance.
        String str2 = decodeString(null, 128 + ExpandableListView.getPackedPositionChild(0L), null,
                "\u0086\u0085\u0084\u0083\u0082\u0081").intern();
        int i4 = flowSeed + 9;
        flowCounter = i4 % 128;
        int i5 = i4 % 2;
        return str2;
    }

    /**
     * Decodes a string through the lookup table, reading the input backwards.
     * Chooses one of three sources (bytes, chars or ints) based on the global flags.
     */
    private static String decodeString(String encoded,
                                       int delta,
                                       int[] unusedVariant,
                                       String rawBytes)
    {
        try {
            // ISO-8859-1 maps each char up to 0xFF to one byte of the same value, so byteView has
            // exactly one entry per char; Java bytes are signed, so values from 0x80 up read as
            // negative before delta is added.
            final byte[] byteView = (rawBytes == null) ? null
                    : rawBytes.getBytes("ISO-8859-1");
            final char[] charView = (encoded == null) ? null
                    : encoded.toCharArray();

            // The lock serializes the shared StringDecodeState length and index, which every
            // branch overwrites; without it, concurrent calls would disturb each other's loop
            // position.
            synchronized (StringDecodeState.LOCK) {
                final char[] table = decodeTable;
                final int     mask = decodeOffset;

                /* ---------- Variant 1 ---------- */
                if (decodeFromBytes) {
                    // A null rawBytes leaves byteView null, and this branch then throws
                    // NullPointerException.
                    StringDecodeState.length = byteView.length;
                    StringDecodeState.index  = 0;
                    char[] out = new char[StringDecodeState.length];

                    while (StringDecodeState.index < StringDecodeState.length) {
                        // Output position i reads input element length-1-i, so the result is
                        // reversed: with three elements, out[0] reads element 2 and out[2] reads
                        // element 0.
                        out[StringDecodeState.index] =
                                (char) (table[(byteView[StringDecodeState.length
                                        - StringDecodeState.index - 1] + delta)] - mask);
                        StringDecodeState.index++;
                    }
                    return new String(out);
                }

                /* ---------- Variant 2 ---------- */
                if (decodeFromChars) {
                    StringDecodeState.length = charView.length;
                    StringDecodeState.index  = 0;
                    char[] out = new char[StringDecodeState.length];

                    while (StringDecodeState.index < StringDecodeState.length) {
                        // Unlike the byte path, this path subtracts delta instead of adding it.
                        out[StringDecodeState.index] =
                                (char) (table[(charView[StringDecodeState.length
                                        - StringDecodeState.index - 1] - delta)] - mask);
                        StringDecodeState.index++;
                    }
                    return new String(out);
                }

                /* ---------- Variant 3 (fallback) ---------- */
                StringDecodeState.length = unusedVariant.length;
                StringDecodeState.index  = 0;
                char[] out = new char[StringDecodeState.length];

                while (StringDecodeState.index < StringDecodeState.length) {
                    // This is the same reversed walk over the int array, reached only when both
                    // flags are false.
                    out[StringDecodeState.index] =
                            (char) (table[(unusedVariant[StringDecodeState.length
                                    - StringDecodeState.index - 1] - delta)] - mask);
                    StringDecodeState.index++;
                }
                return new String(out);
            }
        } catch (Throwable ex) {
            /* re‑throw unchanged */
            throw rethrowUnchecked(ex);
        }
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        // The unchecked cast to T lets a checked Throwable escape without a throws clause, and the
        // RuntimeException return type lets callers write throw rethrowUnchecked(ex).
        throw (T) t;
    }
}
