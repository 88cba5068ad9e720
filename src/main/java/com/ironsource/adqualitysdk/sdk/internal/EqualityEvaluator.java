/*
 * Supplies the comparison hooks that EqualityExpression applies to its two operands: how a numeric
 * compare result is judged, how two strings are judged, and a reference test for other objects.
 * None of the three hooks returns true when its operands match: a compare result of 0, equal
 * strings, or the same reference. getSymbol produces the operator's text through decode, which
 * unmasks chars from BufferState.decryptChars.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.widget.ExpandableListView;

public final class EqualityEvaluator extends EqualityExpression {

    private static int index = 0;
    private static int offset = 1;
    private static long decodeKey = -5240609378749725126L;

    public EqualityEvaluator(Expression leftOperand, Expression rightOperand, ResponseListener aResponseListener) {
        super(leftOperand, rightOperand, aResponseListener);
    }

    @Override
    final boolean matches(int r) {
        int i = 2 % 2;
        // A compare result of 0 always gives false.
        if (r == 0) {
            int i2 = offset + 65;
            index = i2 % 128;
            int i3 = i2 % 2;
            return false;
        }
        int i2 = offset + 55;
        index = i2 % 128;
        return i2 % 2 == 0;
    }

    @Override
    final boolean equalStrings(String str, String str2) {
        int i = 2 % 2;
        int i2 = index + 19;
        offset = i2 % 128;
        if (i2 % 2 != 0) {
            if (str.equals(str2)) {
                return false;
            }
            int i3 = index + 79;
            offset = i3 % 128;
            if (i3 % 2 != 0) {
                return true;
            }
            super.hashCode();
            throw null;
        }
        str.equals(str2);
        super.hashCode();
        throw null;
    }

    @Override
    final boolean notSame(Object obj, Object obj2) {
        int i = 2 % 2;
        if (obj != obj2) {
            int i2 = index + 113;
            offset = i2 % 128;
            int i3 = index + 43;
            offset = i3 % 128;
            if (i3 % 2 == 0) {
                throw null;
            }
            return true;
        }
        return false;
    }

    @Override
    public final String getSymbol() {
        int i = 2 % 2;
        int i2 = index + 91;
        offset = i2 % 128;
        long j;
        if (i2 % 2 == 0) {
            j = 1L;
        } else {
            j = 0L;
        }
        // getPackedPositionGroup reads bits 32 to 62 of the packed value, and neither 0 nor 1 has
        // any set, so the argument is 0 on either branch.
        return decode("", ExpandableListView.getPackedPositionGroup(j)).intern();
    }

    // Decodes an obfuscated string constant
    private static String decode(String text, int packedPos) {
        char[] input = text != null ? text.toCharArray() : null;
        String result;
        // The lock guards BufferState.cursor and offset, which are shared across calls.
        synchronized (BufferState.lock) {
            char[] buffer = BufferState.decryptChars(decodeKey, input, packedPos);
            BufferState.cursor = 4;
            // The first four chars act as a key: each later char is XORed with key char cursor % 4
            // and with (cursor - 4) times decodeKey, cut to 16 bits.
            while (BufferState.cursor < buffer.length) {
                BufferState.offset = BufferState.cursor - 4;
                buffer[BufferState.cursor] = (char) (buffer[BufferState.cursor] ^ buffer[BufferState.cursor % 4] ^ BufferState.offset * decodeKey);
                BufferState.cursor++;
            }
            // The result drops the four key chars, so the buffer must hold at least four.
            result = new String(buffer, 4, buffer.length - 4);
        }
        return result;
    }
}
