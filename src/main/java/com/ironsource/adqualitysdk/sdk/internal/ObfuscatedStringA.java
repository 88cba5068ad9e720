/*
 * Supplies an AdapterBase whose text comes from a private char-mixing routine, with an empty entry
 * map, a null class lookup and an enabled flag taken from step parity. Each override advances the
 * static counter and seed, kept in 0..127 by mod 128, so results depend on the order of calls
 * across all instances.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.view.View;
import android.view.ViewConfiguration;

import java.util.HashMap;
import java.util.Map;

public final class ObfuscatedStringA extends AdapterBase {
    private static int counter = 0;
    private static int seed = 1;
    private static long keyLong = 0L;
    private static int keyInt = 0;
    private static char keyChar = '\ua1d7';
    public ObfuscatedStringA(String str) {
        super(str);
    }
    @Override // com.ironsource.adqualitysdk.sdk.internal.AdapterBase
    public final String getText() {
        // With seed at its initial 1, step is 124, so counter becomes 124 and the parity is even.
        int step = seed + 123;
        counter = step % 128;
        int stepParity = step % 2;
        // The tap timeout shifted right by 16 is zero for any timeout under 65536, and
        // combineMeasuredStates(0, 0) is 0, so the offset equals the literal.
        String text = decode("", (char) (ViewConfiguration.getTapTimeout() >> 16), "\0\0\0\0", 226106832 - View.combineMeasuredStates(0, 0), "").intern();
        int nextStep = seed + 101;
        counter = nextStep % 128;
        if (nextStep % 2 != 0) {
            // always throws ArithmeticException
            int crash = 68 / 0;
        }
        return text;
    }

    @Override // com.ironsource.adqualitysdk.sdk.internal.AdapterBase
    final Class resolveClass(String str) {
        int step = counter + 73;
        seed = step % 128;
        int stepParity = step % 2;
        int nextStep = seed + 89;
        counter = nextStep % 128;
        if (nextStep % 2 != 0) {
            super.hashCode();
            throw null;
        }
        return null;
    }

    @Override // com.ironsource.adqualitysdk.sdk.internal.AdapterBase
    final Map<String, AdapterBase.Callback2> getEntries() {
        HashMap<String, AdapterBase.Callback2> map = new HashMap<>();
        int step = counter + 89;
        seed = step % 128;
        int stepParity = step % 2;
        return map;
    }

    @Override // com.ironsource.adqualitysdk.sdk.internal.AdapterBase
    public final boolean isEnabled() {
        // Enabled is true exactly when seed is odd, since seed + 29 is then even; with seed 1 it
        // returns true.
        int step = seed + 29;
        counter = step % 128;
        boolean enabled = step % 2 == 0;
        int nextStep = seed + 65;
        counter = nextStep % 128;
        int nextParity = nextStep % 2;
        return enabled;
    }

    // Decodes an embedded string constant.
    private static String decode(String input, char mask, String state, int offset, String key) {
        char[] keyChars = key != null ? key.toCharArray() : null;
        char[] stateChars = state != null ? state.toCharArray() : null;
        char[] inputChars = input != null ? input.toCharArray() : null;
        String result;
        // Holds CipherState.lock for the whole run because the loop uses CipherState's static
        // position and temp. At position p, temp is (key[p%4]*32718 + state[(p+2)%4]) mod 65535,
        // state[(p+3)%4] gets (key[(p+3)%4]*32718 + state[(p+2)%4]) / 65535, then key[(p+3)%4]
        // becomes temp and is XORed with the input char and the static key fields; the state
        // update reads key[(p+3)%4] before it is replaced, so these statements must keep their
        // order.
        synchronized (CipherState.lock) {
            char[] keyCopy = keyChars.clone();
            char[] stateCopy = stateChars.clone();
            keyCopy[0] = (char) (mask ^ keyCopy[0]);
            stateCopy[2] += (char) offset;
            int length = inputChars.length;
            char[] output = new char[length];
            CipherState.position = 0;
            while (CipherState.position < length) {
                int nextIndex = (CipherState.position + 2) % 4;
                int lastIndex = (CipherState.position + 3) % 4;
                CipherState.temp = (char) ((keyCopy[CipherState.position % 4] * 32718 + stateCopy[nextIndex]) % 65535);
                stateCopy[lastIndex] = (char) ((keyCopy[lastIndex] * 32718 + stateCopy[nextIndex]) / 65535);
                keyCopy[lastIndex] = CipherState.temp;
                output[CipherState.position] = (char) (int) (keyCopy[lastIndex] ^ inputChars[CipherState.position] ^ keyLong ^ keyInt ^ keyChar);
                CipherState.position++;
            }
            result = new String(output);
        }
        return result;
    }
}
