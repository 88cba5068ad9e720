/*
 * Gives the SDK probe a key name, an alias, the IronSourceAdQuality target class, and a provider
 * around the alias. Strings are decoded by a private routine that runs 16 TEA decryption rounds
 * over char pairs with four static char keys, under ByteCipherState's lock. The static counters
 * counter and seed step modulo 128 on each call, and their parity picks the branch. createProvider
 * depends on getAlias and so on its counter updates.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;

public final class MotionProbe extends SdkProbe {
    
    @Override
    public final String getKeyName() {
        int i = 2 % 2;
        // From counter 0, j is 3 and odd, so seed becomes 3 and case 1 uses the jump-tap timeout
        // form.
        int j = counter + 3;
        seed = j % 128;
        String string;

        switch (j % 2 == 0 ? 0 : 1) {
            case 1:
                // A jump-tap timeout below 65536 ms shifts to 0, giving a length of 51.
                string = decodeTea("", 51 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                break;
            default:
                string = decodeTea("", 100 >>> ViewConfiguration.getJumpTapTimeout() % 67);
        }
        String key = string.intern();
        int k = counter + 31;
        seed = k % 128;
        int l = k % 2;
        return key;
    }
    
    @Override
    public final Class getTargetClass() {
        int i = 2 % 2;
        int j = counter + 27;
        seed = j % 128;
        // An even j maps to case 78, while an odd j passes straight to the class lookup.
        switch (j % 2 == 0 ? 78 : 37) {
            case 78: {
                try {
                    int k = 78 / 0;
                    break;
                } catch (Throwable th) {
                    throw th;
                }
            }
        }
        Class<IronSourceAdQuality> targetClass = IronSourceAdQuality.class;
        int l = counter + 113;
        seed = l % 128;
        // An odd l maps to 7, the case that returns the class.
        switch (l % 2 == 0 ? 44 : 7) {
            case 7: {
                return targetClass;
            }
            default: {
                try {
                    throw null;
                } catch (Throwable th2) {
                    throw th2;
                }
            }
        }
    }

    @Override
    public final BridgeBase createProvider() {
        int i = 2 % 2;
        // The provider is built around a freshly decoded alias, so this also moves counter and
        // seed.
        ObfuscatedStringC provider = new ObfuscatedStringC(getAlias());
        int j = counter + 83;
        seed = j % 128;
        int k = j % 2;
        return provider;
    }


    @Override
    public final String getAlias() {
        int i = 2 % 2;
        int j = counter + 3;
        seed = j % 128;
        String string;

        switch (j % 2 == 0 ? 1 : 0) {
            case 0:
                string = decodeTea("", 10 - MotionEvent.axisFromString(""));
                break;
            default:
                string = decodeTea("", MotionEvent.axisFromString("") * 41);
        }
        String alias = string.intern();
        int k = seed + 99;
        counter = k % 128;
        // An even k maps to 18, the case that returns the alias.
        switch (k % 2 != 0 ? 35 : 18) {
            case 18: {
                return alias;
            }
            default: {
                try {
                    int l = 99 / 0;
                    return alias;
                } catch (Throwable th) {
                    throw th;
                }
            }
        }
    }


    /**
     * counter and seed stay in 0..127 through % 128, each written from the other.
     */
    private static int counter = 0;

    private static int seed = 1;

    /**
     * keyA and keyC mix into the update of the second char of a pair, and keyD and keyB into the
     * first.
     */
    private static char keyA = '\u4718';

    private static char keyB = '\ud342';

    private static char keyC = '\u3806';

    private static char keyD = '\u9bff';

    // Decodes a string with a 16-round TEA-style cipher over pairs of chars.
    private static String decodeTea(final String data, final int length) {
        final char[] secret = (data != null) ? data.toCharArray() : null;
        // ByteCipherState.index is static and shared, so each decode holds ByteCipherState.lock.
        synchronized (ByteCipherState.lock) {
            final char[] result = new char[secret.length];
            ByteCipherState.index = 0;
            final char[] t = new char[2];
            // Chars are consumed two at a time, so the input length must be even or index + 1 runs
            // past the end.
            while (ByteCipherState.index < secret.length) {
                t[0] = secret[ByteCipherState.index];
                t[1] = secret[ByteCipherState.index + 1];
                // total starts at 58224 and drops by 40503 per round, so after the first round it
                // is 17721. Addition binds tighter than ^, so each term is ((x << 4) + key) ^ (x +
                // total) ^ ((x >>> 5) + key).
                for (int total = 58224, rounds = 16; rounds > 0; --rounds) {
                    t[1] -= (char)((t[0] << 4) + MotionProbe.keyA ^ (t[0] + total) ^ (t[0] >>> 5) + MotionProbe.keyC);
                    t[0] -= (char)((t[1] << 4) + MotionProbe.keyD ^ (t[1] + total) ^ (t[1] >>> 5) + MotionProbe.keyB);
                    total -= 40503;
                }
                result[ByteCipherState.index] = t[0];
                result[ByteCipherState.index + 1] = t[1];
                ByteCipherState.index += 2;
            }
            // The returned string keeps the first length decoded chars.
            return new String(result, 0, length);
        }
    }
}
