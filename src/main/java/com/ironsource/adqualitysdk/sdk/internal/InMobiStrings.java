/*
 * Exposes the imported SDK's entry class, a version string and an identifier, plus an
 * InMobiAdapter built from that identifier. decodeXor rebuilds both strings at call time from an
 * input and a per-call key. Each public method advances the static counters modulo 128, and their
 * parity selects a switch arm.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.text.TextUtils;

import com.inmobi.sdk.InMobiSdk;

public final class InMobiStrings extends SdkProbe {
    // Counters that steer the opaque branches below.
    private static int branchState = 0;
    private static int branchSeed = 1;
    /**
     * Mixed into every decoded char; only its low 16 bits survive the final cast to char.
     */
    private static long keyMask = 6448437279653504504L;

    @Override
    public final String getVersionString() {
        int zero = 2 % 2;
        // From the initial branchSeed of 1 this step is 16, which is even, so the default arm
        // supplies the key.
        int entryStep = branchSeed + 15;
        branchState = entryStep % 128;
        int key;
        switch (entryStep % 2 != 0 ? 0 : 1) {
            case 0:
                // Color.green(1) reads bits 8 to 15 of 1, which are 0, so this arm's key is 0; the
                // other arm gives 0 + 60757.
                key = Color.green(1) * 60757;
                break;
            default:
                key = Color.green(0) + 60757;
                break;
        }
        String result = decodeXor("",
                key).intern();
        int exitStep = branchSeed + 123;
        branchState = exitStep % 128;
        int exitParity = exitStep % 2;
        return result;
    }

    @Override
    public final Class getSdkClass() {
        int zero = 2 % 2;
        int entryStep = branchSeed + 7;
        branchState = entryStep % 128;
        switch (entryStep % 2 != 0 ? 0 : 1) {
            case 0:
                {
                    Class<InMobiSdk> type = InMobiSdk.class;
                    try {
                        ((InMobiStrings) null).superHashCode();
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            default:
                return InMobiSdk.class;
        }
    }

    @Override
    public final BridgeBase getAdapter() {
        int zero = 2 % 2;
        // Constructing the adapter calls getIdentifier, which moves the counters before this
        // method's own step.
        InMobiAdapter adapter = new InMobiAdapter(getIdentifier());
        int exitStep = branchState + 61;
        branchSeed = exitStep % 128;
        int exitParity = exitStep % 2;
        return adapter;
    }

    @Override
    public final String getIdentifier() {
        int zero = 2 % 2;
        int entryStep = branchState + 103;
        branchSeed = entryStep % 128;
        int entryParity = entryStep % 2;
        // An empty needle is found at the start index, so indexOf returns 0 and the key is 39293.
        String result = decodeXor("", TextUtils.indexOf("", "", 0) + 39293).intern();
        int exitStep = branchState + 33;
        branchSeed = exitStep % 128;
        switch (exitStep % 2 == 0 ? 15 : 43) {
            case 43:
                return result;
            default:
                try {
                    int crash = 50 / 0;
                    return result;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    // XORs each char with its index times the key and the fixed mask.
    private static String decodeXor(String str, int key) {
        char[] chars = str != null ? str.toCharArray() : null;
        String result;
        synchronized (XorDecodeState.lock) {
            XorDecodeState.key = key;
            char[] out = new char[chars.length];
            XorDecodeState.index = 0;
            while (XorDecodeState.index < chars.length) {
                // Multiplication binds tighter than XOR, so char i is XORed with i*key and then
                // with the mask. At index 0 the key term is 0 and only the mask applies.
                out[XorDecodeState.index] = (char) (chars[XorDecodeState.index] ^ XorDecodeState.index * XorDecodeState.key ^ keyMask);
                XorDecodeState.index++;
            }
            result = new String(out);
        }
        return result;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
