/*
 * Reports AdSettings.class as its detection class, two decoded name strings, and a
 * FacebookAdBridge descriptor built from the second of them. getClassName and
 * getAlternateClassName each derive an offset, mask and length from platform calls and pass them
 * to decode, which reads a window of the static data table; both results are interned. Every
 * method also advances the static flowCounter/flowToggle pair, which all instances share and which
 * is updated outside any lock.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.facebook.ads.AdSettings;

public final class AdSettingsProbe extends SdkProbe {
    /**
     * Each method adds a constant to one of these two counters and stores the sum modulo 128 in
     * the other, so both stay in 0..127 for non-negative sums, and the sum's parity picks the
     * branch taken.
     */
    private static int flowCounter = 0;
    private static int flowToggle = 1;
    /**
     * Source table for decode, which reads indexes offset through offset + length - 1; a window
     * past its end throws ArrayIndexOutOfBoundsException.
     */
    private static char[] data = {};
    /**
     * Multiplied by each position in decode; since the XOR is narrowed to char, only the low 16
     * bits of each product reach the output.
     */
    private static long key = -1044168895191101859L;

    @Override
    public final Class getProbeClass() {
        int unused = 2 % 2;
        int next = flowCounter + 23;
        flowToggle = next % 128;
        int parity = next % 2;
        int after = flowToggle + 15;
        flowCounter = after % 128;
        switch (after % 2 != 0 ? 4 : 83) {
            case 4:
                try {
                    ((AdSettingsProbe) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return AdSettings.class;
        }
    }

    @Override
    public final AdapterBase createDescriptor() {
        int unused = 2 % 2;
        // The descriptor is built from the alternate name, so each call runs a fresh decode; the
        // String is interned but the descriptor is new every time.
        FacebookAdBridge bridge = new FacebookAdBridge(getAlternateClassName());
        int next = flowCounter + 19;
        flowToggle = next % 128;
        int parity = next % 2;
        return bridge;
    }

    @Override
    public final String getClassName() {
        int unused = 2 % 2;
        int next = flowCounter + 83;
        flowToggle = next % 128;
        String yo;
        switch (next % 2 == 0 ? 0 : 1) {
            case 1:
                {
                    final long ai = SystemClock.elapsedRealtime();
                    final long ait = SystemClock.currentThreadTimeMillis();
                    // With a positive elapsedRealtime the offset is 1 - 1 = 0, and with a thread
                    // time of zero or more the mask is 15408 - 1 = 15407; the length depends on
                    // the byte-narrowed modifier meta mask.
                    yo = decode(1 - (ai < 0L ? -1 : ( ai == 0L ? 0 : 1)),
                            (char) (15408 - (ait < -1L ? -1 : ( ait == -1L ? 0 : 1))),
                            26 - (byte) KeyEvent.getModifierMetaStateMask());
                    break;
                }
            default:
                {
                    final long ai = SystemClock.elapsedRealtime();
                    final long ait = SystemClock.currentThreadTimeMillis();
                    // Here the offset is 0 shifted left, always 0, and a non-negative thread time
                    // gives the mask 13207 >>> 1 = 6603.
                    yo = decode(0 << (ai < 0L ? -1 : ( ai == 0L ? 0 : 1)),
                            (char) (13207 >>> (ait < -1L ? -1 : ( ait == -1L ? 0 : 1))),
                            82 - (byte) KeyEvent.getModifierMetaStateMask());
                    break;
                }
        }
        String result = yo.intern();
        int after = flowToggle + 17;
        flowCounter = after % 128;
        switch (after % 2 != 0 ? 14 : 30) {
            case 30:
                return result;
            default:
                try {
                    ((AdSettingsProbe) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    @Override
    public final String getAlternateClassName() {
        int unused = 2 % 2;
        int next = flowCounter + 113;
        flowToggle = next % 128;
        int offset;
        char mask;
        int length;
        switch (next % 2 == 0 ? 0 : 57) {
            case 0:
                offset = 43 << TextUtils.getTrimmedLength("");
                mask = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 37147);
                // For a non-negative pressed-state duration this length falls in 77..196; the
                // other branch yields 8 for any duration below 65536.
                length = ViewConfiguration.getPressedStateDuration() % 120 + 77;
                break;
            default:
                offset = TextUtils.getTrimmedLength("") + 27;
                mask = (char) (37147 - (byte) KeyEvent.getModifierMetaStateMask());
                length = (ViewConfiguration.getPressedStateDuration() >> 16) + 8;
                break;
        }
        return decode(offset, mask, length).intern();
    }

    private static String decode(int offset, char mask, int length) {
        String result;
        synchronized (CharsState.lock) {
            // Output char i is data[offset + i] ^ (i * key) ^ mask narrowed to 16 bits, so
            // position 0 is just data[offset] ^ mask. The loop index is the static CharsState.i,
            // which is why the whole loop runs under CharsState.lock.
            char[] hh = new char[length];
            for (CharsState.i = 0; CharsState.i < length; CharsState.i++) {
                hh[CharsState.i] =
                        (char) (data[CharsState.i + offset]
                                ^ (CharsState.i * key)
                                ^ mask);
            }
            result = new String(hh);
        }
        return result;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
