/*
 * Implements the equality operator for the expression tree. The superclass supplies the operands,
 * and this class decides how a comparison result, two strings or two references count as equal,
 * and supplies the operator's display text. Every method advances the shared static counters
 * stateIndex and stateCounter modulo 128, and some use their parity to pick a branch, so the path
 * taken depends on the order of earlier calls to any of these methods.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.os.SystemClock;

public final class EqualsExpression
extends EqualityExpression {
    /**
     * Mixed into every char by decodeString, so changing it changes the text getSymbol returns.
     */
    private static long seed;
    /**
     * Counters kept in 0..127 by the % 128 on each update; they are shared by all instances and
     * all methods of the class.
     */
    private static int stateCounter;
    private static int stateIndex;

    public EqualsExpression(Expression expression, Expression expression2, Context2 context2) {
        super(expression, expression2, context2);
    }

    /**
     * Returns true exactly when the comparison result is 0. From the initial stateIndex of 1, 1 +
     * 19 = 20 is even, so the first call takes the returning branch: matches(0) is true and
     * matches(3) is false.
     */
    @Override
    final boolean matches(int n) {
        int n2 = 2 % 2;
        int n3 = stateIndex + 19;
        stateCounter = n3 % 128;
        if (n3 % 2 == 0) {
            switch (n == 0 ? 0 : 1) {
                case 0:
                    return true;
                default: {
                    int n4 = stateIndex + 115;
                    stateCounter = n4 % 128;
                    int n5 = n4 % 2;
                    return false;
                }
            }
        }
        try {
            throw null;
        }
        catch (Throwable throwable) {
            throw throwable;
        }
    }

    /**
     * Compares content through String.equals, so two distinct String objects with the same text
     * match; the first argument must be non-null.
     */
    @Override
    final boolean equalStrings(String string, String string2) {
        int n = 2 % 2;
        int n2 = stateCounter + 89;
        stateIndex = n2 % 128;
        int n3 = n2 % 2 == 0 ? 72 : 10;
        boolean bl = string.equals(string2);
        switch (n3) {
            case 10:
                break;
            default:
                try {
                    int n4 = 98 / 0;
                    break;
                }
                catch (Throwable throwable) {
                    throw throwable;
                }
        }
        int n4 = stateCounter + 87;
        stateIndex = n4 % 128;
        int n5 = n4 % 2;
        return bl;
    }

    /**
     * Identity test only: two equal but separate objects give false.
     */
    @Override
    final boolean equalReferences(Object object, Object object2) {
        int n = 2 % 2;
        int n2 = stateIndex + 23;
        stateCounter = n2 % 128;
        int n3 = n2 % 2;
        switch (object == object2 ? 51 : 35) {
            case 51: {
                int n4 = stateCounter + 15;
                stateIndex = n4 % 128;
                if (n4 % 2 == 0) {}
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public final String getSymbol() {
        int n = 2 % 2;
        int n2 = stateIndex + 119;
        stateCounter = n2 % 128;
        int n3 = n2 % 2 != 0 ? 62 : 32;
        // Only the sign of the uptime feeds the key, so for any positive uptime each branch passes
        // a fixed key.
        long l = SystemClock.uptimeMillis();
        String string;
        switch (n3) {
            case 62:
                string = EqualsExpression.decodeString("\uc6c2\u86d9", 16970 % (l < 1L ? -1 : (l == 1L ? 0 : 1)));
                break;
            default:
                string = EqualsExpression.decodeString("\uc6c2\u86d9", (l < 0L ? -1 : (l == 0L ? 0 : 1)) + 16410);
                break;
        }
        return string.intern();
    }

    // Decodes an obfuscated string constant with a position-dependent XOR.
    private static String decodeString(String string, int n) {
        char[] arrc = string != null ? string.toCharArray() : null;
        String string2;
        // The loop index and key live in shared static fields, so the lock stops concurrent
        // decodes from overwriting each other.
        synchronized (XorDecodeState.lock) {
            XorDecodeState.key = n;
            char[] arrc2 = new char[arrc.length];
            XorDecodeState.index = 0;
            while (XorDecodeState.index < arrc.length) {
                // Char i is XORed with i times the key and with seed, then cut to its low 16 bits;
                // position 0 is therefore XORed with seed alone.
                arrc2[XorDecodeState.index] = (char)(int)(arrc[XorDecodeState.index] ^ XorDecodeState.index * XorDecodeState.key ^ seed);
                XorDecodeState.index++;
            }
            string2 = new String(arrc2);
        }
        return string2;
    }

    static {
        stateCounter = 0;
        stateIndex = 1;
        seed = 2240082090965649151L;
    }
}
