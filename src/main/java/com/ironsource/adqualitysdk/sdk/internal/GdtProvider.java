/*
 * Probes for the GDT ad SDK: getTargetClass returns GDTAdSdk, createAdapter wraps a GdtApiBridge
 * around the alias, and getName and getAlias rebuild their strings through decodeChars.
 * decodeChars copies a slice of the static charTable and then applies, in this order, an optional
 * chaining step, a rotation, a reversal and a subtraction. It holds DecodeState3.lock because its
 * loop index lives in a shared static field.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import com.qq.e.comm.managers.GDTAdSdk;

public final class GdtProvider extends SdkProbe {

    @Override
    public final String getName() {
        return decodeChars(new int[]{}, "", false).intern();
    }

    @Override
    public final Class getTargetClass() {
        return GDTAdSdk.class;
    }

    @Override
    public final AdapterBase createAdapter() {
        return new GdtApiBridge(getAlias());
    }

    @Override
    public final String getAlias() {
        return decodeChars(new int[]{}, "", false).intern();
    }


    private static char[] charTable = new char[]{};

    /**
     * params holds, in order, the start index into charTable, the char count, a value subtracted
     * from every char and a rotation amount; encoded supplies one flag byte per char.
     */
    private static String decodeChars(int[] params, String encoded, boolean reverse) {
        try {
            byte[] chars = encoded != null ? encoded.getBytes("") : null;

            synchronized (DecodeState3.lock) {
                int type = params[0];
                int numChars = params[1];
                int offset = params[2];
                int shift = params[3];

                char[] charTable = GdtProvider.charTable;
                char[] numbers = new char[numChars];

                // The steps below work on this copy, so the shared charTable is not changed.
                System.arraycopy(charTable, type, numbers, 0, numChars);

                if (chars != null) {
                    char[] tempNumbers = new char[numChars];
                    char offset1 = (char) 0;
                    for (DecodeState3.index = 0; DecodeState3.index < numChars; ++DecodeState3.index) {
                        char temp;
                        // Each char becomes twice its value, plus one when its flag is 1, minus
                        // the previous result; for example, values 3 and 4 with flags 1 and 0 give
                        // 6 + 1 - 0 = 7, then 8 - 7 = 1.
                        if (chars[DecodeState3.index] == 1) {
                            temp = (char) ((numbers[DecodeState3.index] << 1) + 1 - offset1);
                        } else {
                            temp = (char) ((numbers[DecodeState3.index] << 1) - offset1);
                        }
                        tempNumbers[DecodeState3.index] = temp;
                        offset1 = temp;
                    }
                    numbers = tempNumbers;
                }

                if (shift > 0) {
                    char[] shifted = new char[numChars];
                    System.arraycopy(numbers, 0, shifted, 0, numChars);
                    // Rotates left by shift: with 5 chars and shift 2, [a,b,c,d,e] becomes
                    // [c,d,e,a,b].
                    System.arraycopy(shifted, 0, numbers, numChars - shift, shift);
                    System.arraycopy(shifted, shift, numbers, 0, numChars - shift);
                }

                if (reverse) {
                    char[] reversedNumbers = new char[numChars];
                    for (DecodeState3.index = 0; DecodeState3.index < numChars; ++DecodeState3.index) {
                        reversedNumbers[DecodeState3.index] = numbers[numChars - DecodeState3.index - 1];
                    }
                    numbers = reversedNumbers;
                }

                // The subtraction below uses params[2], the same value as offset, and is skipped
                // when it is zero or negative.
                if (offset > 0) {
                    for (DecodeState3.index = 0; DecodeState3.index < numChars; ++DecodeState3.index) {
                        numbers[DecodeState3.index] = (char) (numbers[DecodeState3.index] - params[2]);
                    }
                }

                return new String(numbers);
            }
        } catch (Throwable thrown) {
            // Any failure, including a checked exception from getBytes, leaves through sneakyThrow
            // unchanged and unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as it is, while
        // callers see only a RuntimeException return type.
        throw (T) thrown;
    }

}
