/*
 * Supplies an AdapterBase whose text is rebuilt by decodeChars from a slice of the static
 * encodedChars table, with an empty entry map, a null class lookup, and isEnabled and isReady
 * fixed at true. Each override advances the static counter and seed in 0..127, so they are shared
 * by all instances. decodeChars holds DecodeState3.lock throughout since its loops use the static
 * DecodeState3.index.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import java.util.HashMap;
import java.util.Map;

public final class ObfuscatedStringB extends AdapterBase {
    private static int counter = 0;
    private static int seed = 1;
    private static char[] encodedChars = {};
    public ObfuscatedStringB(String str) {
        super(str);
    }
    @Override // com.ironsource.adqualitysdk.sdk.internal.AdapterBase
    public final String getText() {
        int step = seed + 91;
        counter = step % 128;
        int stepParity = step % 2;
        String text = decodeChars(new int[]{}, "", true).intern();
        int nextStep = seed + 53;
        counter = nextStep % 128;
        if (nextStep % 2 != 0) {
            throw null;
        }
        return text;
    }

    @Override // com.ironsource.adqualitysdk.sdk.internal.AdapterBase
    final Class resolveClass(String str) {
        int step = seed + 57;
        counter = step % 128;
        if (step % 2 != 0) {
            super.hashCode();
            throw null;
        }
        int nextStep = counter + 107;
        seed = nextStep % 128;
        int nextParity = nextStep % 2;
        return null;
    }

    @Override // com.ironsource.adqualitysdk.sdk.internal.AdapterBase
    final Map<String, AdapterBase.Callback2> getEntries() {
        HashMap<String, AdapterBase.Callback2> map = new HashMap<>();
        int step = counter + 81;
        seed = step % 128;
        int stepParity = step % 2;
        return map;
    }

    @Override // com.ironsource.adqualitysdk.sdk.internal.AdapterBase
    public final boolean isEnabled() {
        int step = seed + 3;
        counter = step % 128;
        int stepParity = step % 2;
        int nextStep = seed + 31;
        counter = nextStep % 128;
        int nextParity = nextStep % 2;
        return true;
    }

    @Override // com.ironsource.adqualitysdk.sdk.internal.AdapterBase
    public final boolean isReady() {
        int step = seed + 7;
        counter = step % 128;
        int stepParity = step % 2;
        int nextStep = counter + 11;
        seed = nextStep % 128;
        int nextParity = nextStep % 2;
        return true;
    }

    // Decodes an embedded string constant.
    private static String decodeChars(int[] params, String flags, boolean reverse) {
        try {
            byte[] flagBytes = flags != null ? flags.getBytes("ISO-8859-1") : null;
            synchronized (DecodeState3.lock) {
                // params holds, in order, the start offset into encodedChars, the number of chars
                // to copy, the amount subtracted from each char and the left rotation.
                int start = params[0];
                int length = params[1];
                int subtract = params[2];
                int rotate = params[3];
                char[] source = encodedChars;
                char[] chars = new char[length];
                System.arraycopy(source, start, chars, 0, length);
                // When flags are present, each output char is the input char doubled plus its flag
                // bit minus the previous output char, so chars {3, 5} with flags {1, 0} give 7
                // then 10 - 7 = 3; this running dependency means the step must run before any
                // reordering.
                if (flagBytes != null) {
                    char[] unpacked = new char[length];
                    char c = 0;
                    for (DecodeState3.index = 0; DecodeState3.index < length; DecodeState3.index++) {
                        if (flagBytes[DecodeState3.index] == 1) {
                            unpacked[DecodeState3.index] = (char) (((chars[DecodeState3.index] << 1) + 1) - c);
                        } else {
                            unpacked[DecodeState3.index] = (char) ((chars[DecodeState3.index] << 1) - c);
                        }
                        c = unpacked[DecodeState3.index];
                    }
                    chars = unpacked;
                }
                // Rotates left by rotate places: with length 5 and rotate 2, abcde becomes cdeab.
                if (rotate > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    System.arraycopy(copy, 0, chars, length - rotate, rotate);
                    System.arraycopy(copy, rotate, chars, 0, length - rotate);
                }
                // Reversal runs after rotation and the two do not commute: abcde rotated by 2 then
                // reversed gives baedc.
                if (reverse) {
                    char[] reversed = new char[length];
                    DecodeState3.index = 0;
                    while (DecodeState3.index < length) {
                        reversed[DecodeState3.index] = chars[(length - DecodeState3.index) - 1];
                        DecodeState3.index++;
                    }
                    chars = reversed;
                }
                // Subtraction comes last and wraps within the 16-bit char range, so a char of 1
                // minus 3 becomes 65534.
                if (subtract > 0) {
                    DecodeState3.index = 0;
                    while (DecodeState3.index < length) {
                        chars[DecodeState3.index] = (char) (chars[DecodeState3.index] - params[2]);
                        DecodeState3.index++;
                    }
                }
                return new String(chars);
            }
        } catch (Throwable thrown) {
            // Any failure, including the checked UnsupportedEncodingException that getBytes
            // declares, leaves through rethrow unchanged rather than wrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
        // return type only lets callers write throw rethrow(...) so the compiler treats the call
        // as ending the method.
        throw (T) thrown;
    }
}
