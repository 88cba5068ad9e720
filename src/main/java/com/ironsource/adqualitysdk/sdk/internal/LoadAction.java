/*
 * Starts the load step of a refresh. It reads a string from the manager's local storage under a
 * key built by decodeString, and hands a LoadCallback bound to this action so the stored value
 * continues the flow. The held StartAction links back to the RefreshTask and its manager.
 * decodeString maps reversed input through charTable and subtracts charOffset, choosing a byte,
 * char or int-array source by two static flags.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.widget.ExpandableListView;

import java.io.UnsupportedEncodingException;

final class LoadAction extends Task2 {

    private static int flowCounter = 0;
    private static int flowSeed = 1;
    /**
     * Both flags start true and nothing in this class clears them, so decodeString takes the byte
     * path.
     */
    private static boolean decodeChars = true;
    private static boolean decodeBytes = true;
    private static int charOffset = 19;
    private static char[] charTable = {};

    /**
     * Package-visible so LoadTask can walk LoadCallback, LoadAction, StartAction, RefreshTask to
     * reach the manager and the request flags.
     */
    final StartAction startAction;
    LoadAction(StartAction action) {
        this.startAction = action;
    }

    @Override
    public final void onStart() throws UnsupportedEncodingException {
        int zero = 2 % 2;
        LocalStorage store = AdQualityManager.getLocalStorage(this.startAction.outer.manager);
        String key = decodeString(null, ExpandableListView.getPackedPositionGroup(0L) + 127, null, "").intern();

        // The result arrives asynchronously through LoadCallback, so onStart itself returns before
        // the value is known.
        store.fetchString(key, new LoadCallback(this));

        int i = flowSeed + 99;
        flowCounter = i % 128;
        int i2 = i % 2;
    }

    // Decodes an obfuscated string constant through a lookup table.
    private static String decodeString(String str, int offset, int[] codes, String s) throws UnsupportedEncodingException {
        // ISO-8859-1 turns each char up to 255 into one byte. Java bytes are signed, so values
        // above 127 become negative before offset is added.
        byte[] input = s == null ?
                null :
                s.getBytes("ISO-8859-1");
        char[] src = str == null ?
                null :
                str.toCharArray();

        String dstStr;
        // StringDecodeState's index and length are shared static fields, so the lock keeps
        // concurrent decodes from corrupting each other's loop.
        synchronized (StringDecodeState.lock) {
            char[] cipherKey = charTable;
            int cipherKeyOffset = charOffset;

            if (decodeBytes) {
                char[] dst = new char[StringDecodeState.length = input.length];
                StringDecodeState.index = 0;
                while (StringDecodeState.index < StringDecodeState.length) {
                    // Input is read from its last byte forward, so the output is reversed. For
                    // example, a last byte of 5 with offset 127 reads charTable[132] and subtracts
                    // 19 to give the first output char.
                    dst[StringDecodeState.index] = (char) (cipherKey[input[StringDecodeState.length - 1 - StringDecodeState.index] + offset] - cipherKeyOffset);
                    StringDecodeState.index++;
                }
                // Returning inside the synchronized block still releases the lock.
                return new String(dst);
            }
            if (decodeChars) {
                char[] dst = new char[StringDecodeState.length = src.length];
                StringDecodeState.index = 0;
                while (StringDecodeState.index < StringDecodeState.length) {
                    // The char path subtracts offset from each source char instead of adding it,
                    // so its index range differs from the byte path.
                    dst[StringDecodeState.index] = (char) (cipherKey[src[StringDecodeState.length - 1 - StringDecodeState.index] - offset] - cipherKeyOffset);
                    StringDecodeState.index++;
                }
                return new String(dst);
            }
            char[] dst = new char[StringDecodeState.length = codes.length];
            StringDecodeState.index = 0;
            while (StringDecodeState.index < StringDecodeState.length) {
                dst[StringDecodeState.index] = (char) (cipherKey[codes[StringDecodeState.length - 1 - StringDecodeState.index] - offset] - cipherKeyOffset);
                StringDecodeState.index++;
            }
            dstStr = new String(dst);
        }
        return dstStr;
    }
}
