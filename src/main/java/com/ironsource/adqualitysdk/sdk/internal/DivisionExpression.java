package com.ironsource.adqualitysdk.sdk.internal;

public final class DivisionExpression
extends ArithmeticExpression {
    private static int stateCounter;
    private static int stateIndex;
    private static char[] tables;

    public DivisionExpression(Expression expression, Expression expression2, Context2 context2) {
        super(expression, expression2, context2);
    }

    @Override
    public final Number compute(Number number, Number number2) {
        int n = 2 % 2;
        int n2 = stateIndex + 95;
        stateCounter = n2 % 128;
        int n3 = n2 % 2;
        int n4 = 1;
        divideAsDouble: {
            if (n3 == 0) {
                boolean bl = number instanceof Double;
                int n5;
                try {
                    int n6 = 23 / 0;
                    n5 = !bl ? 1 : 0;
                }
                catch (Throwable throwable) {
                    throw throwable;
                }
                switch (n5) {
                    case 0:
                        break divideAsDouble;
                    default:
                        break;
                }
            } else if (number instanceof Double) {
                break divideAsDouble;
            }
            switch (number2 instanceof Double ? 0 : 1) {
                case 0:
                    break;
                default:
                    if (!(number instanceof Long) && !(number2 instanceof Long)) {
                        return number.intValue() / number2.intValue();
                    }
                    return number.longValue() / number2.longValue();
            }
        }
        Double d = number.doubleValue() / number2.doubleValue();
        int n5 = stateCounter + 59;
        stateIndex = n5 % 128;
        switch (n5 % 2 == 0 ? 0 : n4) {
            case 0:
                return d;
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
        int n2 = stateCounter + 125;
        stateIndex = n2 % 128;
        int n3 = n2 % 2;
        String string = DivisionExpression.decodeString(new int[]{0, 1, 3, 1}, null, true).intern();
        int n4 = stateIndex + 33;
        stateCounter = n4 % 128;
        switch (n4 % 2 == 0 ? 48 : 28) {
            case 28:
                return string;
            default:
                try {
                    int n5 = 41 / 0;
                    return string;
                }
                catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    // Decodes an obfuscated string constant from the character table.
    private static String decodeString(int[] arrn, String string, boolean bl) {
        try {
            byte[] arrby = string != null ? string.getBytes("ISO-8859-1") : null;
            String string2;
            synchronized (DecodeState3.lock) {
                int n = arrn[0];
                int n2 = arrn[1];
                int n3 = arrn[2];
                int n4 = arrn[3];
                char[] arrc = tables;
                char[] arrc2 = new char[n2];
                System.arraycopy(arrc, n, arrc2, 0, n2);
                if (arrby != null) {
                    char[] arrc3 = new char[n2];
                    DecodeState3.index = 0;
                    char c = '\u0000';
                    while (DecodeState3.index < n2) {
                        if (arrby[DecodeState3.index] == 1) {
                            arrc3[DecodeState3.index] = (char)((arrc2[DecodeState3.index] << 1) + 1 - c);
                        } else {
                            arrc3[DecodeState3.index] = (char)((arrc2[DecodeState3.index] << 1) - c);
                        }
                        c = arrc3[DecodeState3.index];
                        DecodeState3.index++;
                    }
                    arrc2 = arrc3;
                }
                if (n4 > 0) {
                    char[] arrc3 = new char[n2];
                    System.arraycopy(arrc2, 0, arrc3, 0, n2);
                    int n5 = n2 - n4;
                    System.arraycopy(arrc3, 0, arrc2, n5, n4);
                    System.arraycopy(arrc3, n4, arrc2, 0, n5);
                }
                if (bl) {
                    char[] arrc3 = new char[n2];
                    DecodeState3.index = 0;
                    while (DecodeState3.index < n2) {
                        arrc3[DecodeState3.index] = arrc2[n2 - DecodeState3.index - 1];
                        DecodeState3.index++;
                    }
                    arrc2 = arrc3;
                }
                if (n3 > 0) {
                    DecodeState3.index = 0;
                    while (DecodeState3.index < n2) {
                        arrc2[DecodeState3.index] = (char)(arrc2[DecodeState3.index] - arrn[2]);
                        DecodeState3.index++;
                    }
                }
                string2 = new String(arrc2);
            }
            return string2;
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    static {
        tables = new char[]{'2'};
        stateCounter = 1;
        stateIndex = 0;
    }
}
