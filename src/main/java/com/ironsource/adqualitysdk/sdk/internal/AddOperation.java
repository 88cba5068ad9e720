/*
 * Evaluates an addition node: both child expressions are resolved with the same request context
 * and connection info, and the two values are joined as text if either is a String, otherwise
 * summed in the widest numeric type present. getSymbol produces the operator text by passing a
 * fixed pair of ints to decode, a 16-round block routine whose working state lives in static
 * BlockCipher fields guarded by BlockCipher.lock.
 */
package com.ironsource.adqualitysdk.sdk.internal;

public final class AddOperation extends BinaryNode {

    public AddOperation(Expression left, Expression right, Context2 ctx) {
        super(left, right, ctx);
    }

    @Override
    public final ResponseHolder evaluate(final RequestContext requestContext, final ConnectionInfo connectionInfo) {
        int zero = 2 % 2;
        int step = pathSelector + 91;
        pathCounter = step % 128;
        int stepParity = step % 2;
        // Both operands are resolved up front, left then right, so the right side is evaluated
        // even when the result ends up as concatenation.
        final ResponseHolder resolve = this.left().resolve(requestContext, connectionInfo);
        final ResponseHolder resolve2 = this.right().resolve(requestContext, connectionInfo);
        // A String on the left goes straight to concatenation, and the right side is checked
        // inside the default branch, so either operand being a String is enough; for example "a"
        // and 1 give "a1".
        switch (!(resolve.getValue() instanceof String) ? 44 : 59) {
            case 59:
                break;
            default:
                {
                    int next = pathCounter + 81;
                    pathSelector = next % 128;
                    int nextParity = next % 2;
                    if (resolve2.getValue() instanceof String) {
                        break;
                    }
                    final Number number = resolve.getNumber();
                    final Number number2 = resolve2.getNumber();
                    boolean leftIsDouble = number instanceof Double;
                    int zeroCase = 0;
                    // Widening order: a Double on either side gives a double sum (1.5 and 2 give
                    // 3.5), otherwise a Long on either side gives a long sum (2 and 3L give 5L),
                    // and any other pair is added through intValue().
                    switch (!leftIsDouble ? 1 : 0) {
                        case 1:
                            {
                                int inner = pathSelector + 87;
                                pathCounter = inner % 128;
                                int innerParity = inner % 2;
                                if (number2 instanceof Double) {
                                    break;
                                }
                                switch (number instanceof Long ? 33 : zeroCase) {
                                    case 0:
                                        if (number2 instanceof Long) {
                                            break;
                                        }
                                        // int addition follows Java wrapping, so Integer.MAX_VALUE
                                        // plus 1 yields Integer.MIN_VALUE.
                                        return new ResponseHolder(number.intValue() + number2.intValue());
                                    default:
                                        break;
                                }
                                return new ResponseHolder(number.longValue() + number2.longValue());
                            }
                        default:
                            break;
                    }
                    return new ResponseHolder(number.doubleValue() + number2.doubleValue());
                }
        }
        // StringBuilder.append writes a null value as the text null, so a null paired with a
        // String shows up that way.
        return new ResponseHolder(new StringBuilder().append(resolve.getValue()).append(resolve2.getValue()).toString());
    }

    @Override
    public final String getSymbol() {
        int zero = 2 % 2;
        int step = pathSelector + 69;
        pathCounter = step % 128;
        String symbol;
        switch (step % 2 != 0 ? 70 : 8) {
            case 70:
                {
                    int[] encoded = {-32480220, -96679108};
                    long cpuTime = android.os.Process.getElapsedCpuTime();
                    // The three-way comparison of elapsed CPU time with 1 gives -1, 0 or 1, which
                    // decode uses as the number of decoded chars to keep; the other branch
                    // compares with 0 instead.
                    symbol = decode(encoded, cpuTime < 1L ? -1 : cpuTime == 1L ? 0 : 1);
                    break;
                }
            default:
                {
                    int[] encoded = {-32480220, -96679108};
                    long cpuTime = android.os.Process.getElapsedCpuTime();
                    symbol = decode(encoded, cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1);
                    break;
                }
        }
        return symbol.intern();
    }
    /**
     * Counters stepped by fixed amounts and kept below 128; getSymbol picks its branch from the
     * parity of pathSelector plus 69.
     */
    private static int pathCounter = 0;
    private static int pathSelector = 1;
    // Key material placeholder.
    private static int[] subkeys = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    // Decodes an obfuscated string with a 16-round block cipher over pairs of ints.
    private static String decode(final int[] array, final int length) {
        String result;
        // All loop state sits in static BlockCipher fields, so the lock keeps concurrent decodes
        // from overwriting each other's index and halves.
        synchronized (BlockCipher.lock) {
            final char[] block = new char[4];
            // Each int yields two chars, so the output holds twice as many chars as the array has
            // ints; ints are consumed in pairs, so the array needs an even length.
            final char[] output = new char[array.length << 1];
            // Rounds work on a copy, so nothing done through keys reaches the shared subkeys
            // array.
            final int[] keys = subkeys.clone();
            BlockCipher.index = 0;
            while (BlockCipher.index < array.length) {
                block[0] = (char) (array[BlockCipher.index] >> 16);
                block[1] = (char) array[BlockCipher.index];
                block[2] = (char) (array[BlockCipher.index + 1] >> 16);
                block[3] = (char) array[BlockCipher.index + 1];
                // The two ints of a pair become the 32-bit left and right halves of one block.
                BlockCipher.left = (block[0] << 16) + block[1];
                BlockCipher.right = (block[2] << 16) + block[3];
                BlockCipher.schedule(keys);
                // Each round XORs the left half with its round key, mixes it into the right half,
                // then swaps the halves.
                for (int round = 0; round < 16; round++) {
                    BlockCipher.right = BlockCipher.mix(BlockCipher.left ^= keys[round]) ^ BlockCipher.right;
                    final int left = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = left;
                }
                // The swap made after the last round is undone before the halves are XORed with
                // keys 16 and 17.
                final int left2 = BlockCipher.left;
                BlockCipher.left = BlockCipher.right;
                BlockCipher.right = left2;
                BlockCipher.right = left2 ^ keys[16];
                BlockCipher.left ^= keys[17];
                final int leftCopy = BlockCipher.left;
                final int rightCopy = BlockCipher.right;
                block[0] = (char) (BlockCipher.left >>> 16);
                block[1] = (char) BlockCipher.left;
                block[2] = (char) (BlockCipher.right >>> 16);
                block[3] = (char) BlockCipher.right;
                BlockCipher.schedule(keys);
                // The pair at array index i fills output chars 2i to 2i+3; for example the second
                // pair, at index 2, writes chars 4 to 7.
                output[BlockCipher.index << 1] = block[0];
                output[(BlockCipher.index << 1) + 1] = block[1];
                output[(BlockCipher.index << 1) + 2] = block[2];
                output[(BlockCipher.index << 1) + 3] = block[3];
                BlockCipher.index += 2;
            }
            // Only the first length chars are kept, and any chars after them are dropped.
            result = new String(output, 0, length);
        }
        return result;
    }
}
