/*
 * Gives a less-or-equal comparison its match rule and operator text: matches maps an integer
 * comparison result to a boolean, and getSymbol builds a seed and an adjustment from platform
 * calls and hands them to decode. decode runs a four-slot multiply-and-carry generator started
 * from a key string and an initial state, XORing each input char with the generated value and
 * three mask fields, all under CipherState.lock.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.text.TextUtils;
import android.widget.ExpandableListView;

public final class LessEqualOperation extends ComparisonOperation {
    @Override
    final boolean matches(int comparison) {
        int zero = 2 % 2;
        int step = pathCounter + 45;
        pathSelector = step % 128;
        int next;
        if (step % 2 == 0) {
            int branch;
            try {
                int trap = 23 / 0;
                branch = comparison <= 0 ? 71 : 49;
            } catch (Throwable e) {
                throw e;
            }
            switch (branch) {
                case 71:
                    {
                        next = pathCounter + 25;
                        pathSelector = next % 128;
                        int nextParity = next % 2;
                        return true;
                    }
                default:
                    break;
            }
        } else {
            // Returns true when comparison is zero or negative, such as -3 or 0; a positive value
            // falls through to the false return.
            switch (comparison <= 0 ? 0 : 1) {
                case 0:
                    {
                        next = pathCounter + 25;
                        pathSelector = next % 128;
                        int nextParity = next % 2;
                        return true;
                    }
                default:
                    break;
            }
        }
        int last = pathCounter + 115;
        pathSelector = last % 128;
        switch (last % 2 == 0 ? 27 : 61) {
            case 61:
                return false;
            default:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    public LessEqualOperation(final Expression expression, final Expression expression2, final Context2 context2) {
        super(expression, expression2, context2);
    }

    @Override
    public final String getSymbol() {
        int zero = 2 % 2;
        int step = pathCounter + 43;
        pathSelector = step % 128;
        char seed;
        long packedPosition;
        long threshold;
        switch (step % 2 == 0 ? 0 : 1) {
            case 1:
                // seed is 60900 adjusted by the indexOf result, and the packed position is
                // compared with threshold to give decode an adjustment of -1, 0 or 1.
                seed = (char) (60900 - TextUtils.indexOf("", "", 0, 0));
                packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                threshold = 0L;
                break;
            default:
                seed = (char) (TextUtils.indexOf("", "", 1, 0) + 60900);
                packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                threshold = 1L;
                break;
        }
        return decode("\u4809\u2c0a", seed, "\0\0\0\0",
                packedPosition < threshold ? -1 : packedPosition == threshold ? 0 : 1,
                "\u255b\uc1f2\ue453\u96ed").intern();
    }
    private static int pathCounter = 0;
    private static int pathSelector = 1;
    private static long maskLong = 0L;
    private static int maskInt = 1104602847;
    private static char maskChar = '\0';

    // Decodes an obfuscated string with a keyed stream generator.
    private static String decode(String data, char seed, String initialState, int adjustment, String key) {
        char[] keyChars = key != null ? key.toCharArray() : null;
        char[] stateChars = initialState != null ? initialState.toCharArray() : null;
        char[] input = data != null ? data.toCharArray() : null;
        String result;
        // index and temp are static CipherState fields, so the lock keeps concurrent decodes from
        // sharing them mid-loop.
        synchronized (CipherState.lock) {
            // Both arrays are cloned so the loop can rewrite them; key and initialState must be
            // non-null and hold at least four chars, because slots 0 to 3 are read.
            char[] keystream = keyChars.clone();
            char[] carry = stateChars.clone();
            // Only the first key char takes the seed, and only carry slot 2 takes the adjustment;
            // slot 2 is the first carry read, since step 0 reads slot 2.
            keystream[0] = (char) (seed ^ keystream[0]);
            carry[2] += (char) adjustment;
            int length = input.length;
            char[] output = new char[length];
            CipherState.index = 0;
            while (CipherState.index < length) {
                // Step i reads carry slot (i+2)%4 and writes slot (i+3)%4; for i = 0 that means
                // reading 2 and writing 3, and for i = 1 reading 3 and writing 0.
                int previous = (CipherState.index + 2) % 4;
                int slot = (CipherState.index + 3) % 4;
                CipherState.temp = (char) ((keystream[CipherState.index % 4] * 32718 + carry[previous]) % 65535);
                // The carry is computed from the old keystream[slot], so it has to come before
                // temp overwrites that slot.
                carry[slot] = (char) ((keystream[slot] * 32718 + carry[previous]) / 65535);
                keystream[slot] = CipherState.temp;
                int position = CipherState.index;
                char current = input[CipherState.index];
                // The char cast keeps only the low 16 bits of the combined value, and the output
                // has exactly as many chars as the input.
                output[position] = (char) (keystream[slot] ^ current ^ maskLong ^ maskInt ^ maskChar);
                CipherState.index++;
            }
            result = new String(output);
        }
        return result;
    }
}
