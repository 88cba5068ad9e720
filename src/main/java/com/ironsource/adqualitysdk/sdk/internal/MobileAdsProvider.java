/*
 * Describes the mobile ads SDK for the SdkProbe contract, with MobileAds as the target class.
 * getName and getVersion rebuild their strings with a block cipher over int pairs. createFactory
 * picks a wrapped or a plain PlainBridge depending on isClassPresent. Every decode locks on
 * BlockCipher.lock because the cipher's halves and counter are shared statics.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MobileAds;

public final class MobileAdsProvider extends SdkProbe {
    private static int stateA = 0;
    private static int stateB = 1;
    /**
     * Supplies the 18 subkeys used by decodeString. It is cloned on each call, so setKey never
     * receives the static array itself.
     */
    private static int[] keyTable = {};

    @Override
    public final String getName() {
        int zero = 2 % 2;
        int tick = stateB + 49;
        stateA = tick % 128;
        int tickParity = tick % 2;
        // Drawable.resolveOpacity(0, 0) returns 0 because both opacities are equal, so 36
        // characters are kept.
        String name = decodeString(new int[]{}, Drawable.resolveOpacity(0, 0) + 36).intern();
        int tick2 = stateA + 19;
        stateB = tick2 % 128;
        int tick2Parity = tick2 % 2;
        return name;
    }

    @Override
    public final Class getTargetClass() {
        int zero = 2 % 2;
        int tick = stateB + 51;
        stateA = tick % 128;
        if (tick % 2 != 0) {
            int trap = 32 / 0;
        }
        int tick2 = stateB + 69;
        stateA = tick2 % 128;
        if (tick2 % 2 != 0) {
            throw null;
        }
        return MobileAds.class;
    }

    @Override
    public final BridgeBase createFactory() {
        int zero = 2 % 2;
        int tick = stateA + 101;
        stateB = tick % 128;
        int tickParity = tick % 2;
        // Both branches carry the decoded version; only the bridge type depends on the class
        // check.
        if (isClassPresent()) {
            PlainBridge.Wrapped wrapped = new PlainBridge.Wrapped(getVersion());
            int tick2 = stateB + 121;
            stateA = tick2 % 128;
            int tick2Parity = tick2 % 2;
            return wrapped;
        }
        return new PlainBridge(getVersion());
    }

    private static boolean isClassPresent() {
        int zero = 2 % 2;
        int tick = stateA + 45;
        stateB = tick % 128;
        int tickParity = tick % 2;
        try {
            if (tickParity == 0) {
                Prode.check();
                ((MobileAdsProvider) null).superHashCode();
                throw null;
            }
            // When Prode.check() is true the lookup is skipped and the method reports true.
            // Otherwise the class named by a 38-character decoded string must load.
            if (!Prode.check()) {
                Class.forName(decodeString(new int[]{},
                        Drawable.resolveOpacity(0, 0) + 38).intern());
                return true;
            }
        } catch (Throwable e) {
            return false;
        }
        int tick2 = stateB + 61;
        stateA = tick2 % 128;
        int tick2Parity = tick2 % 2;
        return true;
    }

    @Override
    public final String getVersion() {
        int zero = 2 % 2;
        int tick = stateB + 29;
        stateA = tick % 128;
        int tickParity = tick % 2;
        String version = decodeString(new int[]{},
                4 - android.os.Process.getGidForName("")).intern();
        int tick2 = stateB + 13;
        stateA = tick2 % 128;
        if (tick2 % 2 != 0) {
            int trap = 89 / 0;
            return version;
        }
        return version;
    }

    // Decrypts pairs of ints as 64-bit blocks with a 16-round Feistel cipher.
    private static String decodeString(int[] encoded, int length) {
        String value;
        synchronized (BlockCipher.lock) {
            char[] block = new char[4];
            // Each int holds two chars, so n ints give 2n output chars before trimming to length.
            char[] result = new char[encoded.length << 1];
            int[] roundKeys = keyTable.clone();
            BlockCipher.counter = 0;
            // Ints are consumed in pairs, so encoded needs an even count. Each pair forms one
            // 64-bit block split into left and right halves.
            while (BlockCipher.counter < encoded.length) {
                block[0] = (char) (encoded[BlockCipher.counter] >> 16);
                block[1] = (char) encoded[BlockCipher.counter];
                block[2] = (char) (encoded[BlockCipher.counter + 1] >> 16);
                block[3] = (char) encoded[BlockCipher.counter + 1];
                BlockCipher.left = (block[0] << 16) + block[1];
                BlockCipher.right = (block[2] << 16) + block[3];
                BlockCipher.setKey(roundKeys);
                for (int round = 0; round < 16; round++) {
                    // Each round XORs a subkey into the left half, mixes that half through f into
                    // the right half, and then swaps the halves.
                    BlockCipher.right = BlockCipher.f(BlockCipher.left ^= roundKeys[round]) ^ BlockCipher.right;
                    int swap = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = swap;
                }
                // Undoes the last round's swap, then subkeys 16 and 17 are XORed into the two
                // halves.
                int swap = BlockCipher.left;
                BlockCipher.left = BlockCipher.right;
                BlockCipher.right = swap;
                BlockCipher.right = swap ^ roundKeys[16];
                BlockCipher.left ^= roundKeys[17];
                int leftValue = BlockCipher.left;
                int rightValue = BlockCipher.right;
                block[0] = (char) (BlockCipher.left >>> 16);
                block[1] = (char) BlockCipher.left;
                block[2] = (char) (BlockCipher.right >>> 16);
                block[3] = (char) BlockCipher.right;
                BlockCipher.setKey(roundKeys);
                result[BlockCipher.counter << 1] = block[0];
                result[(BlockCipher.counter << 1) + 1] = block[1];
                result[(BlockCipher.counter << 1) + 2] = block[2];
                result[(BlockCipher.counter << 1) + 3] = block[3];
                BlockCipher.counter += 2;
            }
            // Trimming to length lets the text end partway through a block, so length must not
            // exceed 2n.
            value = new String(result, 0, length);
        }
        return value;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
