/*
 * Multiplies two numeric operand values for ArithmeticExpression, choosing the result type from
 * the operand types, and supplies the operator's text through getSymbol. getSymbol derives five
 * arguments from platform calls and passes them to decodeString. decodeString rebuilds text from
 * byteTable, or from shortTable when byteTable is null, as a running sum of masked table entries.
 * The static table fields are read only by decodeString, under a shared lock.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;

public final class MultiplyOperator extends ArithmeticExpression {

    private static short[] shortTable;
    private static int index = 0;
    private static int offset = 1;
    /**
     * Added to start to turn it into a table index.
     */
    private static int tableOffset = 350308739;
    /**
     * Added to the length argument, and to the table entry when the length comes from the table.
     */
    private static int lengthBias = 107;
    /**
     * Added to base to form the first output char.
     */
    private static int charBias = -61983608;
    private static byte[] byteTable = {0};

    public MultiplyOperator(Expression firstOperand, Expression secondOperand, ResponseListener aResponseListener) {
        super(firstOperand, secondOperand, aResponseListener);
    }

    /**
     * Promotion: a Double on either side gives Double, otherwise a Long on either side gives Long,
     * otherwise both go through intValue and give Integer. Integer and Long products wrap on
     * overflow, e.g. Integer 65536 times 65536 gives 0. Other Number types such as Float also
     * reach the int branch, so Float 2.5 times Integer 3 gives Integer 6.
     */
    @Override
    public final Number multiply(Number firstOperand, Number secondOperand) {
        int i = 2 % 2;
        int i2 = index + 25;
        offset = i2 % 128;
        int i3 = i2 % 2;
        if (!(firstOperand instanceof Double)) {
            int i4 = index + 91;
            offset = i4 % 128;
            if (i4 % 2 == 0) {
                throw null;
            }
            if (!(secondOperand instanceof Double)) {
                if (!(firstOperand instanceof Long)) {
                    int i5 = index + 53;
                    offset = i5 % 128;
                    int i6 = i5 % 2;
                    if (secondOperand instanceof Long) {
                        return Long.valueOf(firstOperand.longValue() * secondOperand.longValue());
                    }
                    return Integer.valueOf(firstOperand.intValue() * secondOperand.intValue());
                }
                return Long.valueOf(firstOperand.longValue() * secondOperand.longValue());
            }
        }
        return Double.valueOf(firstOperand.doubleValue() * secondOperand.doubleValue());
    }

    @Override
    public final String getSymbol() {
        int i = 2 % 2;
        int i2 = index + 115;
        offset = i2 % 128;
        int i3 = i2 % 2;
        // Gravity.getAbsoluteGravity(0, 0) is 0, so start is the negative of tableOffset and table
        // indexes are counted from 0.
        int start = -350308739 - Gravity.getAbsoluteGravity(0, 0);
        short delta = (short) (23 - TextUtils.indexOf("", "", 0, 0));
        int base = 61983650 - TextUtils.getOffsetBefore("", 0);
        byte mask = (byte) (Color.rgb(0, 0, 0) + 16777216);
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        // Thread CPU time is never below 0, so the sign comparison gives 1 and the length argument
        // is -106, which decodeString raises by lengthBias to 1.
        String intern = decodeString(start, delta, base, mask,
                (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) - 107).intern();
        int i4 = offset + 95;
        index = i4 % 128;
        if (i4 % 2 != 0) {
            super.hashCode();
            throw null;
        }
        return intern;
    }

    // Decodes an obfuscated string constant from the lookup tables
    private static String decodeString(int start, short delta, int base, byte mask, int lengthDelta) {
        String sb;
        // The lock guards the DecodeState4 fields, which all calls share.
        synchronized (DecodeState4.lock) {
            StringBuilder sb2 = new StringBuilder();
            int length = lengthDelta + lengthBias;
            // Only a sum of exactly -1 makes the length come from the table entry at tableOffset +
            // start, plus lengthBias, narrowed to byte or short.
            int fromTable = length == -1 ? 1 : 0;
            if (fromTable != 0) {
                if (byteTable != null) {
                    length = (byte) (byteTable[tableOffset + start] + lengthBias);
                } else {
                    length = (short) (shortTable[tableOffset + start] + lengthBias);
                }
            }
            // A length of 0 or less yields an empty string without touching the tables.
            if (length > 0) {
                // Reading starts at the last entry and moves down one per char; the extra 1 skips
                // the length entry when the length came from the table.
                DecodeState4.index = start + length - 2 + tableOffset + (fromTable != 0 ? 1 : 0);
                DecodeState4.key = mask;
                // The first char comes from base alone; each later char is the previous one plus
                // (table value plus delta, narrowed) XOR key, so one wrong entry shifts every char
                // after it.
                DecodeState4.current = (char) (base + charBias);
                sb2.append(DecodeState4.current);
                DecodeState4.previous = DecodeState4.current;
                DecodeState4.counter = 1;
                while (DecodeState4.counter < length) {
                    if (byteTable != null) {
                        byte value = byteTable[DecodeState4.index--];
                        DecodeState4.current = (char) (DecodeState4.previous + ((byte) (value + delta) ^ DecodeState4.key));
                    } else {
                        short value = shortTable[DecodeState4.index--];
                        DecodeState4.current = (char) (DecodeState4.previous + ((short) (value + delta) ^ DecodeState4.key));
                    }
                    sb2.append(DecodeState4.current);
                    DecodeState4.previous = DecodeState4.current;
                    DecodeState4.counter++;
                }
            }
            sb = sb2.toString();
        }
        return sb;
    }
}
