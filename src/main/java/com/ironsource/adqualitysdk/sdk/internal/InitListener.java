/*
 * Turns the app context's init-timeout and no-connection signals into init-failure reports to the
 * manager. Each report carries its own ISAdQualityInitError code and a message string built at run
 * time by decodeString. decodeString shifts each char by an offset, optionally rotates the result
 * left, then optionally reverses it, all under a shared DecodeState lock.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;

final class InitListener implements AppContext.Listener {

    /**
     * flowCounter and flowSeed are advanced in turn by each callback and kept in 0..127 by % 128.
     * For example, from the initial seed 1, onInitTimeout sets flowCounter to 60 and then flowSeed
     * to 95.
     */
    private static int flowCounter = 0;
    private static int flowSeed = 1;
    /**
     * Subtracted from every char in decodeString after the caller's offset is added.
     */
    private static int charOffset = 128;

    private ManagerCallbacks parent;

    InitListener(ManagerCallbacks owner) {
        this.parent = owner;
    }

    @Override
    public final void onInitTimeout() {
        int zero = 2 % 2;
        int i = flowSeed + 59;
        flowCounter = i % 128;
        int i2 = i % 2;
        // The interned message is passed with CONFIG_LOAD_TIMEOUT. The last three decodeString
        // arguments are the length, the rotation and the per-char offset.
        AdQualityManager.notifyInitFailed(this.parent.manager, ISAdQualityInitError.CONFIG_LOAD_TIMEOUT,
                decodeString(false, 30 - TextUtils.indexOf("", "", 0), "", 35 - (android.os.Process.getThreadPriority(0) + 20 >> 6), 219 - TextUtils.lastIndexOf("", '0', 0, 0)).intern());
        int i3 = flowCounter + 35;
        flowSeed = i3 % 128;
        int i4 = i3 % 2;
    }

    @Override
    public final void onNoConnection() {
        int zero = 2 % 2;
        int i = flowSeed + 55;
        flowCounter = i % 128;
        int i2 = i % 2;
        // Reported with NO_NETWORK_CONNECTION; here the reverse flag is true, so the decoded chars
        // come out in reverse order.
        AdQualityManager.notifyInitFailed(this.parent.manager, ISAdQualityInitError.NO_NETWORK_CONNECTION,
                decodeString(true, 7 - Color.green(0), "", (ViewConfiguration.getTapTimeout() >> 16) + 21, 228 - (ViewConfiguration.getFadingEdgeLength() >> 16)).intern());
        int i3 = flowCounter + 105;
        flowSeed = i3 % 128;
        switch (i3 % 2 == 0 ? 1 : 0) {
            case 1:
                ((InitListener) null).superHashCode();
                throw null;
            default:
                return;
        }
    }

    // Decodes an obfuscated string constant.
    private static String decodeString(boolean reverse, int rotation, String encoded, int length, int offset) {
        // A null encoded string leaves dataStr null, so any positive length then fails on the
        // first index. The encoded string must hold at least length chars.
        boolean flag = encoded == null;
        char[] dataStr;
        switch (flag ? 1 : 0) {
            case 0:
                dataStr = encoded.toCharArray();
                break;
            default:
                dataStr = null;
        }
        char[] chars;
        // DecodeState's index, current and shift are shared static scratch fields, so every decode
        // holds this lock. Without it, concurrent calls would overwrite each other's loop index.
        synchronized (DecodeState.lock) {
            chars = new char[length];
            DecodeState.index = 0;
            while (DecodeState.index < length) {
                DecodeState.current = dataStr[DecodeState.index];
                // Each char becomes encoded + offset - charOffset, wrapped to 16 bits by the char
                // cast. For example, 65 with offset 219 gives 65 + 219 - 128 = 156.
                chars[DecodeState.index] = (char) (DecodeState.current + offset);
                chars[DecodeState.index] = (char) (chars[DecodeState.index] - charOffset);
                DecodeState.index++;
            }
            boolean rotate = rotation > 0;
            switch (rotate ? 1 : 0) {
                case 0:
                    break;
                default:
                    // The rotation moves the chars left by shift, for example "abcde" with
                    // rotation 2 becomes "cdeab". The shift must not exceed length, or arraycopy
                    // throws.
                    DecodeState.shift = rotation;
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    System.arraycopy(copy, 0, chars, length - DecodeState.shift, DecodeState.shift);
                    System.arraycopy(copy, DecodeState.shift, chars, 0, length - DecodeState.shift);
            }
            // Reversal runs after the rotation, so "cdeab" would end as "baedc".
            switch (reverse ? 1 : 0) {
                case 0:
                    break;
                default:
                    char[] reversed = new char[length];
                    DecodeState.index = 0;
                    while (DecodeState.index < length) {
                        reversed[DecodeState.index] = chars[(length - DecodeState.index) - 1];
                        DecodeState.index++;
                    }
                    chars = reversed;
            }
            String result = new String(chars);
            return result;
        }
    }

    /**
     * Returns Object's identity hash, since the superclass here is Object.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
