/*
 * Supplies a comparison node's match rule and operator text: matches turns an integer comparison
 * result into a boolean, and getSymbol gets its text from decode, which XORs a prepared buffer
 * against that buffer's own four-char header while holding BufferState.lock.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.util.TypedValue;

public final class GreaterEqualOperation extends ComparisonOperation {
    @Override
    final boolean matches(final int comparison) {
        int zero = 2 % 2;
        int step = pathSelector + 115;
        pathCounter = step % 128;
        int stepParity = step % 2;
        // Returns true only when comparison is negative; zero and any positive value give false.
        switch (comparison < 0 ? 0 : 1) {
            case 1:
                return false;
            default:
                {
                    int next = pathCounter + 5;
                    pathSelector = next % 128;
                    int nextParity = next % 2;
                    return true;
                }
        }
    }

    public GreaterEqualOperation(final Expression expression, final Expression expression2, final Context2 context2) {
        super(expression, expression2, context2);
    }

    @Override
    public final String getSymbol() {
        int zero = 2 % 2;
        int step = pathCounter + 77;
        pathSelector = step % 128;
        int stepParity = step % 2;
        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        // The sign of the fraction, shifted up by one to 0, 1 or 2, is passed to decode as its
        // seed.
        String symbol = decode("\ue47e\ue442\u4a71\u3ed9\u71df",
                (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 1).intern();
        int next = pathCounter + 57;
        pathSelector = next % 128;
        switch (next % 2 == 0 ? 0 : 1) {
            case 1:
                return symbol;
            default:
                try {
                    int trap = 22 / 0;
                    return symbol;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }
    private static int pathCounter = 0;
    private static int pathSelector = 1;
    private static long cipherKey = 8004949490253909809L;

    // Decodes an obfuscated string; the first four chars of the prepared buffer are the header.
    private static String decode(String encoded, int seed) {
        char[] input = encoded != null ? encoded.toCharArray() : null;
        String result;
        synchronized (BufferState.lock) {
            char[] buffer = BufferState.prepare(cipherKey, input, seed);
            // Chars 0 to 3 are the header, so decoding starts at index 4 and the result leaves
            // them out; prepare must return at least four chars.
            BufferState.index = 4;
            while (BufferState.index < buffer.length) {
                BufferState.offset = BufferState.index - 4;
                // Each char is XORed with header char index % 4 and with offset times cipherKey,
                // which the char cast narrows to its low 16 bits; for example index 5 uses header
                // char 1 and offset 1.
                buffer[BufferState.index] = (char) (buffer[BufferState.index] ^ buffer[BufferState.index % 4] ^ BufferState.offset * cipherKey);
                BufferState.index++;
            }
            result = new String(buffer, 4, buffer.length - 4);
        }
        return result;
    }
}
