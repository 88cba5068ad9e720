/*
 * Implements the greater-or-equal comparison. matches turns the superclass's comparison result
 * into a boolean, and getSymbol yields the operator's text through a decoder that uses the first
 * four chars as a key. Both methods step the shared counters stateIndex and stateCounter, whose
 * parity selects the branch taken.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.text.TextUtils;

public final class GreaterOrEqualExpression
extends ComparisonOperation {
    /**
     * Mixed, scaled by position, into each decoded char.
     */
    private static long seed;
    private static int stateCounter;
    private static int stateIndex;

    public GreaterOrEqualExpression(Expression expression, Expression expression2, Context2 context2) {
        super(expression, expression2, context2);
    }

    /**
     * True when the comparison result is zero or positive. From stateIndex 1, 1 + 79 = 80 is even,
     * so matches(0) and matches(2) return true and matches(-1) returns false.
     */
    @Override
    final boolean matches(int n) {
        int n2 = 2 % 2;
        int n3 = stateIndex + 79;
        stateCounter = n3 % 128;
        if (n3 % 2 == 0) {
            switch (n >= 0 ? 1 : 0) {
                case 0:
                    return false;
                default: {
                    int n4 = stateCounter + 41;
                    stateIndex = n4 % 128;
                    int n5 = n4 % 2;
                    int n6 = stateCounter + 115;
                    stateIndex = n6 % 128;
                    int n7 = n6 % 2;
                    return true;
                }
            }
        }
        try {
            ((GreaterOrEqualExpression)null).superHashCode();
            throw null;
        }
        catch (Throwable throwable) {
            throw throwable;
        }
    }

    @Override
    public final String getSymbol() {
        int n = 2 % 2;
        int n2 = stateIndex + 117;
        stateCounter = n2 % 128;
        int n3 = n2 % 2;
        String string = GreaterOrEqualExpression.decodeString("\u255b\u45b4\u2565\ua8c5\u2bd7\u9310", TextUtils.getOffsetAfter("", 0)).intern();
        int n4 = stateIndex + 75;
        stateCounter = n4 % 128;
        switch (n4 % 2 == 0 ? 1 : 0) {
            case 1:
                return string;
            default:
                try {
                    throw null;
                }
                catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    // Decodes an obfuscated string constant; the first four chars are the key.
    private static String decodeString(String string, int n) {
        char[] arrc = string != null ? string.toCharArray() : null;
        String string2;
        synchronized (BufferState.lock) {
            // BufferState.transform builds the working array from seed, the input and the key. The
            // first four chars of its output then act as a repeating key for the rest.
            char[] arrc2 = BufferState.transform(seed, arrc, n);
            BufferState.index = 4;
            while (BufferState.index < arrc2.length) {
                BufferState.offset = BufferState.index - 4;
                // Worked case: the char at index 5 is XORed with the char at 5 % 4 = 1 and with 1
                // * seed, keeping the low 16 bits.
                arrc2[BufferState.index] = (char)(int)(arrc2[BufferState.index] ^ arrc2[BufferState.index % 4] ^ BufferState.offset * seed);
                BufferState.index++;
            }
            // The four key chars are left out, so the result is four chars shorter than the
            // transformed array.
            string2 = new String(arrc2, 4, arrc2.length - 4);
        }
        return string2;
    }

    /**
     * Gives access to the superclass hashCode.
     */
    private int superHashCode() {
        return super.hashCode();
    }

    static {
        seed = 1063470664077733196L;
        stateCounter = 0;
        stateIndex = 1;
    }
}
