/*
 * Reports three things for the imported placement SDK: a marker class, a version string and an
 * identifier. It also builds a HyprMxAdapter around that identifier. Neither string is stored as a
 * literal; decodeBytes rebuilds each one from its inputs, a key offset chosen per call, and the
 * static table and offset fields. Every public method moves the shared branchState and branchSeed
 * counters modulo 128, and the parity of each step picks the switch arm, so one call steers the
 * next.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.hyprmx.android.sdk.placement.PlacementType;

public final class HyprMxStrings extends SdkProbe {
    // Counters that steer the opaque branches below.
    private static int branchState = 0;
    private static int branchSeed = 1;
    private static boolean useCharsMode = true;
    private static boolean useBytesMode = true;
    /**
     * Subtracted from every char read out of the lookup table before it is emitted.
     */
    private static int offset = 159;
    private static char[] table = {};

    @Override
    public final String getVersionString() {
        int zero = 2 % 2;
        // With branchSeed at its initial 1 this step is 74, which is even, so the default arm
        // below supplies the key.
        int entryStep = branchSeed + 73;
        branchState = entryStep % 128;
        int entryParity = entryStep % 2;
        int oneCase = 1;
        int keyMask;
        switch (entryParity != 0 ? 1 : 0) {
            case 1:
                // TextUtils.indexOf on an empty string finds nothing and returns -1, so this key
                // is 32; the other arm gives 126 - (-1) = 127.
                keyMask = TextUtils.indexOf("", '\f', 1, 1) + 33;
                break;
            default:
                keyMask = 126 - TextUtils.indexOf("", '0', 0, 0);
                break;
        }
        String result = decodeBytes(null, keyMask, null,
                "")
                .intern();
        int exitStep = branchSeed + 31;
        branchState = exitStep % 128;
        switch (exitStep % 2 != 0 ? 0 : oneCase) {
            case 1:
                return result;
            default:
                try {
                    int crash = 38 / 0;
                    return result;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    @Override
    public final Class getSdkClass() {
        int zero = 2 % 2;
        int entryStep = branchSeed + 89;
        branchState = entryStep % 128;
        int entryParity = entryStep % 2;
        Class<PlacementType> type = PlacementType.class;
        int exitStep = branchSeed + 69;
        branchState = exitStep % 128;
        int exitParity = exitStep % 2;
        return type;
    }

    @Override
    public final BridgeBase getAdapter() {
        int zero = 2 % 2;
        // The adapter is keyed by the decoded identifier, so this first runs getIdentifier, which
        // advances the counters too.
        HyprMxAdapter adapter = new HyprMxAdapter(getIdentifier());
        int exitStep = branchState + 37;
        branchSeed = exitStep % 128;
        int exitParity = exitStep % 2;
        return adapter;
    }

    @Override
    public final String getIdentifier() {
        int zero = 2 % 2;
        int entryStep = branchState + 15;
        branchSeed = entryStep % 128;
        int entryParity = entryStep % 2;
        int zeroCase = 0;
        int keyMask;
        switch (entryParity == 0 ? 0 : 1) {
            case 1:
                // A touch slop below 256 shifts to 0, giving 127. In the other arm Java masks the
                // int shift distance 34 down to 2.
                keyMask = (ViewConfiguration.getWindowTouchSlop() >> 8) + 127;
                break;
            default:
                keyMask = 16 << (ViewConfiguration.getWindowTouchSlop() >>> 34);
                break;
        }
        String result = decodeBytes(null, keyMask, null, "").intern();
        int exitStep = branchSeed + 91;
        branchState = exitStep % 128;
        switch (exitStep % 2 != 0 ? 1 : zeroCase) {
            case 1:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return result;
        }
    }

    // Reverses the source and maps each entry through the lookup table.
    private static String decodeBytes(String input, int keyMask, int[] code, String salt) {
        try {
            byte[] bytes = salt != null ? salt.getBytes("") : null;
            char[] chars = input != null ? input.toCharArray() : null;
            String result;
            // Index and length live in shared DecodeState5 fields, so the whole decode holds this
            // lock to keep concurrent callers from moving each other's position.
            synchronized (DecodeState5.lock) {
                char[] lookup = HyprMxStrings.table;
                int shift = offset;
                if (useBytesMode) {
                    char[] out = new char[DecodeState5.length = bytes.length];
                    DecodeState5.index = 0;
                    while (DecodeState5.index < DecodeState5.length) {
                        // Position i reads the entry at length-1-i, so the output is reversed: for
                        // three entries out[0] uses bytes[2]. Each entry is shifted by +keyMask
                        // into the table and then lowered by offset.
                        out[DecodeState5.index] = (char) (lookup[bytes[DecodeState5.length - 1 - DecodeState5.index] + keyMask] - shift);
                        DecodeState5.index++;
                    }
                    return new String(out);
                }
                // Reached only when useBytesMode is false; here char entries are shifted by
                // -keyMask, with the same reversal.
                if (useCharsMode) {
                    char[] out = new char[DecodeState5.length = chars.length];
                    DecodeState5.index = 0;
                    while (DecodeState5.index < DecodeState5.length) {
                        out[DecodeState5.index] = (char) (lookup[chars[DecodeState5.length - 1 - DecodeState5.index] - keyMask] - shift);
                        DecodeState5.index++;
                    }
                    return new String(out);
                }
                char[] out = new char[DecodeState5.length = code.length];
                DecodeState5.index = 0;
                while (DecodeState5.index < DecodeState5.length) {
                    out[DecodeState5.index] = (char) (lookup[code[DecodeState5.length - 1 - DecodeState5.index] - keyMask] - shift);
                    DecodeState5.index++;
                }
                result = new String(out);
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased at runtime, so a checked throwable can leave
        // methods that declare none.
        throw (T) thrown;
    }
}
