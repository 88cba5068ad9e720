package com.ironsource.adqualitysdk.sdk.internal;

import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;

public final class IronSourceAdQualityProbe extends SdkProbe {
    private static int flowCounter = 0;
    private static int flowToggle = 1;
    /**
     * Multiplied by each output position in decode; only the low 16 bits of the product affect a
     * char.
     */
    private static long key = -2965515626901348173L;

    @Override
    public final String getClassName() {
        int unused = 2 % 2;
        int next = flowCounter + 89;
        flowToggle = next % 128;
        String encoded;
        switch (next % 2 == 0 ? 53 : 17) {
            case 17:
                // getPackedPositionGroup(0L) is 0, so both branches pass a seed of 1.
                encoded = decode("",
                        1 - ExpandableListView.getPackedPositionGroup(0L));
                break;
            default:
                encoded = decode("",
                        1 >> ExpandableListView.getPackedPositionGroup(0L));
                break;
        }
        return encoded.intern();
    }

    @Override
    public final Class getProbeClass() {
        int unused = 2 % 2;
        int next = flowToggle + 93;
        flowCounter = next % 128;
        int branch = next % 2 != 0 ? 51 : 23;
        int zero = 0;
        switch (branch) {
            case 23:
                break;
            default:
                try {
                    int trap = 58 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int after = flowToggle + 71;
        flowCounter = after % 128;
        switch (after % 2 != 0 ? 1 : zero) {
            case 0:
                return IronSourceAdQuality.class;
            default:
                try {
                    ((IronSourceAdQualityProbe) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    @Override
    public final AdapterBase createDescriptor() {
        int unused = 2 % 2;
        // The descriptor is built from a freshly decoded alternate name on every call.
        ObfuscatedStringB descriptor = new ObfuscatedStringB(getAlternateClassName());
        int next = flowToggle + 101;
        flowCounter = next % 128;
        switch (next % 2 != 0 ? 1 : 0) {
            case 0:
                return descriptor;
            default:
                try {
                    int trap = 53 / 0;
                    return descriptor;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    @Override
    public final String getAlternateClassName() {
        int unused = 2 % 2;
        int next = flowToggle + 69;
        flowCounter = next % 128;
        String encoded;
        switch (next % 2 != 0 ? 15 : 70) {
            case 70:
                encoded = decode("",
                        (ViewConfiguration.getFadingEdgeLength() >> 16) + 1);
                break;
            default:
                encoded = decode("",
                        1 % (ViewConfiguration.getFadingEdgeLength() % 59));
                break;
        }
        return encoded.intern();
    }

    // The first four chars of the prepared buffer act as the rolling key and are dropped from the result.
    private static String decode(String input, int seed) {
        char[] chars = input != null ? input.toCharArray() : null;
        String result;
        synchronized (PrefixCipherState.lock) {
            // The returned buffer is modified in place, and the loop leaves its first four chars
            // untouched.
            char[] decoded = PrefixCipherState.prepare(key, chars, seed);
            PrefixCipherState.index = 4;
            while (PrefixCipherState.index < decoded.length) {
                PrefixCipherState.position = PrefixCipherState.index - 4;
                // Char i becomes itself ^ decoded[i % 4] ^ (i - 4) * key narrowed to 16 bits, so
                // index 4 uses decoded[0] and no key term, and index 5 uses decoded[1] and the key
                // once.
                decoded[PrefixCipherState.index] = (char) (decoded[PrefixCipherState.index]
                        ^ decoded[PrefixCipherState.index % 4] ^ PrefixCipherState.position * key);
                PrefixCipherState.index++;
            }
            // A buffer shorter than four chars gives an out-of-range offset or negative count
            // here, which makes the String constructor throw StringIndexOutOfBoundsException.
            result = new String(decoded, 4, decoded.length - 4);
        }
        return result;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
