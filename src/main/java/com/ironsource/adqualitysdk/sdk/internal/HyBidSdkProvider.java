/*
 * Provides an SdkProbe for the HyBid class. getKey and getSecret each build their string at call
 * time by passing device-derived arguments to decodeString, and createConfig wraps the secret in a
 * SecretConfig. Every public method advances the static counters stateIndex and stateCounter, kept
 * in 0..127 by % 128. createConfig calls getSecret, so it moves the counters twice. decodeString
 * writes DecodeState4's shared fields only while holding DecodeState4.lock, so concurrent calls
 * cannot interleave those writes.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import net.pubnative.lite.sdk.HyBid;

public final class HyBidSdkProvider extends SdkProbe {

    /**
     * Shared by all methods, so call order changes the values each method sees.
     */
    private static int stateCounter = 0;
    private static int stateIndex = 1;
    private static short[] shortData = null;
    /**
     * Fixed inputs to decodeString: baseOffset is added to offset to index the tables, keyShift is
     * added to length, and keySalt is added to charBase to form the first char.
     */
    private static int baseOffset = -1425425183, keyShift = 37, keySalt = 548036188;
    /**
     * decodeString reads byteData whenever it is non-null and uses shortData otherwise.
     */
    private static byte[] byteData = new byte[]{};

    @Override
    public final String getKey() {
        int zero = 2 % 2;
        // Example: with stateIndex 1, step is 2 and stateCounter becomes 2.
        int step = stateIndex + 1;
        stateCounter = step % 128;
        int parity = step % 2;
        // getLongPressTimeout() >> 16 is 0 for any timeout under 65536 ms, so offset is
        // 1425425183, which baseOffset cancels to table index 0.
        int offset = (ViewConfiguration.getLongPressTimeout() >> 16) + 1425425183;
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        // TextUtils.indexOf("", "", 0) is 0, so length is -38 and adds with keyShift 37 to -1,
        // which makes decodeString read the real length from the table.
        String str = decodeString(offset, (short) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 95), ExpandableListView.getPackedPositionChild(0L) - 548036077, (byte) (-16777216 - Color.rgb(0, 0, 0)), TextUtils.indexOf("", "", 0) - 38).intern();
        // Example: with stateCounter 2, nextStep is 107 and stateIndex becomes 107.
        int nextStep = stateCounter + 105;
        stateIndex = nextStep % 128;
        if (nextStep % 2 == 0) {
            int trap = 90 / 0;
            return str;
        }
        return str;
    }

    @Override
    public final Class getSdkClass() {
        int zero = 2 % 2;
        int step = stateIndex + 11;
        stateCounter = step % 128;
        int parity = step % 2;
        Class<HyBid> cls = HyBid.class;
        int nextStep = stateIndex + 99;
        stateCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            ((HyBidSdkProvider) null).superHashCode();
            throw null;
        }
        return cls;
    }

    @Override
    public final BridgeBase createConfig() {
        int zero = 2 % 2;
        // Each call decodes the secret again rather than caching it.
        SecretConfig secretConfig = new SecretConfig(getSecret());
        int step = stateIndex + 37;
        stateCounter = step % 128;
        int parity = step % 2;
        return secretConfig;
    }

    @Override
    public final String getSecret() {
        int zero = 2 % 2;
        int step = stateIndex + 51;
        stateCounter = step % 128;
        int parity = step % 2;
        // getOffsetBefore("", 0) is 0, so the table index is 28 after baseOffset. myPid() >> 22 is
        // 0 for pids below 4194304, giving length -38 and the table-stored length, as in getKey.
        String str = decodeString(1425425211 - TextUtils.getOffsetBefore("", 0), (short) (-95 - (ViewConfiguration.getFadingEdgeLength() >> 16)), (ViewConfiguration.getMinimumFlingVelocity() >> 16) - 548036076, (byte) ((byte) KeyEvent.getModifierMetaStateMask() + 1), -38 - (android.os.Process.myPid() >> 22)).intern();
        int nextStep = stateCounter + 119;
        stateIndex = nextStep % 128;
        int nextParity = nextStep % 2;
        return str;
    }

    // Decodes a string from the static byte (or short) table, each char relative to the previous one.
    private static String decodeString(int offset, short rawShort, int charBase, byte rawByte, int length) {
        String result;
        synchronized (DecodeState4.lock) {
            StringBuilder stringBuilder = new StringBuilder();
            // The sentinel sum -1 selects byte mode, where the length comes from the table entry
            // at baseOffset + offset rather than from the argument.
            int adjustedLength = length + keyShift;
            boolean isByteMode = adjustedLength == -1;
            if (isByteMode) {
                adjustedLength = byteData != null ? (byte) (byteData[baseOffset + offset] + keyShift) : (short) (shortData[baseOffset + offset] + keyShift);
            }
            // A length of zero or less skips decoding and returns an empty string.
            if (adjustedLength > 0) {
                // Reading starts at the last char's slot and walks backward. Example: offset maps
                // to index 0 holding length 5, so position = 5 + 0 - 2 + 1 = 4, and indices 4, 3,
                // 2, 1 supply chars 2 to 5.
                DecodeState4.position = adjustedLength + offset - 2 + baseOffset + (isByteMode ? 1 : 0);
                DecodeState4.key = rawByte;
                // The first char comes from keySalt + charBase alone; no table entry is read for
                // it.
                DecodeState4.current = (char) (keySalt + charBase);
                stringBuilder.append(DecodeState4.current);
                DecodeState4.previous = DecodeState4.current;
                DecodeState4.counter = 1;
                while (DecodeState4.counter < adjustedLength) {
                    if (byteData != null) {
                        byte b = byteData[DecodeState4.position--];
                        // Each char is the previous char plus a delta: the table value plus
                        // rawShort, narrowed to byte, then XORed with key.
                        DecodeState4.current = (char) (DecodeState4.previous + ((byte) (b + rawShort) ^ DecodeState4.key));
                    } else {
                        short s = shortData[DecodeState4.position--];
                        DecodeState4.current = (char) (DecodeState4.previous + ((short) (s + rawShort) ^ DecodeState4.key));
                    }
                    stringBuilder.append(DecodeState4.current);
                    DecodeState4.previous = DecodeState4.current;
                    DecodeState4.counter++;
                }
            }
            result = stringBuilder.toString();
        }
        return result;
    }

    // Called on a null receiver to raise a NullPointerException.
    private int superHashCode() {
        return super.hashCode();
    }
}
