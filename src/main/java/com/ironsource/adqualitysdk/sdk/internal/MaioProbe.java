/*
 * Supplies the Maio SDK's name, its MaioAds entry class and its version to the SdkProbe framework,
 * and builds a MaioAdsBridge adapter carrying that version. Name and version strings come from
 * decryptString, which copies a slice of the shared char table and then applies a flag-driven
 * doubling step, a left rotation, an optional reversal and a subtraction. The two static counters
 * are advanced modulo 128 by every method, and their parity picks between branches. Decoding holds
 * DecodeState3.lock because its loop index is a shared static field.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import jp.maio.sdk.android.MaioAds;

public final class MaioProbe extends SdkProbe {

    // Flow counters; their parity picks the branch taken
    private static int flowCounter = 0;
    private static int branchCounter = 1;

    @Override
    public final String getSdkName() {
        int next = branchCounter + 113;
        flowCounter = next % 128;
        String name;
        if (next % 2 != 0) {
            name = decryptString(new int[]{},
                    "",
                    false);
        } else {
            name = decryptString(new int[]{},
                    "",
                    false);
        }
        // intern returns the canonical instance, so repeated calls hand back the same String
        // object.
        String interned = name.intern();
        int after = flowCounter + 99;
        branchCounter = after % 128;
        if (after % 2 == 0) {
            int trap = 22 / 0;
        }
        return interned;
    }

    @Override
    public final Class getSdkClass() {
        int next = flowCounter + 11;
        branchCounter = next % 128;
        Class<MaioAds> sdkClass = MaioAds.class;
        int after = branchCounter + 25;
        flowCounter = after % 128;
        return sdkClass;
    }

    @Override
    public final AdapterBase createAdapter() {
        // The adapter is built from getSdkVersion, so it carries the same decoded version string
        // this probe reports.
        MaioAdsBridge adapter = new MaioAdsBridge(getSdkVersion());
        int next = flowCounter + 123;
        branchCounter = next % 128;
        if (next % 2 == 0) {
            int trap = 11 / 0;
        }
        return adapter;
    }

    @Override
    public final String getSdkVersion() {
        int next = branchCounter + 41;
        flowCounter = next % 128;
        String version;
        if (next % 2 == 0) {
            version = decryptString(new int[]{}, "\0\0\0\0", false);
        } else {
            version = decryptString(new int[]{}, "\0\0\0\0", true);
        }
        String interned = version.intern();
        int after = branchCounter + 9;
        flowCounter = after % 128;
        return interned;
    }

    private static char[] table = new char[]{};

    /**
     * dupNums must hold at least four ints: the start offset into table, the output length, a
     * value subtracted from every char when positive (kept as base64), and a left-rotation count;
     * offset plus length must fit inside table.
     */
    private static String decryptString(int[] dupNums, String s, boolean reverse) {
        try {
            byte[] t = s != null ? s.getBytes("") : null;

            // Every step below reads or writes DecodeState3.index, so the lock keeps concurrent
            // decodes from clobbering each other's position.
            synchronized (DecodeState3.lock) {
                int offset = dupNums[0];
                int length = dupNums[1];
                int base64 = dupNums[2];
                int rotate = dupNums[3];

                char[] encChar = table;
                char[] decChars = new char[length];

                System.arraycopy(encChar, offset, decChars, 0, length);

                if (t != null) {
                    char[] dest = new char[length];
                    char previous = '\0';
                    for (DecodeState3.index = 0; DecodeState3.index < length; DecodeState3.index++) {
                        // A flag byte of 1 gives twice the table char plus one minus the previous
                        // result, any other byte gives twice the char minus the previous result;
                        // for example char 3 with flag 1 after previous 0 gives 7, then char 2
                        // with flag 0 gives 4 minus 7, which wraps to 65533.
                        if (t[DecodeState3.index] == 1) {
                            dest[DecodeState3.index] = (char) ((decChars[DecodeState3.index] << 1) + (1 - previous));
                        } else {
                            dest[DecodeState3.index] = (char) ((decChars[DecodeState3.index] << 1) - previous);
                        }
                        previous = dest[DecodeState3.index];
                    }
                    decChars = dest;
                }

                if (rotate > 0) {
                    char[] dest = new char[length];
                    System.arraycopy(decChars, 0, dest, 0, length);
                    // Rotates left by rotate places: with length 5 and rotate 2, abcde becomes
                    // cdeab; rotate larger than length makes arraycopy throw
                    // IndexOutOfBoundsException.
                    System.arraycopy(dest, 0, decChars, length - rotate, rotate);
                    System.arraycopy(dest, rotate, decChars, 0, length - rotate);
                }

                if (reverse) {
                    char[] revChars = new char[length];
                    for (DecodeState3.index = 0; DecodeState3.index < length; DecodeState3.index++) {
                        revChars[DecodeState3.index] = decChars[length - DecodeState3.index - 1];
                    }
                    decChars = revChars;
                }

                // The subtraction is applied last, after rotation and reversal, and wraps modulo
                // 65536 like all char arithmetic.
                if (base64 > 0) {
                    for (DecodeState3.index = 0; DecodeState3.index < length; DecodeState3.index++) {
                        decChars[DecodeState3.index] = (char) (decChars[DecodeState3.index] - dupNums[2]);
                    }
                }

                return new String(decChars);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
