package com.ironsource.adqualitysdk.sdk.internal;

import android.text.TextUtils;

public final class SubtractOperation extends ArithmeticExpression {
    @Override
    public final Number subtract(Number a, Number b) {
        int zero = 2 % 2;
        int step = pathCounter + 109;
        pathSelector = step % 128;
        int stepParity = step % 2;
        switch (!(a instanceof Double) ? 65 : 94) {
            case 94:
                break;
            default:
                {
                    int next = pathSelector + 47;
                    pathCounter = next % 128;
                    int nextParity = next % 2;
                    int zeroCase = 0;
                    if (nextParity != 0) {
                        boolean rightIsDouble = b instanceof Double;
                        int branch;
                        try {
                            int trap = 71 / 0;
                            branch = rightIsDouble ? 13 : 81;
                        } catch (Throwable e) {
                            throw e;
                        }
                        switch (branch) {
                            case 13:
                                return a.doubleValue() - b.doubleValue();
                            default:
                                break;
                        }
                    } else if (b instanceof Double) {
                        break;
                    }
                    if (!(a instanceof Long)) {
                        int check = pathCounter + 65;
                        pathSelector = check % 128;
                        if (check % 2 == 0) {
                            boolean rightIsLong = b instanceof Long;
                            try {
                                ((SubtractOperation) null).superHashCode();
                                throw null;
                            } catch (Throwable e) {
                                throw e;
                            }
                        }
                        switch (!(b instanceof Long) ? 1 : zeroCase) {
                            case 1:
                                {
                                    Integer difference = a.intValue() - b.intValue();
                                    int last = pathCounter + 3;
                                    pathSelector = last % 128;
                                    if (last % 2 != 0) {
                                        return difference;
                                    }
                                    try {
                                        ((SubtractOperation) null).superHashCode();
                                        throw null;
                                    } catch (Throwable e) {
                                        throw e;
                                    }
                                }
                            default:
                                break;
                        }
                    }
                    return a.longValue() - b.longValue();
                }
        }
        return a.doubleValue() - b.doubleValue();
    }

    public SubtractOperation(Expression left, Expression right, Context2 ctx) {
        super(left, right, ctx);
    }

    @Override
    public final String getSymbol() {
        int zero = 2 % 2;
        int step = pathSelector + 71;
        pathCounter = step % 128;
        int length;
        int shift;
        switch (step % 2 != 0 ? 0 : 1) {
            case 0:
                length = -android.os.Process.getGidForName("");
                shift = 55 % TextUtils.getCapsMode("", 1, 1);
                break;
            default:
                length = -android.os.Process.getGidForName("");
                shift = 110 - TextUtils.getCapsMode("", 0, 0);
                break;
        }
        String symbol = decode("\u009b", length, (byte) shift).intern();
        int next = pathCounter + 109;
        pathSelector = next % 128;
        int nextParity = next % 2;
        return symbol;
    }
    private static int pathCounter = 0;
    private static int pathSelector = 1;
    private static char[] cipherTable = {'-'};
    private static char gridSize = '\u0001';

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
