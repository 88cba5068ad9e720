/*
 * Describes one SDK for the SdkProbe contract. It reports a display name and a version, both
 * rebuilt from a character table on every call. It names the IronSourceAdQuality class as the
 * target and builds a VersionBridge that carries the version. Decoding runs under a shared lock
 * because the loop index and length live in static fields of StringDecodeState.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.media.AudioTrack;
import android.view.View;

import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;

public final class AdQualityNameProvider extends SdkProbe {
    private static int stateA = 0;
    private static int stateB = 1;
    /**
     * flagB selects the byte input path and flagA the char path. When both are false the int array
     * path runs.
     */
    private static boolean flagA = true;
    private static boolean flagB = true;
    /**
     * Subtracted from every table entry after lookup, so a table value v yields the character v -
     * 266.
     */
    private static int keyOffset = 266;
    /**
     * Shared by every decode. An encoded value combined with the shift must be a valid index into
     * it.
     */
    private static char[] charTable = {};

    @Override
    public final String getName() {
        int zero = 2 % 2;
        int tick = stateB + 87;
        stateA = tick % 128;
        int tickParity = tick % 2;
        // View.resolveSizeAndState(0, 0, 0) returns 0, so the shift passed is 127.
        String name = decodeChars(null, 127 - View.resolveSizeAndState(0, 0, 0), null, "").intern();
        int tick2 = stateB + 49;
        stateA = tick2 % 128;
        int tick2Parity = tick2 % 2;
        return name;
    }

    @Override
    public final Class getTargetClass() {
        int zero = 2 % 2;
        int tick = stateB + 37;
        stateA = tick % 128;
        if (tick % 2 != 0) {
            ((AdQualityNameProvider) null).superHashCode();
            throw null;
        }
        return IronSourceAdQuality.class;
    }

    @Override
    public final BridgeBase createFactory() {
        int zero = 2 % 2;
        // The bridge receives the decoded version string, so each call decodes it again.
        VersionBridge bridge = new VersionBridge(getVersion());
        int tick = stateA + 35;
        stateB = tick % 128;
        int tickParity = tick % 2;
        return bridge;
    }

    @Override
    public final String getVersion() {
        int zero = 2 % 2;
        int tick = stateB + 117;
        stateA = tick % 128;
        int tickParity = tick % 2;
        // AudioTrack.getMinVolume() returns 0.0, whose sign maps to 0, giving a shift of 127, the
        // same as in getName.
        float minVolume = AudioTrack.getMinVolume();
        String version = decodeChars(null, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 127, null,
                "").intern();
        int tick2 = stateA + 57;
        stateB = tick2 % 128;
        int tick2Parity = tick2 % 2;
        return version;
    }

    // Maps each encoded value, read back to front, through the character table.
    private static String decodeChars(String encodedChars, int shift, int[] encodedInts, String encodedBytes) {
        try {
            // Only the input that matches the chosen path is read, so the other inputs may be
            // null.
            byte[] bytes = encodedBytes != null ? encodedBytes.getBytes("") : null;
            char[] chars = encodedChars != null ? encodedChars.toCharArray() : null;
            String decoded;
            // The loop index and length are shared statics, so without this lock two concurrent
            // decodes would overwrite each other's position.
            synchronized (StringDecodeState.LOCK) {
                char[] table = charTable;
                int offset = keyOffset;
                if (flagB) {
                    char[] result = new char[StringDecodeState.length = bytes.length];
                    StringDecodeState.index = 0;
                    while (StringDecodeState.index < StringDecodeState.length) {
                        // Reads the input from last to first: with three bytes, result[0] comes
                        // from byte 2 and result[2] from byte 0. Each byte plus the shift indexes
                        // the table, then keyOffset is removed.
                        result[StringDecodeState.index] = (char) (table[bytes[StringDecodeState.length - 1 - StringDecodeState.index] + shift] - offset);
                        StringDecodeState.index++;
                    }
                    return new String(result);
                }
                if (flagA) {
                    char[] result = new char[StringDecodeState.length = chars.length];
                    StringDecodeState.index = 0;
                    while (StringDecodeState.index < StringDecodeState.length) {
                        // Uses the same reversal as the byte path, but the shift is subtracted
                        // from each char before the lookup.
                        result[StringDecodeState.index] = (char) (table[chars[StringDecodeState.length - 1 - StringDecodeState.index] - shift] - offset);
                        StringDecodeState.index++;
                    }
                    return new String(result);
                }
                char[] result = new char[StringDecodeState.length = encodedInts.length];
                StringDecodeState.index = 0;
                while (StringDecodeState.index < StringDecodeState.length) {
                    result[StringDecodeState.index] = (char) (table[encodedInts[StringDecodeState.length - 1 - StringDecodeState.index] - shift] - offset);
                    StringDecodeState.index++;
                }
                decoded = new String(result);
            }
            return decoded;
        } catch (Throwable e) {
            // Rethrows the original throwable unchanged, checked or not, instead of wrapping it.
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
