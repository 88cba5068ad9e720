/*
 * Represents a named variable in the expression tree; the name is encoded once at construction and
 * used for lookup, equality, hashing and display. evaluate resolves the name first in the
 * execution scope, then as a function through the bridge call, and otherwise logs the failure and
 * yields a null result. decodeString rebuilds the log message from a packed int array with a
 * 16-round block transform keyed by the static keys table. Methods step the shared counters
 * stateIndex and stateCounter, whose parity picks branches.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.view.KeyEvent;

public final class VariableExpression
extends Expression {
    /**
     * Holds the value returned by Encoder.encode, not the raw constructor argument; lookup,
     * equals, hashCode and toString all use this stored value.
     */
    private String name;
    private static int[] keys;
    private static int stateCounter;
    private static int stateIndex;

    public VariableExpression(String string, Context2 context2) {
        super(context2);
        this.name = Encoder.encode(string);
    }

    public final String getName() {
        int n = 2 % 2;
        int n2 = stateCounter + 23;
        stateIndex = n2 % 128;
        int n3 = n2 % 2;
        String string = this.name;
        int n4 = stateCounter + 99;
        stateIndex = n4 % 128;
        int n5 = n4 % 2;
        return string;
    }

    /**
     * A failed scope lookup shows up as an exception. The fallback lets the name refer to a bridge
     * function, and a name that matches neither evaluates to an EvalResult holding null instead of
     * passing the error on.
     */
    @Override
    public final EvalResult evaluate(ExecutionScope executionScope, BridgeCall bridgeCall) {
        int n = 2 % 2;
        int n2 = 1;
        EvalResult evalResult;
        try {
            evalResult = new EvalResult(executionScope.lookup(this.getName()));
        }
        catch (Exception exception) {
            // Only reached when lookup threw; a non-null ActionChain from the bridge becomes the
            // value.
            ActionChain actionChain = bridgeCall.findFunction(this.getName());
            if (actionChain != null) {
                return new EvalResult(actionChain);
            }
            // The log line is the decoded message followed by this expression (its name, through
            // toString) and describe(), with the caught exception attached.
            Logger2.error(bridgeCall.getTag(), decodeString(new int[]{1931746173, 174097215, 2089760623, -1969317921, -1246751911, -1991837617, 183635526, -1363849247, 819592197, 1053018685, 83935668, 569214247, -662991330, 954609164}, KeyEvent.getDeadChar((int)0, (int)0) + 28).intern() + this + this.describe(), exception);
            EvalResult evalResult2 = new EvalResult(null);
            int n3 = stateIndex + 111;
            stateCounter = n3 % 128;
            switch (n3 % 2 != 0 ? 0 : n2) {
                case 0:
                    try {
                        int n4 = 84 / 0;
                        return evalResult2;
                    }
                    catch (Throwable throwable) {
                        throw throwable;
                    }
                default:
                    return evalResult2;
            }
        }
        int n3 = stateCounter + 67;
        stateIndex = n3 % 128;
        switch (n3 % 2 == 0 ? 0 : n2) {
            case 1:
                return evalResult;
            default:
                try {
                    throw null;
                }
                catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * Returns the stored encoded name, which is also what the error log shows.
     */
    @Override
    public final String toString() {
        int n = 2 % 2;
        int n2 = stateIndex + 27;
        stateCounter = n2 % 128;
        String string;
        switch (n2 % 2 != 0 ? 6 : 83) {
            case 6:
                string = this.getName();
                try {
                    int n3 = 32 / 0;
                    break;
                }
                catch (Throwable throwable) {
                    throw throwable;
                }
            default:
                string = this.getName();
                break;
        }
        return string;
    }

    /**
     * Two variables are equal when they are of the same class and their stored names are equal.
     */
    @Override
    public final boolean equals(Object object) {
        int n = 2 % 2;
        if (this == object) {
            int n2 = stateIndex + 81;
            stateCounter = n2 % 128;
            int n3 = n2 % 2 != 0 ? 74 : 84;
            return true;
        }
        if (object == null) {
            int n4 = stateIndex + 59;
            stateCounter = n4 % 128;
            int n5 = n4 % 2;
            return false;
        }
        if (this.getClass() != object.getClass()) {
            int n6 = stateIndex + 59;
            stateCounter = n6 % 128;
            int n7 = n6 % 2;
            return false;
        }
        VariableExpression variableExpression = (VariableExpression)object;
        boolean bl = this.name.equals(variableExpression.name);
        int n8 = stateIndex + 71;
        stateCounter = n8 % 128;
        int n9 = n8 % 2;
        return bl;
    }

    /**
     * Agrees with equals: hashes the stored name, or returns 0 when it is null.
     */
    @Override
    public final int hashCode() {
        int n = 2 % 2;
        int n2 = stateCounter + 73;
        stateIndex = n2 % 128;
        if (n2 % 2 != 0) {
            switch (this.name != null ? 1 : 0) {
                case 0:
                    return 0;
                default: {
                    int n3 = stateCounter + 5;
                    stateIndex = n3 % 128;
                    int n4 = n3 % 2;
                    return this.name.hashCode();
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

    // Decodes an obfuscated string constant with the block cipher keys.
    private static String decodeString(int[] arrn, int n) {
        String string;
        // The loop index and both halves live in static BlockCipher fields, so the lock serializes
        // every decoder that shares them.
        synchronized (BlockCipher.lock) {
            char[] arrc = new char[4];
            // Each int yields two chars, so the 14-int message array gives 28 output chars; n then
            // sets how many of them form the string.
            char[] arrc2 = new char[arrn.length << 1];
            // Works on a clone, so nothing expandKeys does to the copy reaches the static keys
            // table.
            int[] arrn2 = keys.clone();
            BlockCipher.index = 0;
            // The input length must be even: each step reads ints index and index + 1 as one
            // 64-bit block.
            while (BlockCipher.index < arrn.length) {
                arrc[0] = (char)(arrn[BlockCipher.index] >> 16);
                arrc[1] = (char)arrn[BlockCipher.index];
                arrc[2] = (char)(arrn[BlockCipher.index + 1] >> 16);
                arrc[3] = (char)arrn[BlockCipher.index + 1];
                // Splitting into chars and joining them again reproduces each int unchanged,
                // because the low char is unsigned.
                BlockCipher.left = (arrc[0] << 16) + arrc[1];
                BlockCipher.right = (arrc[2] << 16) + arrc[3];
                BlockCipher.expandKeys(arrn2);
                // Sixteen rounds: XOR the left half with round key n2, mix it into the right half
                // through round, then swap the halves.
                for (int n2 = 0; n2 < 16; n2++) {
                    BlockCipher.left ^= arrn2[n2];
                    BlockCipher.right = BlockCipher.round(BlockCipher.left) ^ BlockCipher.right;
                    int n3 = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = n3;
                }
                // Undo the last round's swap, then XOR the halves with table entries 16 and 17.
                int n2 = BlockCipher.left;
                BlockCipher.left = BlockCipher.right;
                BlockCipher.right = n2;
                BlockCipher.right ^= arrn2[16];
                BlockCipher.left ^= arrn2[17];
                int n3 = BlockCipher.left;
                int n4 = BlockCipher.right;
                arrc[0] = (char)(BlockCipher.left >>> 16);
                arrc[1] = (char)BlockCipher.left;
                arrc[2] = (char)(BlockCipher.right >>> 16);
                arrc[3] = (char)BlockCipher.right;
                BlockCipher.expandKeys(arrn2);
                // The block at int index i fills output chars 2i through 2i + 3, high half first;
                // the second block (index 2) writes chars 4 to 7.
                arrc2[BlockCipher.index << 1] = arrc[0];
                arrc2[(BlockCipher.index << 1) + 1] = arrc[1];
                arrc2[(BlockCipher.index << 1) + 2] = arrc[2];
                arrc2[(BlockCipher.index << 1) + 3] = arrc[3];
                BlockCipher.index += 2;
            }
            string = new String(arrc2, 0, n);
        }
        return string;
    }

    static {
        stateCounter = 0;
        stateIndex = 1;
        // Eighteen entries: 0 to 15 are the per-round keys, and 16 and 17 are the final XORs in
        // decodeString.
        int[] arrn = new int[18];
        arrn[0] = -1130817085;
        arrn[1] = -441040772;
        arrn[2] = 1090026479;
        arrn[3] = -1407867710;
        arrn[4] = -1029033537;
        arrn[5] = -424524925;
        arrn[6] = 86269341;
        arrn[7] = 1103671560;
        arrn[8] = -1678409531;
        arrn[9] = -1341074658;
        arrn[10] = 1508989109;
        arrn[11] = 1400244581;
        arrn[12] = 2107011542;
        arrn[13] = -522561995;
        arrn[14] = -694561276;
        arrn[15] = -1567350370;
        arrn[16] = -7339788;
        arrn[17] = 1771240580;
        keys = arrn;
    }
}
