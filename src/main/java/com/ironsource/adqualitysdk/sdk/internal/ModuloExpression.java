package com.ironsource.adqualitysdk.sdk.internal;

public final class ModuloExpression
extends ArithmeticExpression {
    private static int stateCounter;
    private static int stateIndex;
    private static char[] symbols;

    public ModuloExpression(Expression expression, Expression expression2, Context2 context2) {
        super(expression, expression2, context2);
    }

    @Override
    public final Number compute(Number number, Number number2) {
        int n = 2 % 2;
        boolean bl = number instanceof Double;
        int n2 = 1;
        switch (!bl ? 1 : 0) {
            case 0:
                break;
            default:
                if (number2 instanceof Double) {
                    break;
                }
                if (!(number instanceof Long)) {
                    int n3 = stateCounter + 3;
                    stateIndex = n3 % 128;
                    if (n3 % 2 != 0) {
                        boolean bl2 = number2 instanceof Long;
                        try {
                            ((ModuloExpression)null).superHashCode();
                            throw null;
                        }
                        catch (Throwable throwable) {
                            throw throwable;
                        }
                    }
                    switch (!(number2 instanceof Long) ? 0 : n2) {
                        case 0:
                            return number.intValue() % number2.intValue();
                        default:
                            break;
                    }
                }
                return number.longValue() % number2.longValue();
        }
        Double d = number.doubleValue() % number2.doubleValue();
        int n3 = stateIndex + 7;
        stateCounter = n3 % 128;
        if (n3 % 2 != 0) {
            return d;
        }
        try {
            throw null;
        }
        catch (Throwable throwable) {
            throw throwable;
        }
    }

    @Override
    public final String getSymbol() {
        int n = 2 % 2;
        int n2 = stateCounter + 113;
        stateIndex = n2 % 128;
        int n3 = n2 % 2;
        String string = ModuloExpression.decodeString(new int[]{0, 1, 0, 1}, "\u0001", true).intern();
        int n4 = stateIndex + 83;
        stateCounter = n4 % 128;
        int n5 = n4 % 2;
        return string;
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
                char[] arrc = symbols;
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

    private int superHashCode() {
        return super.hashCode();
    }

    static {
        symbols = new char[]{'\u0012'};
        stateCounter = 1;
        stateIndex = 0;
    }
}
