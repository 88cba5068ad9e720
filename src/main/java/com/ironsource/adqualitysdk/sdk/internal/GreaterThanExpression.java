/*
 * Implements the strict greater-than comparison over the superclass's comparison result. It
 * supplies the operator's text with the same four-char-key decoding used by the greater-or-equal
 * operator. Its methods advance the static counters stateIndex and stateCounter, and their parity
 * selects which branch runs.
 */
package com.ironsource.adqualitysdk.sdk.internal;

public final class GreaterThanExpression
extends ComparisonOperation {
    private static long seed;
    private static int stateCounter;
    private static int stateIndex;

    public GreaterThanExpression(Expression expression, Expression expression2, Context2 context2) {
        super(expression, expression2, context2);
    }

    /**
     * From the initial stateIndex 1, 1 + 31 = 32 is even, which takes the 88 case. A positive
     * result returns true, since the inner switch has only a default, while 0 or a negative result
     * returns false.
     */
    @Override
    final boolean matches(int n) {
        int n2 = 2 % 2;
        int n3 = stateIndex + 31;
        stateCounter = n3 % 128;
        switch (n3 % 2 != 0 ? 52 : 88) {
            case 88: {
                int n4 = 0;
                if (n > 0) {
                    int n5 = stateCounter + 123;
                    stateIndex = n5 % 128;
                    switch (n5 % 2 != 0 ? 1 : n4) {
                        default:
                            return true;
                    }
                }
                return false;
            }
            default:
                try {
                    throw null;
                }
                catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    @Override
    public final String getSymbol() {
        int n = 2 % 2;
        int n2 = stateCounter + 101;
        stateIndex = n2 % 128;
        int n3;
        switch (n2 % 2 == 0 ? 23 : 57) {
            case 23:
                // The key comes from the calling thread's id, divided by 111 or shifted right by
                // 22 depending on the counter parity.
                n3 = android.os.Process.myTid() / 111;
                break;
            default:
                n3 = android.os.Process.myTid() >> 22;
                break;
        }
        String string = GreaterThanExpression.decodeString("\u9a47\u9a79\udca9\u8eee\u2c57", n3).intern();
        int n4 = stateIndex + 67;
        stateCounter = n4 % 128;
        int n5 = n4 % 2;
        return string;
    }

    // Decodes an obfuscated string constant; the first four chars are the key.
    private static String decodeString(String string, int n) {
        char[] arrc = string != null ? string.toCharArray() : null;
        String string2;
        synchronized (BufferState.lock) {
            // The transformed array carries its four key chars first, and every later char is
            // unmasked against one of them.
            char[] arrc2 = BufferState.transform(seed, arrc, n);
            BufferState.index = 4;
            while (BufferState.index < arrc2.length) {
                BufferState.offset = BufferState.index - 4;
                arrc2[BufferState.index] = (char)(int)(arrc2[BufferState.index] ^ arrc2[BufferState.index % 4] ^ BufferState.offset * seed);
                BufferState.index++;
            }
            // Drops the four key chars, keeping only the decoded text.
            string2 = new String(arrc2, 4, arrc2.length - 4);
        }
        return string2;
    }

    static {
        seed = 171003558131324562L;
        stateCounter = 0;
        stateIndex = 1;
    }
}
