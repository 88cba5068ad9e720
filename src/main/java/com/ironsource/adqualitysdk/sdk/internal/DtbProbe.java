/*
 * Gives the SDK probe a key name, an alias, the DTBAdRequest target class, and a provider wrapping
 * the alias. Both strings come from a private XOR stream decoder keyed by a static 64-bit value
 * and run under BufferState's shared lock. Static counter and cursor fields advance on each call,
 * each stepped from the other modulo 128, and their parity chooses the branch taken.
 * createProvider calls getAlias first, so it inherits that method's counter updates.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.text.TextUtils;

import com.amazon.device.ads.DTBAdRequest;

public final class DtbProbe extends SdkProbe {       
    
    @Override
    public final String getKeyName() {
        int i = 2 % 2;
        // With counter at 0, j is 75, so cursor starts at 75 after the first key lookup.
        int j = counter + 75;
        cursor = j % 128;
        int k = j % 2;
        String key = decodeXor("", -TextUtils.lastIndexOf("", '0', 0)).intern();
        int l = counter + 69;
        cursor = l % 128;
        switch (l % 2 == 0 ? 1 : 0) {
            case 0: {
                return key;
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
    public final BridgeBase createProvider() {
        int i = 2 % 2;
        // Decoding the alias here sets counter and cursor before j is computed.
        DtbProbeHandler provider = new DtbProbeHandler(getAlias());
        int j = cursor + 35;
        counter = j % 128;
        // An even j maps to 48, the case that returns the provider.
        switch (j % 2 != 0 ? 77 : 48) {
            case 48: {
                return provider;
            }
            default: {
                try {
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
            }
        }
    }

    @Override
    public final String getAlias() {
        int i = 2 % 2;
        int j = cursor + 17;
        counter = j % 128;
        int k = j % 2;
        String alias = decodeXor("", -android.os.Process.getGidForName("")).intern();
        int l = counter + 119;
        cursor = l % 128;
        int m = l % 2;
        return alias;
    }

    @Override
    public final Class getTargetClass() {
        int i = 2 % 2;
        int j = counter + 107;
        cursor = j % 128;
        // Only an odd j reaches the default branch, and there only an odd k returns
        // DTBAdRequest.class.
        switch (j % 2 == 0 ? 18 : 15) {
            case 18: {
                Class<DTBAdRequest> targetClass = DTBAdRequest.class;
                try {
                    super.hashCode();
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
            }
            default: {
                Class<DTBAdRequest> targetClass2 = DTBAdRequest.class;
                int k = counter + 25;
                cursor = k % 128;
                switch (k % 2 == 0 ? 0 : 1) {
                    case 1: {
                        return targetClass2;
                    }
                    default: {
                        try {
                            super.hashCode();
                            throw null;
                        } catch (Throwable th2) {
                            throw th2;
                        }
                    }
                }
            }
        }
    }


    /**
     * counter and cursor stay in 0..127 through % 128.
     */
    private static int counter = 0;

    private static int cursor = 1;

    /**
     * The key feeds BufferState.prepare and is multiplied by each offset, but the char cast keeps
     * only the low 16 bits of that product.
     */
    private static long key = -5223121619429292363L;

    // Decodes a string by XOR with a stream derived from the key; the first four chars are a seed.
    private static String decodeXor(final String data, final int length) {
        final char[] secret = (data != null) ? data.toCharArray() : null;
        // BufferState.index and offset are static and shared, so the whole decode runs under
        // BufferState.lock.
        synchronized (BufferState.lock) {
            final char[] result = BufferState.prepare(DtbProbe.key, secret, length);
            // At index 5 the offset is 1, so the char is XORed with seed char result[1] and the
            // low 16 bits of the key; seed chars repeat every four positions.
            for (BufferState.index = 4; BufferState.index < result.length; ++BufferState.index) {
                BufferState.offset = BufferState.index - 4;
                final char[] result2 = result;
                final int index = BufferState.index;
                result2[index] ^= (result[BufferState.index % 4] ^ (char)(BufferState.offset * DtbProbe.key));
            }
            // The four seed chars are left out of the returned string.
            return new String(result, 4, result.length - 4);
        }
    }
}
