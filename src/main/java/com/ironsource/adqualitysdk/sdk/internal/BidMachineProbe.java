/*
 * Reports BidMachine.class as its detection class, decodes two names through decrypt, and wraps
 * the second in a BidMachineDescriptor. decrypt runs a four-slot key and salt generator whose
 * output is XORed into each input char; its loop state lives in CipherState statics and is guarded
 * by CipherState.lock. The flowCounter/flowToggle statics are shared by every instance and
 * advanced without a lock.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import io.bidmachine.BidMachine;

public final class BidMachineProbe extends SdkProbe {
    private static int flowCounter = 0;
    private static int flowToggle = 1;
    /**
     * These three masks are XORed into every char decrypt produces, together with the generator
     * output and the input char.
     */
    private static long longMask = 0L;
    private static int intMask = 0;
    private static char charMask = '\u6cd9';

    @Override
    public final Class getProbeClass() {
        int unused = 2 % 2;
        int next = flowCounter + 75;
        flowToggle = next % 128;
        Class<BidMachine> probeClass;
        switch (next % 2 == 0 ? 9 : 56) {
            case 9:
                probeClass = BidMachine.class;
                try {
                    int trap = 83 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                probeClass = BidMachine.class;
                break;
        }
        return probeClass;
    }

    @Override
    public final AdapterBase createDescriptor() {
        int unused = 2 % 2;
        // Building the descriptor runs a full decrypt of the alternate name on each call.
        BidMachineDescriptor descriptor = new BidMachineDescriptor(getAlternateClassName());
        int next = flowCounter + 17;
        flowToggle = next % 128;
        switch (next % 2 == 0 ? 48 : 37) {
            case 48:
                try {
                    int trap = 89 / 0;
                    return descriptor;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return descriptor;
        }
    }

    @Override
    public final String getClassName() {
        int unused = 2 % 2;
        int next = flowToggle + 23;
        flowCounter = next % 128;
        int parity = next % 2;
        // The color is 1 when the counter sum is odd and 0 otherwise; Color.blue takes its low 8
        // bits and Color.green the next 8, so the seed is 1 or 0 and the salt offset is 0.
        int color = 0;
        switch (parity != 0 ? 74 : 0) {
            case 74:
                color = 1;
                break;
            default:
                break;
        }
        return decrypt("", (char) Color.blue(color), "\0\0\0\0", Color.green(color),
                "").intern();
    }

    @Override
    public final String getAlternateClassName() {
        int unused = 2 % 2;
        int next = flowCounter + 103;
        flowToggle = next % 128;
        char xv;
        int i1_col;
        switch (next % 2 == 0 ? 0 : 1) {
            case 0:
                xv = (char) (-1 % TextUtils.lastIndexOf("", '`', 0, 1));
                // The first branch takes the scroll delay modulo 5; for delays below 65536 the
                // second branch yields an offset of 0.
                i1_col = ViewConfiguration.getScrollDefaultDelay() % 5;
                break;
            default:
                xv = (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
                i1_col = ViewConfiguration.getScrollDefaultDelay() >> 16;
                break;
        }
        String result = decrypt("", xv, "\0\0\0\0", i1_col,
                "").intern();
        int after = flowCounter + 1;
        flowToggle = after % 128;
        int afterParity = after % 2;
        return result;
    }

    /**
     * keys and salt must each hold at least four chars, since slots 0..3 are read; a null text,
     * salt or keys leads to a NullPointerException at clone or length. The seed is XORed into key
     * slot 0 and the offset added to salt slot 2 before the loop.
     */
    private static String decrypt(String text, char seed, String salt, int offset, String keys) {
        char[] cloneKeys = keys != null ? keys.toCharArray() : null;
        char[] cloneSalt = salt != null ? salt.toCharArray() : null;
        final char[] cryptNewI = text != null ? text.toCharArray() : null;
        String result;

        synchronized (CipherState.lock) {
            char[] keyState = cloneKeys.clone();
            char[] saltState = cloneSalt.clone();
            keyState[0] = (char) (seed ^ keyState[0]);
            saltState[2] += (char) offset;
            int length = cryptNewI.length;
            char[] ochars = new char[length];
            for (CipherState.index = 0; CipherState.index < length; CipherState.index++) {
                int keyI = (CipherState.index + 2) % 4;
                int keyJ = (CipherState.index + 3) % 4;
                // At step i, key slot i % 4 times 32718 plus salt slot (i + 2) % 4, modulo 65535,
                // becomes the new key for slot (i + 3) % 4, while that slot's old key times 32718
                // plus the same salt, divided by 65535, becomes its new salt; for i = 0 this reads
                // key 0 and salt 2 and writes slot 3.
                CipherState.mixed = (char) ((keyState[CipherState.index % 4] * 32718 + saltState[keyI]) % 65535);
                saltState[keyJ] = (char) ((keyState[keyJ] * 32718 + saltState[keyI]) / 65535);
                keyState[keyJ] = CipherState.mixed;
                ochars[CipherState.index] =
                        (char) (keyState[keyJ] ^ cryptNewI[CipherState.index] ^ longMask ^ intMask ^ charMask);
            }
            result = new String(ochars);
        }
        return result;
    }
}
