package com.ironsource.adqualitysdk.sdk.internal;

import android.view.KeyEvent;

public final class OrOperation extends BinaryNode {

    public OrOperation(Expression left, Expression right, Context2 ctx) {
        super(left, right, ctx);
    }

    @Override
    public final ResponseHolder evaluate(final RequestContext requestContext, final ConnectionInfo connectionInfo) {
        int zero = 2 % 2;
        final ResponseHolder resolve = this.left().resolve(requestContext, connectionInfo);
        boolean truthy = resolve.isTrue();
        int one = 1;
        switch (truthy ? 1 : 0) {
            case 1:
                {
                    int step = pathSelector + 119;
                    pathCounter = step % 128;
                    switch (step % 2 == 0 ? 0 : one) {
                        case 0:
                            return resolve;
                        default:
                            try {
                                ((OrOperation) null).superHashCode();
                                throw null;
                            } catch (Throwable e) {
                                throw e;
                            }
                    }
                }
            default:
                {
                    final ResponseHolder resolve2 = this.right().resolve(requestContext, connectionInfo);
                    int step = pathSelector + 3;
                    pathCounter = step % 128;
                    int stepParity = step % 2;
                    return resolve2;
                }
        }
    }

    @Override
    public final String getSymbol() {
        int zero = 2 % 2;
        int step = pathSelector + 91;
        pathCounter = step % 128;
        int stepParity = step % 2;
        String symbol = decode("\u00cf\u00cf", KeyEvent.normalizeMetaState(0) + 2,
                (byte) ((byte) KeyEvent.getModifierMetaStateMask() + 84)).intern();
        int next = pathSelector + 103;
        pathCounter = next % 128;
        switch (next % 2 != 0 ? 1 : 0) {
            case 1:
                try {
                    int trap = 78 / 0;
                    return symbol;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return symbol;
        }
    }
    private static int pathCounter = 0;
    private static int pathSelector = 1;
    private static char gridSize = '\u0001';
    private static char[] cipherTable = new char[] { '|' };

    // Decodes an obfuscated string by pairwise substitution over a character grid.
    private static String decode(String encoded, int length, byte shift) {
        char[] input = encoded != null ? encoded.toCharArray() : null;
        String result;
        synchronized (DecodeState2.lock) {
            char[] table = cipherTable;
            char size = gridSize;
            char[] output = new char[length];
            if (length % 2 != 0) {
                length--;
                output[length] = (char) (input[length] - shift);
            }
            if (length > 1) {
                DecodeState2.index = 0;
                while (DecodeState2.index < length) {
                    DecodeState2.first = input[DecodeState2.index];
                    DecodeState2.second = input[DecodeState2.index + 1];
                    if (DecodeState2.first == DecodeState2.second) {
                        output[DecodeState2.index] = (char) (DecodeState2.first - shift);
                        output[DecodeState2.index + 1] = (char) (DecodeState2.second - shift);
                    } else {
                        DecodeState2.rowA = DecodeState2.first / size;
                        DecodeState2.colA = DecodeState2.first % size;
                        DecodeState2.rowB = DecodeState2.second / size;
                        DecodeState2.colB = DecodeState2.second % size;
                        if (DecodeState2.colA == DecodeState2.colB) {
                            DecodeState2.rowA = ((DecodeState2.rowA + size) - 1) % size;
                            DecodeState2.rowB = ((DecodeState2.rowB + size) - 1) % size;
                            int firstIndex = DecodeState2.rowA * size + DecodeState2.colA;
                            int secondIndex = DecodeState2.rowB * size + DecodeState2.colB;
                            output[DecodeState2.index] = table[firstIndex];
                            output[DecodeState2.index + 1] = table[secondIndex];
                        } else if (DecodeState2.rowA == DecodeState2.rowB) {
                            DecodeState2.colA = ((DecodeState2.colA + size) - 1) % size;
                            DecodeState2.colB = ((DecodeState2.colB + size) - 1) % size;
                            int firstIndex = DecodeState2.rowA * size + DecodeState2.colA;
                            int secondIndex = DecodeState2.rowB * size + DecodeState2.colB;
                            output[DecodeState2.index] = table[firstIndex];
                            output[DecodeState2.index + 1] = table[secondIndex];
                        } else {
                            int firstIndex = DecodeState2.rowA * size + DecodeState2.colB;
                            int secondIndex = DecodeState2.rowB * size + DecodeState2.colA;
                            output[DecodeState2.index] = table[firstIndex];
                            output[DecodeState2.index + 1] = table[secondIndex];
                        }
                    }
                    DecodeState2.index += 2;
                }
            }
            result = new String(output);
        }
        return result;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
