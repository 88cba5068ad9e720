/*
 * Provides an SdkProbe for the SmaatoSdk class, with a key and a secret each produced by
 * decodeString, and a KeyConfig built from the secret. Every public method moves the static
 * counters stateIndex and stateCounter, kept in 0..127 by % 128, and some methods branch on their
 * parity. decodeString treats its int array as 64-bit blocks, runs each through 16 Feistel rounds
 * keyed by keyTable, and returns the first length chars. It holds BlockCipher.lock while using
 * BlockCipher's shared fields.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.view.ViewConfiguration;

import com.smaato.sdk.core.SmaatoSdk;

public final class SmaatoSdkProvider extends SdkProbe {

    private static int stateCounter = 0;
    private static int stateIndex = 1;
    /**
     * decodeString clones this table for each call and reads entries 0 to 17: 16 round keys plus
     * two final XOR keys.
     */
    private static int[] keyTable = new int[]{};

    @Override
    public final String getKey() {
        int zero = 2 % 2;
        int step = stateCounter + 21;
        stateIndex = step % 128;
        String decodeString;
        // Even step: length is (getKeyRepeatDelay() + 47) * 79. Odd step: it is 29 for repeat
        // delays under 65536 ms.
        if (step % 2 == 0) {
            decodeString = decodeString(new int[]{}, (ViewConfiguration.getKeyRepeatDelay() + 47) * 79);
        } else {
            decodeString = decodeString(new int[]{}, 29 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
        }
        return decodeString.intern();
    }

    @Override
    public final Class getSdkClass() {
        int zero = 2 % 2;
        int step = stateIndex + 103;
        stateCounter = step % 128;
        if (step % 2 != 0) {
            Class<SmaatoSdk> cls = SmaatoSdk.class;
            throw null;
        }
        Class<SmaatoSdk> cls = SmaatoSdk.class;
        int nextStep = stateCounter + 15;
        stateIndex = nextStep % 128;
        if (nextStep % 2 == 0) {
            ((SmaatoSdkProvider) null).superHashCode();
            throw null;
        }
        return cls;
    }

    @Override
    public final BridgeBase createConfig() {
        int zero = 2 % 2;
        // Each config holds a newly decoded secret, and building it advances the counters through
        // getSecret.
        KeyConfig keyConfig = new KeyConfig(getSecret());
        int step = stateCounter + 73;
        stateIndex = step % 128;
        int parity = step % 2;
        return keyConfig;
    }

    @Override
    public final String getSecret() {
        int zero = 2 % 2;
        int step = stateIndex + 125;
        stateCounter = step % 128;
        // Odd step: Java masks the shift count to its low five bits, so this is 17 >> ((tapTimeout
        // + 124) & 31). Even step: the length is 6 for tap timeouts under 65536.
        String decodeString = decodeString(new int[]{}, step % 2 != 0 ? 17 >> ViewConfiguration.getTapTimeout() + 124 : (ViewConfiguration.getTapTimeout() >> 16) + 6);
        String intern = decodeString.intern();
        int nextStep = stateCounter + 9;
        stateIndex = nextStep % 128;
        int parity = nextStep % 2;
        return intern;
    }

    // Decrypts pairs of ints as 64-bit blocks with a 16-round Feistel cipher keyed by keyTable.
    private static String decodeString(final int[] array, final int length) {
        final char[] c = new char[4];
        // Each int yields two chars, so the output holds twice as many chars as the array has
        // ints.
        final char[] chars = new char[array.length << 1];
        final int[] keys = keyTable.clone();
        synchronized (BlockCipher.lock) {
            // Steps by two ints per block, so the array length must be even.
            for (BlockCipher.index = 0; BlockCipher.index < array.length; BlockCipher.index += 2) {
                c[0] = (char)(array[BlockCipher.index] >> 16);
                c[1] = (char)array[BlockCipher.index];
                c[2] = (char)(array[BlockCipher.index + 1] >> 16);
                c[3] = (char)array[BlockCipher.index + 1];
                // Splitting into chars and recombining yields the original int values as the left
                // and right halves.
                BlockCipher.left  = (c[0] << 16) + c[1];
                BlockCipher.right = (c[2] << 16) + c[3];
                BlockCipher.setKeys(keys);
                for (int j = 0; j < 16; j++) {
                    BlockCipher.left  ^= keys[j];
                    // One round: XOR the left half with the round key, mix it into the right half,
                    // then swap the halves.
                    BlockCipher.right = BlockCipher.mix(BlockCipher.left) ^ BlockCipher.right;
                    final int tmp     = BlockCipher.left;
                    BlockCipher.left  = BlockCipher.right;
                    BlockCipher.right = tmp;
                }
                // Undoes the last round's swap before the final two keys are XORed in.
                final int tmp = BlockCipher.left;
                BlockCipher.left  = BlockCipher.right;
                BlockCipher.right = tmp;
                BlockCipher.right ^= keys[16];
                BlockCipher.left  ^= keys[17];
                final int finalL  = BlockCipher.left;
                final int finalR  = BlockCipher.right;
                // Each half is split back into two chars, high 16 bits first.
                c[0] = (char)(finalL >>> 16);
                c[1] = (char) finalL;
                c[2] = (char)(finalR >>> 16);
                c[3] = (char) finalR;
                BlockCipher.setKeys(keys);
                // Block i fills chars 2i to 2i + 3, matching the input's order.
                chars[BlockCipher.index << 1]         = c[0];
                chars[(BlockCipher.index << 1) + 1]   = c[1];
                chars[(BlockCipher.index << 1) + 2]   = c[2];
                chars[(BlockCipher.index << 1) + 3]   = c[3];
            }
            // length must not exceed chars.length; any chars past length are dropped.
            return new String(chars, 0, length);
        }
    }

    // Called on a null receiver to raise a NullPointerException.
    private int superHashCode() {
        return super.hashCode();
    }
}
