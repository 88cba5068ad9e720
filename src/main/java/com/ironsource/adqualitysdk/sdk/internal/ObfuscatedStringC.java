/*
 * Supplies an AdapterBase whose text comes from decodeSegment, with an empty entry map, a null
 * class lookup, isEnabled fixed at true and isReady taken from step parity. Each override advances
 * the static counter and seed in 0..127, shared by all instances.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.os.Process;

import java.util.HashMap;
import java.util.Map;

public final class ObfuscatedStringC extends AdapterBase {
    private static int counter = 0;
    private static int seed = 1;
    private static long key = -6074301744378840076L;
    public ObfuscatedStringC(String str) {
        super(str);
    }
    @Override // com.ironsource.adqualitysdk.sdk.internal.AdapterBase
    public final String getText() {
        int step = counter + 63;
        seed = step % 128;
        int stepParity = step % 2;
        int myTid = Process.myTid();
        // myTid() >> 22 is zero for any thread id below 4194304.
        String decodeSegment = decodeSegment("", myTid >> 22).intern();
        int nextStep = seed + 73;
        counter = nextStep % 128;
        if (nextStep % 2 != 0) {
            // always throws ArithmeticException
            int crash = 18 / 0;
        }
        return decodeSegment;
    }

    @Override // com.ironsource.adqualitysdk.sdk.internal.AdapterBase
    final Class resolveClass(String str) {
        int step = seed + 119;
        counter = step % 128;
        if (step % 2 != 0) {
            // always throws ArithmeticException
            int crash = 49 / 0;
        }
        return null;
    }

    @Override // com.ironsource.adqualitysdk.sdk.internal.AdapterBase
    final Map<String, AdapterBase.Callback2> getEntries() {
        HashMap<String, AdapterBase.Callback2> map = new HashMap<>();
        int step = counter + 29;
        seed = step % 128;
        if (step % 2 == 0) {
            super.hashCode();
            throw null;
        }
        return map;
    }

    @Override // com.ironsource.adqualitysdk.sdk.internal.AdapterBase
    public final boolean isEnabled() {
        int step = seed + 5;
        counter = step % 128;
        int stepParity = step % 2;
        int nextStep = seed + 83;
        counter = nextStep % 128;
        int nextParity = nextStep % 2;
        return true;
    }

    @Override // com.ironsource.adqualitysdk.sdk.internal.AdapterBase
    public final boolean isReady() {
        int step = counter + 9;
        seed = step % 128;
        int stepParity = step % 2;
        // Ready is true exactly when counter is even, since counter + 9 is then odd; with counter
        // 0 it returns true.
        boolean ready = stepParity != 0;
        int nextStep = seed + 71;
        counter = nextStep % 128;
        int nextParity = nextStep % 2;
        return ready;
    }

    // Decodes an embedded string constant.
    private static String decodeSegment(String input, int offset) {
        char[] charArray = input != null ? input.toCharArray() : null;
        // BufferState.fill is given key, input and offset; the first four chars of its array act
        // as a key block and are dropped from the result, so the string is four chars shorter than
        // that array. Each later char at i is XORed with fill[i % 4] and with (i - 4) * key,
        // computed in long and cut to its low 16 bits by the char cast; at i = 4 the product is 0,
        // so only fill[0] applies.
        synchronized (BufferState.lock) {
            char[] fill = BufferState.fill(key, charArray, offset);
            for (BufferState.index = 4; BufferState.index < fill.length; BufferState.index++) {
                BufferState.shift = BufferState.index - 4;
                fill[BufferState.index] = (char) (fill[BufferState.index] ^ (fill[BufferState.index % 4] ^ (BufferState.shift * key)));
            }
            return new String(fill, 4, fill.length - 4);
        }
    }
}
