/*
 * Reports FairBid.class as its detection class, decodes two names with a position-keyed XOR, and
 * wraps the second in a FairBidDescriptor. Each name method passes decode an input string and a
 * seed taken from a view-configuration value; decode stores the seed in XorCipherState and runs
 * under its lock. The flowCounter/flowToggle statics are advanced on each call without a lock.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.view.ViewConfiguration;

import com.fyber.FairBid;

public final class FairBidProbe extends SdkProbe {
    private static int flowCounter = 0;
    private static int flowToggle = 1;
    /**
     * XORed into every decoded char; only its low 16 bits survive the narrowing to char.
     */
    private static long key = -2651844396521959229L;

    @Override
    public final Class getProbeClass() {
        int unused = 2 % 2;
        int next = flowCounter + 69;
        flowToggle = next % 128;
        Class<FairBid> probeClass;
        switch (next % 2 == 0 ? 25 : 32) {
            case 32:
                probeClass = FairBid.class;
                break;
            default:
                probeClass = FairBid.class;
                try {
                    int trap = 66 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int after = flowCounter + 13;
        flowToggle = after % 128;
        switch (after % 2 == 0 ? 51 : 1) {
            case 1:
                return probeClass;
            default:
                try {
                    int trap = 8 / 0;
                    return probeClass;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    @Override
    public final AdapterBase createDescriptor() {
        int unused = 2 % 2;
        // Building the descriptor runs a fresh decode of the alternate name on every call.
        FairBidDescriptor descriptor = new FairBidDescriptor(getAlternateClassName());
        int next = flowCounter + 27;
        flowToggle = next % 128;
        int parity = next % 2;
        return descriptor;
    }

    @Override
    public final String getClassName() {
        int unused = 2 % 2;
        int next = flowCounter + 99;
        flowToggle = next % 128;
        int parity = next % 2;
        final String encoded = "";
        String yo = decode(encoded,
                37171 - ( ViewConfiguration.getWindowTouchSlop() >> 8)).intern();
        int after = flowToggle + 3;
        flowCounter = after % 128;
        int afterParity = after % 2;
        return yo;
    }

    @Override
    public final String getAlternateClassName() {
        int unused = 2 % 2;
        int next = flowToggle + 61;
        flowCounter = next % 128;
        int parity = next % 2;
        final String encoded = "";

        String yo = decode(encoded,
                54601 -( ViewConfiguration.getTapTimeout() >> 16)).intern();
        int after = flowCounter + 123;
        flowToggle = after % 128;
        switch (after % 2 == 0 ? 0 : 1) {
            case 1:
                return yo;
            default:
                try {
                    ((FairBidProbe) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    private static String decode(String input, int seed) {
        char[] chars = input != null ? input.toCharArray() : null;
        String result;
        synchronized (XorCipherState.lock) {
            // Char i becomes input[i] ^ (i * seed) ^ key narrowed to 16 bits, so char 0 is just
            // input[0] ^ key. The seed and index are static XorCipherState fields, which is why
            // the loop holds the lock. A null input leaves chars null and fails with a
            // NullPointerException at chars.length.
            XorCipherState.key = seed;
            char[] decoded = new char[chars.length];
            for (XorCipherState.idx = 0; XorCipherState.idx < chars.length; XorCipherState.idx++) {
                decoded[XorCipherState.idx] = (char) (chars[XorCipherState.idx] ^ XorCipherState.idx * XorCipherState.key ^ key);
            }
            result = new String(decoded);
        }
        return result;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
