/*
 * Exposes the imported SDK's manager class, a version string and an identifier, plus a
 * MyTargetClassLookup built from that identifier. decodeStream rebuilds both strings with a
 * keystream: four key chars and four state chars advance together, one output char at a time. The
 * public methods advance the static counters modulo 128, and the parity of each step selects the
 * switch arm that varies the decoder's arguments.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.text.TextUtils;
import android.util.TypedValue;

import com.my.target.common.MyTargetManager;

public final class MyTargetStrings extends SdkProbe {
    // Counters that steer the opaque branches below.
    private static int branchState = 0;
    private static int branchSeed = 1;
    /**
     * seed, counter and mask are XORed into every output char; the long and int are narrowed to
     * their low 16 bits by the cast.
     */
    private static long seed = 0L;
    private static int counter = 0;
    private static char mask = '\u10a0';

    @Override
    public final String getVersionString() {
        int zero = 2 % 2;
        // From the initial branchSeed of 1 this step is 52, so case 1 runs; an empty needle is
        // found at start index 0, which leaves keyFlip at 0.
        int entryStep = branchSeed + 51;
        branchState = entryStep % 128;
        char keyFlip;
        int searched;
        switch (entryStep % 2 != 0 ? 0 : 1) {
            case 1:
                keyFlip = (char) TextUtils.indexOf("", "", 0, 0);
                searched = 48;
                break;
            default:
                keyFlip = (char) TextUtils.indexOf("", "", 0, 1);
                searched = 106;
                break;
        }
        return decodeStream("",
                keyFlip, "\0\0\0\0", -1 - TextUtils.indexOf("", (char) searched, 0), "").intern();
    }

    @Override
    public final Class getSdkClass() {
        int zero = 2 % 2;
        int entryStep = branchState + 35;
        branchSeed = entryStep % 128;
        int entryParity = entryStep % 2;
        Class<MyTargetManager> type = MyTargetManager.class;
        int exitStep = branchSeed + 87;
        branchState = exitStep % 128;
        int exitParity = exitStep % 2;
        return type;
    }

    @Override
    public final BridgeBase getAdapter() {
        int zero = 2 % 2;
        // The lookup is keyed by the decoded identifier, so getIdentifier runs first and advances
        // the counters.
        MyTargetClassLookup adapter = new MyTargetClassLookup(getIdentifier());
        int exitStep = branchSeed + 3;
        branchState = exitStep % 128;
        switch (exitStep % 2 != 0 ? 89 : 6) {
            case 6:
                return adapter;
            default:
                try {
                    ((MyTargetStrings) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    @Override
    public final String getIdentifier() {
        int zero = 2 % 2;
        int entryStep = branchSeed + 49;
        branchState = entryStep % 128;
        float complexToFloat;
        switch (entryStep % 2 != 0 ? 0 : 1) {
            case 1:
                // Neither 0 nor 1 has mantissa bits set, so complexToFloat yields 0 in both arms
                // and the sign test passes char 0.
                complexToFloat = TypedValue.complexToFloat(0);
                break;
            default:
                complexToFloat = TypedValue.complexToFloat(1);
                break;
        }
        String result = decodeStream("",
                (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1), "\0\0\0\0",
                TextUtils.indexOf("", "", 0), "").intern();
        int exitStep = branchSeed + 105;
        branchState = exitStep % 128;
        switch (exitStep % 2 != 0 ? 35 : 46) {
            case 46:
                return result;
            default:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    // Keystream cipher: key and state arrays advance together for each output char.
    private static String decodeStream(String encoded, char keyFlip, String initialState, int stateOffset, String keyText) {
        char[] keyChars = keyText != null ? keyText.toCharArray() : null;
        char[] stateChars = initialState != null ? initialState.toCharArray() : null;
        char[] encodedChars = encoded != null ? encoded.toCharArray() : null;
        String result;
        synchronized (CipherState.lock) {
            // The loop rewrites key and state in place, so it works on clones of the parsed
            // arrays.
            char[] key = keyChars.clone();
            char[] state = stateChars.clone();
            // keyFlip alters only the first key char and stateOffset only the third state char,
            // both before any output is produced.
            key[0] = (char) (keyFlip ^ key[0]);
            state[2] += (char) stateOffset;
            int length = encodedChars.length;
            char[] out = new char[length];
            CipherState.index = 0;
            while (CipherState.index < length) {
                // current and next sit two and three slots ahead of the index: index 0 uses slots
                // 2 and 3, index 1 uses slots 3 and 0, and the pattern repeats every four chars.
                int current = (CipherState.index + 2) % 4;
                int next = (CipherState.index + 3) % 4;
                // value is the remainder mod 65535 of the key at index % 4 and the current state.
                // The next state slot takes the quotient, computed from key[next] before that slot
                // is overwritten.
                CipherState.value = (char) ((key[CipherState.index % 4] * 32718 + state[current]) % 65535);
                state[next] = (char) ((key[next] * 32718 + state[current]) / 65535);
                key[next] = CipherState.value;
                int position = CipherState.index;
                char encodedChar = encodedChars[CipherState.index];
                // key[next] now holds the fresh value, so each output char is that keystream value
                // XORed with the input char and the three static fields.
                out[position] = (char) (key[next] ^ encodedChar ^ seed ^ counter ^ mask);
                CipherState.index++;
            }
            result = new String(out);
        }
        return result;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
