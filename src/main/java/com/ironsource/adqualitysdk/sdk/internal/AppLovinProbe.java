/*
 * Gives the SDK probe a key name, an alias, a target class tied to AppLovinSdk, and a provider
 * built from the alias. Each string is decoded by a private block-cipher routine that shares
 * BlockCipher's static state and lock with the other probes, then interned. The static fields
 * counter and cursor advance on every call, each stepped from the other modulo 128, and their
 * parity selects the branch each method takes. Because createProvider calls getAlias, building a
 * provider also advances both counters.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.os.SystemClock;
import android.view.ViewConfiguration;

import com.applovin.sdk.AppLovinSdk;

public final class AppLovinProbe extends SdkProbe {

    @Override
    public final String getKeyName() {
        String string;
        int i = 2 % 2;
        // With counter at its initial 0, j is 11 and odd, so cursor becomes 11 and the default
        // branch is taken.
        int j = counter + 11;
        cursor = j % 128;
        switch (j % 2 == 0 ? 1 : 0) {
            case 1: {
                // The shift count 53 is masked to 21, so a touch slop below 2^21 leaves the length
                // at 31.
                string = decodeXtea(new int[]{}, 31 - (ViewConfiguration.getWindowTouchSlop() >>> 53));
                break;
            }
            default: {
                // A touch slop below 256 shifts to 0, giving a length of 28.
                string = decodeXtea(new int[]{}, (ViewConfiguration.getWindowTouchSlop() >> 8) + 28);
            }
        }
        String key = string.intern();
        int k = counter + 65;
        cursor = k % 128;
        int l = k % 2;
        return key;
    }

    @Override
    public final BridgeBase createProvider() {
        int i = 2 % 2;
        // The alias comes from getAlias, which moves counter before this method reads it.
        AppLovinProbeHandler provider = new AppLovinProbeHandler(getAlias());
        int j = counter + 59;
        cursor = j % 128;
        // Only an odd j returns the provider through case 1.
        switch (j % 2 == 0 ? 0 : 1) {
            case 1: {
                return provider;
            }
            default: {
                try {
                    int k = 3 / 0;
                    return provider;
                } catch (Throwable th) {
                    throw th;
                }
            }
        }
    }

    
    @Override
    public final String getAlias() {
        int i = 2 % 2;
        int j = counter + 21;
        cursor = j % 128;
        int k = j % 2;
        // Only the sign of the thread CPU time matters here: below -1 maps to -1, exactly -1 maps
        // to 0, and any larger value maps to 1.
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        // A non-negative thread time gives 1, so the decoded length is 8.
        String alias = decodeXtea(new int[]{}, (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 7).intern();
        int l = cursor + 75;
        counter = l % 128;
        // An even l selects case 32, which returns the alias.
        switch (l % 2 != 0 ? 57 : 32) {
            case 32: {
                return alias;
            }
            default: {
                try {
                    super.hashCode();
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
            }
        }
    }

    @Override
    public final Class getTargetClass() {
        int i = 2 % 2;
        int j = counter + 13;
        cursor = j % 128;
        // An odd j selects case 53, the only path that returns AppLovinSdk.class and updates
        // counter.
        switch (j % 2 == 0 ? 8 : 53) {
            case 53: {
                int k = cursor + 119;
                counter = k % 128;
                int l = k % 2;
                Class<AppLovinSdk> targetClass = AppLovinSdk.class;
                return targetClass;
            }
            default: {
                try {
                    super.hashCode();
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
            }
        }
    }


    /**
     * counter and cursor stay within 0..127 through % 128, and the methods alternate which one
     * they write.
     */
    private static int counter = 0;

    private static int cursor = 1;

    /**
     * Key schedule copied by decodeXtea before each decode.
     */
    private static int[] keyData = new int[0];

    // Decodes a string from packed ints with a 16-round Feistel block cipher.
    private static String decodeXtea(final int[] data, final int length) {
        // BlockCipher's index and halves are static, so decoding holds BlockCipher.lock to keep
        // calls from other probes from interleaving.
        synchronized (BlockCipher.lock) {
            final char[] chars = new char[4];
            final char[] result = new char[data.length << 1];
            int left;
            int right;
            // Working on a clone keeps applyKey from changing the static schedule.
            final int[] keyData = AppLovinProbe.keyData.clone();
            for (BlockCipher.index = 0; BlockCipher.index < data.length;) {
                chars[0] = (char)(data[BlockCipher.index] >> 16);
                chars[1] = (char)data[BlockCipher.index];
                chars[2] = (char)(data[BlockCipher.index + 1] >> 16);
                chars[3] = (char)data[BlockCipher.index + 1];
                BlockCipher.left = (chars[0] << 16) + chars[1];
                BlockCipher.right = (chars[2] << 16) + chars[3];
                BlockCipher.applyKey(keyData);
                // Sixteen rounds each XOR in round key i, mix feistel(left) into right, and swap
                // the halves.
                for (int i = 0; i < 16; ++i) {
                    BlockCipher.left ^= keyData[i];
                    BlockCipher.right ^= BlockCipher.feistel(BlockCipher.left);
                    final int temp = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = temp;
                }
                // Undoes the last round's swap before the final XORs with keys 16 and 17.
                final int temp2 = BlockCipher.left;
                BlockCipher.left = BlockCipher.right;
                BlockCipher.right = temp2;
                BlockCipher.right ^= keyData[16];
                BlockCipher.left ^= keyData[17];
                left = BlockCipher.left;
                right = BlockCipher.right;
                chars[0] = (char)(BlockCipher.left >>> 16);
                chars[1] = (char)BlockCipher.left;
                chars[2] = (char)(BlockCipher.right >>> 16);
                chars[3] = (char)BlockCipher.right;
                BlockCipher.applyKey(keyData);
                // Block index i writes output chars 2i to 2i+3, so the buffer is twice
                // data.length.
                result[BlockCipher.index << 1] = chars[0];
                result[(BlockCipher.index << 1) + 1] = chars[1];
                result[(BlockCipher.index << 1) + 2] = chars[2];
                result[(BlockCipher.index << 1) + 3] = chars[3];
                BlockCipher.index += 2;
            }
            // The string is cut to the requested length.
            return new String(result, 0, length);
        }
    }
}
