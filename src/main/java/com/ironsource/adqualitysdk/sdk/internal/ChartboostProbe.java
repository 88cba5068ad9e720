/*
 * Reports Chartboost.class as its detection class, decodes two names with a running-sum decoder
 * over byteTable or shortTable, and wraps the second name in a PackageDescriptor. Each caller
 * passes decode a start index, a delta, a first char, a mask and a length, several of them derived
 * from platform timing and configuration values. decode holds DeltaCipherState.lock for its whole
 * loop because its cursor and running char are static fields of DeltaCipherState. The
 * flowCounter/flowToggle statics advance on every call without a lock.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.chartboost.sdk.Chartboost;

public final class ChartboostProbe extends SdkProbe {
    /**
     * Read by decode only when byteTable is null.
     */
    private static short[] shortTable;
    private static int flowCounter = 0;
    private static int flowToggle = 1;
    /**
     * Added to every table index, so callers pass a start that cancels most of it:
     * getAlternateClassName's start of -409280481 - Color.rgb(0, 0, 0), that is -409280481 +
     * 16777216 = -392503265, lands on table index 29.
     */
    private static int baseOffset = 392503294;
    /**
     * Added to the length argument; a sum of exactly -1 makes decode read the real length from the
     * table. getAlternateClassName passes -63 for tap timeouts under 65536, giving -63 + 62 = -1.
     */
    private static int lengthBias = 62;
    /**
     * Added to firstChar and narrowed to char to form the first output char.
     */
    private static int charBias = -234295307;
    private static byte[] byteTable = {};

    @Override
    public final String getClassName() {
        int unused = 2 % 2;
        int next = flowCounter + 29;
        flowToggle = next % 128;
        String yo;
        switch (next % 2 == 0 ? 3 : 40) {
            case 3:
                {
                    int start = -392503294 >>> (ViewConfiguration.getWindowTouchSlop() >>> 9);
                    short delta = (short) (ViewConfiguration.getScrollDefaultDelay() * 122);
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    int firstChar = 234295407 >>> (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                    byte mask = (byte) (70 >>> KeyEvent.getMaxKeyCode() * 47);
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    yo = decode(start, delta, firstChar, mask,
                            122 << (globalActionKeyTimeout < 1L ? -1 : globalActionKeyTimeout == 1L ? 0 : 1));
                    break;
                }
            default:
                {
                    // For touch slops below 256 the shift gives 0, so the table index baseOffset +
                    // start comes out as 0 in this branch.
                    int start = (ViewConfiguration.getWindowTouchSlop() >> 8) - 392503294;
                    short delta = (short) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    int firstChar = 234295407 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                    byte mask = (byte) ((KeyEvent.getMaxKeyCode() >> 16) + 53);
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    yo = decode(start, delta, firstChar, mask,
                            (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 64);
                    break;
                }
        }
        String result = yo.intern();
        int after = flowToggle + 123;
        flowCounter = after % 128;
        switch (after % 2 != 0 ? 0 : 1) {
            case 1:
                return result;
            default:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    @Override
    public final Class getProbeClass() {
        int unused = 2 % 2;
        int next = flowCounter + 101;
        flowToggle = next % 128;
        int parity = next % 2;
        Class<Chartboost> probeClass = Chartboost.class;
        int after = flowToggle + 89;
        flowCounter = after % 128;
        switch (after % 2 != 0 ? 45 : 76) {
            case 76:
                return probeClass;
            default:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    @Override
    public final AdapterBase createDescriptor() {
        int unused = 2 % 2;
        PackageDescriptor descriptor = new PackageDescriptor( getAlternateClassName());
        int next = flowToggle + 119;
        flowCounter = next % 128;
        int parity = next % 2;
        return descriptor;
    }

    @Override
    public final String getAlternateClassName() {
        int unused = 2 % 2;
        int next = flowCounter + 53;
        flowToggle = next % 128;
        int parity = next % 2;
        final String result = decode(-409280481 - Color.rgb(0, 0, 0), (short) (48 - AndroidCharacter.getMirror('0')),
                234295406 - View.combineMeasuredStates(0, 0), (byte) (TextUtils.getCapsMode("", 0, 0) - 63),
                -63 - (ViewConfiguration.getTapTimeout() >> 16)).intern();
        int after = flowCounter + 51;
        flowToggle = after % 128;
        int afterParity = after % 2;
        return result;
    }

    // Each char is the previous one plus a masked table entry, read backwards from the table.
    private static String decode(int start, short delta, int firstChar, byte mask, int length) {
        String result;
        synchronized (DeltaCipherState.lock) {
            StringBuilder v = new StringBuilder();
            int e = length + lengthBias;
            // Only an exact -1 switches to the table-stored length; any other sum of zero or less
            // yields an empty string.
            boolean negative = e == -1;

            if (negative) {
                if (byteTable != null) {
                    // The stored length plus lengthBias is narrowed to byte or short, so it wraps
                    // instead of overflowing, and a result of zero or less also gives an empty
                    // string.
                    e = (byte) (byteTable[baseOffset + start] + lengthBias);
                } else {
                    e = (short) (shortTable[baseOffset + start] + lengthBias);
                }
            }
            if (e > 0) {
                // With a table length the cursor starts one slot later, so the e - 1 entries read
                // run from base + e - 1 down to base + 1 and skip the length slot; otherwise they
                // run from base + e - 2 down to base, where base is baseOffset + start.
                DeltaCipherState.position = start + e - 2 + baseOffset + (negative ? 1 : 0);
                DeltaCipherState.key = mask;
                DeltaCipherState.ch = (char) (firstChar + charBias);
                v.append(DeltaCipherState.ch);
                DeltaCipherState.prev = DeltaCipherState.ch;
                for (DeltaCipherState.idx = 1; DeltaCipherState.idx < e; DeltaCipherState.idx++) {
                    if (byteTable != null) {
                        byte code = byteTable[DeltaCipherState.position--];
                        // The entry plus delta is narrowed to byte before the XOR with the mask,
                        // and the char cast wraps the running sum modulo 65536.
                        DeltaCipherState.ch = (char) (DeltaCipherState.prev + ((byte) (code + delta) ^ DeltaCipherState.key));
                    } else {
                        short code = shortTable[DeltaCipherState.position--];
                        DeltaCipherState.ch = (char) (DeltaCipherState.prev + ((short) (code + delta) ^ DeltaCipherState.key));
                    }
                    v.append(DeltaCipherState.ch);
                    DeltaCipherState.prev = DeltaCipherState.ch;
                }
            }
            result = v.toString();
        }
        return result;
    }
}
