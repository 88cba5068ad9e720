/*
 * Base type for evaluable expression nodes. Subclasses implement evaluate, and callers use
 * resolve, which keeps evaluating for as long as a step yields another Expression as its value.
 * Each node may hold a Context2; its size gives getLevel, and its string form is appended by
 * describe. Private static helpers rebuild strings from charTable through a fixed chain of
 * character transforms under a shared lock, and joinParts uses them to render argument arrays.
 */
package com.ironsource.adqualitysdk.sdk.internal;

public abstract class Expression {
    /**
     * May be null; getLevel and describe both check for that and fall back to -1 and the empty
     * string.
     */
    private Context2 context;

    public Expression(Context2 context) {
        this.context = context;
    }

    /**
     * A result whose value is itself an Expression is treated as a deferred step. It is evaluated
     * with the same scope and bridgeCall until a non-Expression value or a null result appears, so
     * chained deferrals unwind in a loop rather than by recursion.
     */
    public final EvalResult resolve(ExecutionScope scope, BridgeCall bridgeCall) {
        Expression expr = this;
        EvalResult finalResult = expr.evaluate(scope, bridgeCall);
        // A null result ends the loop and is returned as is.
        while (finalResult != null && finalResult.getValue() instanceof Expression) {
            expr = (Expression) finalResult.getValue();
            finalResult = expr.evaluate(scope, bridgeCall);
        }
        return finalResult;
    }

    public abstract EvalResult evaluate(ExecutionScope scope, BridgeCall bridgeCall);

    public final int getLevel() {
        if (this.context == null) {
            return -1;
        }
        return this.context.size();
    }

    public final String describe() {
        if (this.context != null) {
            return decryptString(new int[]{}, "", false).intern() + this.context;
        }
        return "";
    }

    /**
     * One decoded separator goes between parts. String parts are wrapped on both sides by the same
     * decoded string, while other parts go through StringBuilder.append(Object), so a null part
     * appears as null. An empty array yields an empty string.
     */
    static String joinParts(Object[] parts) {
        StringBuilder message = new StringBuilder();
        boolean first = true;
        for (Object part : parts) {
            if (!first) {
                message.append(decryptString(new int[]{}, "\0\0", false).intern());
            }
            first = false;
            if (part instanceof String) {
                message.append(decryptString(new int[]{}, "", true).intern()).append(part).append(decryptString(new int[]{}, "", true).intern());
            } else {
                message.append(part);
            }
        }
        return message.toString();
    }

    /**
     * params supplies offset, length, step to subtract and rotation count, in that order. input
     * becomes one key byte per char via ISO-8859-1, and a null input skips the key stage.
     */
    private static String decryptString(int[] params, String input, boolean reverse) {
        try {
            byte[] key = input != null ? input.getBytes("ISO-8859-1") : null;
            int offset = params[0];
            int length = params[1];
            int offstep = params[2];
            int extras = params[3];
            return decrypt(offset,
                    charTable,
                    length,
                    offstep,
                    key,
                    reverse,
                    extras);
        } catch (Throwable t) {
            // The throw form lets the compiler see the method end while any checked exception
            // escapes unwrapped.
            throw rethrow(t);
        }
    }

    private static String decrypt(int offset,
                                  char[] data,
                                  int length,
                                  int byteSub,
                                  byte[] key,
                                  boolean reverse,
                                  int extras) {
        // The lock guards StringCipherState.index, a static counter shared by every loop below;
        // without it, concurrent calls would corrupt each other's progress.
        synchronized (StringCipherState.lock) {
            char decodeBuffer[] = new char[length];
            System.arraycopy(data, offset, decodeBuffer, 0, length);

            // Each output char depends on the previous output: out = (in << 1) + keyBit - prev,
            // where keyBit is 1 only when the key byte equals 1. For example, in 33 with key byte
            // 1 and prev 0 gives 67, and the next char then subtracts 67. The key must have at
            // least length bytes.
            if (key != null) {
                char outputBuffer[] = new char[length];
                StringCipherState.index = 0;
                char prev = '\0';
                while (StringCipherState.index < length) {
                    final byte k = key[StringCipherState.index];
                    if (k == 1) {
                        outputBuffer[StringCipherState.index] = (char) ((decodeBuffer[StringCipherState.index] << 1) + 1 - prev);
                    } else {
                        outputBuffer[StringCipherState.index] = (char) ((decodeBuffer[StringCipherState.index] << 1) - prev);
                    }
                    prev = outputBuffer[StringCipherState.index];
                    StringCipherState.index++;
                }
                decodeBuffer = outputBuffer;
            }

            // Rotates left by extras: with length 5 and extras 2, abcde becomes cdeab. extras must
            // not exceed length.
            if (extras > 0) {
                char outputBuffer[] = new char[length];
                System.arraycopy(decodeBuffer, 0, outputBuffer, 0, length);
                System.arraycopy(outputBuffer, 0, decodeBuffer, length - extras, extras);
                System.arraycopy(outputBuffer, extras, decodeBuffer, 0, length - extras);
            }

            // Reversal runs after the rotation, so swapping these stages would change the result.
            if (reverse) {
                char outputBuffer[] = new char[length];
                StringCipherState.index = 0;
                while (StringCipherState.index < length) {
                    outputBuffer[StringCipherState.index] = decodeBuffer[length - StringCipherState.index - 1];
                    StringCipherState.index += 1;
                }
                decodeBuffer = outputBuffer;
            }

            // Each char is finally lowered by byteSub; zero or a negative value leaves the chars
            // unchanged.
            if (byteSub > 0) {
                StringCipherState.index = 0;
                while (StringCipherState.index < length) {
                    decodeBuffer[StringCipherState.index] = (char) (decodeBuffer[StringCipherState.index] - byteSub);
                    StringCipherState.index++;
                }
            }
            return new String(decodeBuffer);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown without
        // wrapping.
        throw (T) thrown;
    }

    /**
     * Every decrypt call reads from this table, so the offset and length taken from params must
     * fall inside it.
     */
    private static char[] charTable = new char[] {};
}
