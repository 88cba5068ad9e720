/*
 * Gives the SDK probe a key name, an alias, a target class and a provider, with both strings
 * decoded at call time by a private block-cipher routine. getKeyName and getAlias choose one of
 * two length expressions from the parity of a static counter, decode with that length, and intern
 * the result. createProvider calls getAlias, so every provider carries a freshly decoded alias.
 * Each of the four overrides steps the static counters sequence and cursor modulo 128, so their
 * values depend on the order of earlier calls.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.view.ViewConfiguration;

import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;

public final class AdQualityProbe extends SdkProbe {
    
    @Override
    public final String getKeyName() {
        int i = 2 % 2;
        // With cursor at its initial 1, j is 14, sequence becomes 14, and the even j selects the
        // default branch.
        int j = cursor + 13;
        sequence = j % 128;
        String string;

        switch (j % 2 != 0 ? 0 : 1) {
            case 0: {
                // Java masks an int shift count to its low five bits, so << 93 shifts by 29.
                string = decodeXtea(new int[]{}, 114 >> (ViewConfiguration.getLongPressTimeout() << 93));
                break;
            }
            default:
                // A long-press timeout below 65536 ms shifts to 0, giving a length of 51.
                string = decodeXtea(new int[]{}, (ViewConfiguration.getLongPressTimeout() >> 16) + 51);
        }
        // Interning means repeated calls hand back one canonical String instance.
        String key = string.intern();
        int k = sequence + 33;
        cursor = k % 128;
        int m = k % 2;
        return key;
    }

    @Override
    public final BridgeBase createProvider() {
        int i = 2 % 2;
        // getAlias runs here and advances cursor before this method reads sequence.
        ProbeClassCheck provider = new ProbeClassCheck(getAlias());
        // Only an odd j reaches case 1, which returns the provider.
        int j = sequence + 79;
        cursor = j % 128;
        switch (j % 2 == 0 ? 0 : 1) {
            case 1: {
                return provider;
            }
            default: {
                try {
                    int k = 65 / 0;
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
        int j = sequence + 39;
        cursor = j % 128;
        String string;

        // Parity of sequence + 39 picks the length expression: an even sum takes case 21, any
        // other sum takes the default.
        switch (j % 2 == 0 ? 21 : 88) {
            case 21: {
                string = decodeXtea(new int[]{}, (54 >>> ViewConfiguration.getTapTimeout() / 102));
                break;
            }
            default:
                string = decodeXtea(new int[]{}, 14 - (ViewConfiguration.getTapTimeout() >> 16));
        }
        return string.intern();
    }

    @Override
    public final Class getTargetClass() {
        int i = 2 % 2;
        int j = sequence + 117;
        cursor = j % 128;
        int k = j % 2;
        Class<IronSourceAdQuality> targetClass = IronSourceAdQuality.class;
        int l = sequence + 117;
        cursor = l % 128;
        int m = l % 2;
        return targetClass;
    }


    /**
     * sequence and cursor stay within 0..127 through % 128, and each method reads one to write the
     * other.
     */
    private static int sequence = 0;

    private static int cursor = 1;

    /**
     * Key schedule for decodeXtea, which indexes entries 0 through 17 of a copy of it.
     */
    private static int[] keyData = new int[0];

    // Decodes a string from packed ints with a 16-round Feistel block cipher.
    private static String decodeXtea(final int[] data, final int length) {
        // The cipher's working values (index, left, right) are static fields of BlockCipher shared
        // by the probes, so the whole decode holds its lock.
        synchronized (BlockCipher.lock) {
            final char[] chars = new char[4];
            final char[] result = new char[data.length << 1];
            int left;
            int right;
            // Decoding works on a clone, so the applyKey calls before and after each block never
            // touch the static array.
            final int[] keyData = AdQualityProbe.keyData.clone();
            for (BlockCipher.index = 0; BlockCipher.index < data.length;) {
                // Two ints make one 64-bit block, each split into high and low chars and rejoined
                // as the left and right halves.
                chars[0] = (char)(data[BlockCipher.index] >> 16);
                chars[1] = (char)data[BlockCipher.index];
                chars[2] = (char)(data[BlockCipher.index + 1] >> 16);
                chars[3] = (char)data[BlockCipher.index + 1];
                BlockCipher.left = (chars[0] << 16) + chars[1];
                BlockCipher.right = (chars[2] << 16) + chars[3];
                BlockCipher.applyKey(keyData);
                // Each round XORs left with round key i, mixes feistel(left) into right, then
                // swaps the halves.
                for (int i = 0; i < 16; ++i) {
                    BlockCipher.left ^= keyData[i];
                    BlockCipher.right ^= BlockCipher.feistel(BlockCipher.left);
                    final int temp = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = temp;
                }
                // Reverses the swap made by the last round before whitening with keys 16 and 17.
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
                // Each input int yields two output chars, so block index i fills result positions
                // 2i to 2i+3.
                result[BlockCipher.index << 1] = chars[0];
                result[(BlockCipher.index << 1) + 1] = chars[1];
                result[(BlockCipher.index << 1) + 2] = chars[2];
                result[(BlockCipher.index << 1) + 3] = chars[3];
                BlockCipher.index += 2;
            }
            // The string keeps only the first length chars of the decoded buffer.
            return new String(result, 0, length);
        }
    }
}
