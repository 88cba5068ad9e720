/*
 * Supplies two SdkProbe implementations: the outer one for the Presage class and a nested one for
 * OguryReward. Each returns its SDK class, a key and a secret, and wraps the secret in a bridge
 * object from createConfig. Each class keeps its own pair of static counters, kept in 0..127 by %
 * 128, and some methods pick their decoder arguments by the counters' parity. The nested decoder
 * XORs a slice of charData under AdSettingsDecryptState.lock. The outer decoder shifts, rotates
 * and optionally reverses the chars of a cipher string under DecodeState.lock.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.ogury.ad.OguryReward;

import io.presage.Presage;

public final class PresageSdkProvider extends SdkProbe {

    public static final class OguryRewardSdkProvider extends SdkProbe {

        /**
         * These counters belong to the nested class and are independent of the outer class's
         * counters of the same names.
         */
        private static int stateCounter = 0;
        private static int stateIndex = 1;
        private static char[] charData = new char[]{};
        private static long keyMultiplier = -4241557821898154380L;

        @Override
        public final String getKey() {
            int zero = 2 % 2;
            int step = stateIndex + 123;
            stateCounter = step % 128;
            int begin;
            char key;
            int length;
            // Odd step: View.MeasureSpec.getSize(0) and makeMeasureSpec(0, 0) are 0, giving key
            // 21227 and length 92. Even step: key 19603 and length 24. In both branches begin
            // depends on the process id.
            if (step % 2 != 0) {
                begin = android.os.Process.myPid() % 31;
                key = (char) (21227 >>> View.MeasureSpec.getSize(0));
                length = 92 << View.MeasureSpec.makeMeasureSpec(0, 0);
            } else {
                begin = android.os.Process.myPid() >> 22;
                key = (char) (19603 - View.MeasureSpec.getSize(0));
                length = View.MeasureSpec.makeMeasureSpec(0, 0) + 24;
            }
            String decodeString = decodeString(begin, key, length).intern();
            int nextStep = stateCounter + 99;
            stateIndex = nextStep % 128;
            if (nextStep % 2 == 0) {
                ((OguryRewardSdkProvider) null).superHashCode();
                throw null;
            }
            return decodeString;
        }

        @Override
        public final Class getSdkClass() {
            int zero = 2 % 2;
            int step = stateIndex + 75;
            stateCounter = step % 128;
            if (step % 2 != 0) {
                Class<OguryReward> cls = OguryReward.class;
                ((OguryRewardSdkProvider) null).superHashCode();
                throw null;
            }
            Class<OguryReward> cls = OguryReward.class;
            int nextStep = stateIndex + 63;
            stateCounter = nextStep % 128;
            if (nextStep % 2 != 0) {
                ((OguryRewardSdkProvider) null).superHashCode();
                throw null;
            }
            return cls;
        }

        @Override
        public final BridgeBase createConfig() {
            int zero = 2 % 2;
            // getSecret runs before the bridge is built, so the counters move as with a direct
            // getSecret call.
            OguryBridge oguryBridge = new OguryBridge(getSecret());
            int step = stateIndex + 91;
            stateCounter = step % 128;
            int parity = step % 2;
            return oguryBridge;
        }

        @Override
        public final String getSecret() {
            int zero = 2 % 2;
            // Unlike getKey, this reads stateCounter and writes stateIndex.
            int step = stateCounter + 81;
            stateIndex = step % 128;
            int begin;
            char key;
            int length;
            if (step % 2 != 0) {
                begin = 23 - android.os.Process.getGidForName("");
                key = (char) Color.red(0);
                // TextUtils.lastIndexOf on an empty string returns -1, so this branch asks for 4 +
                // 1 = 5 chars.
                length = 4 - TextUtils.lastIndexOf("", '0');
            } else {
                begin = 18 >>> android.os.Process.getGidForName("");
                key = (char) Color.red(1);
                length = 3 >>> TextUtils.lastIndexOf("", '\u0016');
            }
            return decodeString(begin, key, length).intern();
        }

        // XOR-decodes a slice of charData with the key and a position-dependent multiplier.
        private static String decodeString(final int begin, final char key, final int length) {
            // Reads charData[begin] through charData[begin + length - 1], so begin + length must
            // not exceed charData.length.
            final char[] original = charData;
            final char[] chars = new char[length];
            synchronized (AdSettingsDecryptState.lock) {
                for (AdSettingsDecryptState.index = 0; AdSettingsDecryptState.index < length; AdSettingsDecryptState.index++) {
                    // The long product keyMultiplier * index is narrowed to its low 16 bits by the
                    // char cast. At index 0 that term is 0, so the first char depends only on the
                    // table and key.
                    chars[AdSettingsDecryptState.index] = (char) (original[AdSettingsDecryptState.index + begin] ^ (keyMultiplier * AdSettingsDecryptState.index) ^ key);
                }
            }
            return new String(chars);
        }

        // Called on a null receiver to raise a NullPointerException.
        private int superHashCode() {
            return super.hashCode();
        }
    }

    private static int stateCounter = 0;
    private static int stateIndex = 1;
    /**
     * Subtracted from every char after key is added, so the net shift per char is key - 151.
     */
    private static int charShift = 151;

    @Override
    public final String getKey() {
        String decodeString;
        int zero = 2 % 2;
        int step = stateIndex + 43;
        stateCounter = step % 128;
        // Parity picks between a non-reversed and a reversed decode. The scroll-friction sign adds
        // or subtracts 1 from the length, and currentThreadTimeMillis is never below -1, so its
        // comparison yields 1.
        if (step % 2 == 0) {
            float scrollFriction = ViewConfiguration.getScrollFriction();
            int length = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 17;
            int offset = 4 - TextUtils.getOffsetAfter("", 0);
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            decodeString = decodeString("", length, false, offset, 249 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
        } else {
            float scrollFriction = ViewConfiguration.getScrollFriction();
            int length = 51 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
            int offset = 4 << TextUtils.getOffsetAfter("", 1);
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            decodeString = decodeString("", length, true, offset, 20756 / (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
        }
        return decodeString.intern();
    }

    @Override
    public final Class getSdkClass() {
        int zero = 2 % 2;
        int step = stateCounter + 5;
        stateIndex = step % 128;
        int parity = step % 2;
        // The counters are advanced around this lookup.
        Class<Presage> cls = Presage.class;
        int nextStep = stateCounter + 105;
        stateIndex = nextStep % 128;
        if (nextStep % 2 == 0) {
            int trap = 60 / 0;
            return cls;
        }
        return cls;
    }

    @Override
    public final BridgeBase createConfig() {
        int zero = 2 % 2;
        // The adapter is built from a freshly decoded secret.
        PresageAdapter presageAdapter = new PresageAdapter(getSecret());
        int step = stateCounter + 31;
        stateIndex = step % 128;
        int parity = step % 2;
        return presageAdapter;
    }

    @Override
    public final String getSecret() {
        int zero = 2 % 2;
        int step = stateCounter + 117;
        stateIndex = step % 128;
        int parity = step % 2;
        // View.resolveSizeAndState(0, 0, 0) is 0, so length is 5.
        int length = 5 - View.resolveSizeAndState(0, 0, 0);
        int offset = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1;
        long uptimeMillis = SystemClock.uptimeMillis();
        // getMinimumFlingVelocity() >> 16 is 0 for velocities below 65536, so offset is 1. With
        // positive uptime, key is 264 and each char is shifted by 264 - 151 = 113.
        String intern = decodeString("", length, true, offset, (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 263).intern();
        int nextStep = stateIndex + 97;
        stateCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            ((PresageSdkProvider) null).superHashCode();
            throw null;
        }
        return intern;
    }

    // Shifts each char by key minus charShift, then optionally rotates by offset and reverses.
    private static String decodeString(final String cipher, final int length, final boolean reverse, final int offset, final int key) {
        // The cipher must hold at least length chars, since src is indexed up to length - 1.
        final char[] src = (cipher != null ? cipher.toCharArray() : null);
        synchronized (DecodeState.lock) {
            final char[] temp = new char[length];
            for (DecodeState.index = 0; DecodeState.index < length; DecodeState.index++) {
                DecodeState.current = src[DecodeState.index];
                // The sum is narrowed to char before charShift is subtracted, and each step wraps
                // modulo 65536.
                temp[DecodeState.index] = (char) (DecodeState.current + key);
                temp[DecodeState.index] = (char) (temp[DecodeState.index] - charShift);
            }
            // Rotates left by offset, which must not exceed length. Example: length 5, offset 1
            // turns [a,b,c,d,e] into [b,c,d,e,a].
            if (offset > 0) {
                DecodeState.shift = offset;
                final char[] tmp = new char[length];
                System.arraycopy(temp, 0, tmp, 0, length);
                System.arraycopy(tmp, 0, temp, length - DecodeState.shift, DecodeState.shift);
                System.arraycopy(tmp, DecodeState.shift, temp, 0, length - DecodeState.shift);
            }
            // Reversal follows the rotation. Continuing the example, [b,c,d,e,a] becomes
            // [a,e,d,c,b].
            if (reverse) {
                final char[] dst = new char[length];
                for (DecodeState.index = 0; DecodeState.index < length; DecodeState.index++) {
                    dst[DecodeState.index] = temp[length - DecodeState.index - 1];
                }
                return new String(dst);
            }
            return new String(temp);
        }
    }

    // Called on a null receiver to raise a NullPointerException.
    private int superHashCode() {
        return super.hashCode();
    }
}
