/*
 * Step whose execute returns a new response holding null, marked through finish(), reading neither
 * the context nor the connection. toString yields text from decodeText. decodeText runs a
 * four-slot multiply-and-carry generator seeded from its arguments and XORs each generated value,
 * plus three static fields, into the input chars.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.text.TextUtils;

public final class StringConstant extends Step {

    private static int counter = 0;
    private static int segment = 1;
    /**
     * decodeSeed, position and decodeMask are XORed into every output char of decodeText; this
     * position is a static field, not the loop cursor.
     */
    private static long decodeSeed = 0L;
    private static int position = 0;
    private static char decodeMask = '\u11e5';

    @Override
    public final ResponseHolder execute(RequestContext aRequestContext, ConnectionInfo connectionInfo) {
        int i = 2 % 2;
        ResponseHolder responseHolder = new ResponseHolder(null);
        // finish() is applied before the holder is returned; the holder's value stays null.
        responseHolder.finish();
        int i2 = segment + 51;
        counter = i2 % 128;
        int i3 = i2 % 2;
        return responseHolder;
    }

    @Override
    public final String toString() {
        int i = 2 % 2;
        int i2 = counter + 57;
        segment = i2 % 128;
        int i3 = i2 % 2;
        // TextUtils.indexOf finds no '0' in an empty string and returns -1, so the char argument
        // is 0; the key text is four NUL chars.
        String str = decodeText("",
                (char) (TextUtils.indexOf("", '0', 0) + 1), "\0\0\0\0", TextUtils.getTrimmedLength("") - 548652079,
                "").intern();
        int i4 = segment + 69;
        counter = i4 % 128;
        int i5 = i4 % 2;
        return str;
    }

    // Decodes an obfuscated string constant
    private static String decodeText(String str, char chars, String keyText, int arg4, String param5) {
        // param5 and keyText must each hold at least four chars, since slots 0 to 3 are read; the
        // length of str sets the output length.
        char[] tempBuf = param5 != null ? param5.toCharArray() : null;
        char[] keyChars = keyText != null ? keyText.toCharArray() : null;
        char[] input = str != null ? str.toCharArray() : null;
        String result;
        synchronized (MixStateHolder.lock) {
            // The generator updates these copies in place as it runs.
            char[] tempBufCopy = tempBuf.clone();
            char[] keyCopy = keyChars.clone();
            // Seeding: the char argument is XORed into state slot 0, and arg4, cut to 16 bits, is
            // added to key slot 2.
            tempBufCopy[0] = (char) (chars ^ tempBufCopy[0]);
            keyCopy[2] += (char) arg4;
            int length = input.length;
            char[] unscrambledBuf = new char[length];
            MixStateHolder.position = 0;
            while (MixStateHolder.position < length) {
                int i4 = (MixStateHolder.position + 2) % 4;
                int i5 = (MixStateHolder.position + 3) % 4;
                // At position p the new state value is (state[p % 4] times 32718 plus key[(p + 2)
                // % 4]) mod 65535; the quotient of the same form for slot (p + 3) % 4 becomes that
                // key slot, and the new value replaces state slot (p + 3) % 4.
                MixStateHolder.carry = (char) ((tempBufCopy[MixStateHolder.position % 4] * 32718 + keyCopy[i4]) % 65535);
                keyCopy[i5] = (char) ((tempBufCopy[i5] * 32718 + keyCopy[i4]) / 65535);
                tempBufCopy[i5] = MixStateHolder.carry;
                unscrambledBuf[MixStateHolder.position] = (char) (tempBufCopy[i5] ^ input[MixStateHolder.position] ^ decodeSeed ^ position ^ decodeMask);
                MixStateHolder.position++;
            }
            result = new String(unscrambledBuf);
        }
        return result;
    }
}
