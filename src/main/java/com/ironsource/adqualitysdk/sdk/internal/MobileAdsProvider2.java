/*
 * Describes one ad network for SdkProbe. It supplies a decoded tag and display name, the MobileAds
 * class that identifies the network, and an adapter built from that name. branchState starts at 0
 * and branchCounter at 1, and each update adds an odd constant to the other counter. So whatever
 * order the methods are called in, branchState stays even and branchCounter stays odd. That parity
 * decides every switch, so each method takes the case that returns its value. Strings come from
 * decodeString, which maps a source through charTable.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.text.TextUtils;

import com.yandex.mobile.ads.common.MobileAds;

public final class MobileAdsProvider2 extends SdkProbe {
    // Counters that drive the opaque branch selection.
    private static int branchState = 0;
    private static int branchCounter = 1;
    private static boolean useChars = true;
    private static boolean useBytes = true;
    private static int charOffset = 23;
    private static char[] charTable = {};

    @Override
    public final String getTag() {
        int zero = 2 % 2;
        // branchState is even, so step is odd (first call 0 + 17 = 17) and case 31 computes the
        // shift.
        int step = branchState + 17;
        branchCounter = step % 128;
        int size;
        switch (step % 2 == 0 ? 9 : 31) {
            case 31:
                size = 126 - TextUtils.lastIndexOf("", '0', 0, 0);
                break;
            default:
                size = 23 >> TextUtils.lastIndexOf("", 'Y', 0, 1);
                break;
        }
        // size is the shift into charTable; intern makes equal tags share one String instance.
        String tag = decodeString(null, size, null,
                "")
                .intern();
        // branchCounter is odd, so nextStep is even (first call 17 + 29 = 46) and case 82 returns
        // the tag.
        int nextStep = branchCounter + 29;
        branchState = nextStep % 128;
        switch (nextStep % 2 != 0 ? 12 : 82) {
            case 82:
                return tag;
            default:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    @Override
    public final Class getAdsClass() {
        int zero = 2 % 2;
        // step is an even number + 15, so it is odd and case 33 returns MobileAds.class. After one
        // getTag call from a fresh start it is 46 + 15 = 61.
        int step = branchState + 15;
        branchCounter = step % 128;
        switch (step % 2 == 0 ? 96 : 33) {
            case 33:
                return MobileAds.class;
            default:
                try {
                    ((MobileAdsProvider2) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    @Override
    public final AdapterBase createAdapter() {
        int zero = 2 % 2;
        // The adapter is built before the counter update and gets its name from getAdsName, which
        // writes branchState itself.
        YandexAdsBridge adapter = new YandexAdsBridge(getAdsName());
        // branchState is still even, so step is odd and the default case returns the adapter.
        int step = branchState + 123;
        branchCounter = step % 128;
        switch (step % 2 == 0 ? 0 : 1) {
            case 0:
                try {
                    int fault = 66 / 0;
                    return adapter;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return adapter;
        }
    }

    @Override
    public final String getAdsName() {
        int zero = 2 % 2;
        // step is an odd number + 3, so even; only branchState is written here, and it is written
        // again below.
        int step = branchCounter + 3;
        branchState = step % 128;
        int parity = step % 2;
        // The sign of the CPU time (-1, 0 or 1) is added to 126. A process with positive CPU time
        // decodes with shift 127, and one at zero with 126.
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        String name = decodeString(null, (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 126, null,
                "").intern();
        // nextStep is an odd number + 17, so even, and case 81 returns the name.
        int nextStep = branchCounter + 17;
        branchState = nextStep % 128;
        switch (nextStep % 2 != 0 ? 93 : 81) {
            case 81:
                return name;
            default:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    // Decodes an obfuscated string through the character lookup table.
    private static String decodeString(String charsSource, int shift, int[] codes, String bytesSource) {
        try {
            byte[] bytes = bytesSource != null ? bytesSource.getBytes("") : null;
            char[] chars = charsSource != null ? charsSource.toCharArray() : null;
            String result;
            // Length and index are static StringDecodeState fields, so every loop runs under
            // StringDecodeState.lock.
            synchronized (StringDecodeState.lock) {
                char[] table = charTable;
                int offset = charOffset;
                // Both flags are true, so the bytesSource path is the one that runs; the later
                // paths need the flags changed.
                if (useBytes) {
                    char[] decoded = new char[StringDecodeState.length = bytes.length];
                    StringDecodeState.index = 0;
                    while (StringDecodeState.index < StringDecodeState.length) {
                        // The source is read in reverse. Each code indexes charTable at code +
                        // shift and is lowered by charOffset (23 here), and the index must stay
                        // inside charTable.
                        decoded[StringDecodeState.index] = (char) (table[bytes[StringDecodeState.length - 1 - StringDecodeState.index] + shift] - offset);
                        StringDecodeState.index++;
                    }
                    return new String(decoded);
                }
                if (useChars) {
                    char[] decoded = new char[StringDecodeState.length = chars.length];
                    StringDecodeState.index = 0;
                    while (StringDecodeState.index < StringDecodeState.length) {
                        // This path and the codes path subtract shift instead of adding it.
                        decoded[StringDecodeState.index] = (char) (table[chars[StringDecodeState.length - 1 - StringDecodeState.index] - shift] - offset);
                        StringDecodeState.index++;
                    }
                    return new String(decoded);
                }
                char[] decoded = new char[StringDecodeState.length = codes.length];
                StringDecodeState.index = 0;
                while (StringDecodeState.index < StringDecodeState.length) {
                    decoded[StringDecodeState.index] = (char) (table[codes[StringDecodeState.length - 1 - StringDecodeState.index] - shift] - offset);
                    StringDecodeState.index++;
                }
                result = new String(decoded);
            }
            return result;
        } catch (Throwable t) {
            // Any failure leaves through rethrow as the original throwable.
            throw rethrow(t);
        }
    }

    /**
     * The erased cast rethrows the throwable unchanged, checked or not; the return type only lets
     * callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
