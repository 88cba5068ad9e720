/*
 * Provides list operations that scripts can call. map applies a callback to each element and
 * collects the results, forEach runs map and drops its result, and filter keeps the elements whose
 * callback result is truthy. map and filter both take the source list at index 0 and the callback
 * at index 1, then optionally a BridgeCall to run under and a list of extra callback arguments.
 * For each call, the element is pushed to the front of that extra list and removed afterwards. On
 * an exception they log it and return the source list unchanged; blockDecode supplies the log
 * message text.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.text.AndroidCharacter;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

public final class ArrayFunctions extends ArgumentReader {
    private static int flowIndex = 0;
    private static int flowNext = 1;
    private static int[] cipherKey = {};

    /**
     * Builds a new list holding one callback result per element, in order. For example, with
     * source [a, b] and extra arguments [x], the callback sees [a, x] and then [b, x].
     */
    public final Object map(BridgeCall bridgeCall, List<Object> args) {
        int i = 2 % 2;
        // This read is outside the try so the catch can return the list. A wrong type at index 0
        // therefore propagates instead of being logged.
        List array1 = ArgumentReader.getArg(args, 0, List.class);
        List<Object> arrayList;
        try {
            ScriptFunction callback = ArgumentReader.getArg(args, 1, ScriptFunction.class);
            List<Object> param_two = new ArrayList<>();
            BridgeCall bridgeCall2;
            // With only two arguments, the callback runs under the caller's own bridgeCall with no
            // extra arguments.
            if (args.size() <= 2) {
                bridgeCall2 = bridgeCall;
            } else if (!isArgOfType(args, 2, BridgeCall.class)) {
                param_two = getListFrom(args, 2);
                bridgeCall2 = bridgeCall;
            } else {
                flowIndex = (flowNext + 109) % 128;
                switch (flowIndex % 2 == 0 ? '.' : '(') {
                    case '.':
                        // Here index 2 holds the BridgeCall and index 3, when present, holds the
                        // extra-argument list.
                        bridgeCall2 = ArgumentReader.getArg(args, 2, BridgeCall.class);
                        if (args.size() > 3) {
                            param_two = getListFrom(args, 3);
                        }
                        break;
                    default:
                        bridgeCall2 = ArgumentReader.getArg(args, 5, BridgeCall.class);
                        if (args.size() > 5) {
                            param_two = getListFrom(args, 3);
                        }
                        break;
                }
            }
            arrayList = new ArrayList<>();
            for (int i2 = 0; i2 < array1.size(); i2++) {
                flowNext = (flowIndex + 95) % 128;
                // getArg returns the caller's list object itself, so this step changes that list.
                // The element goes in first for one invocation and is removed right after, which
                // restores the list for the next element.
                param_two.add(0, array1.get(i2));
                arrayList.add(callback.invoke(bridgeCall2.getScope(), bridgeCall2, param_two).getValue());
                param_two.remove(0);
            }
        } catch (Exception e) {
            // Any failure, including one thrown by the callback, is logged under the caller's log
            // tag. Any partial results are discarded in favour of the original list.
            ErrorLogger2Helper.log(bridgeCall.getLogTag(), blockDecode(new int[]{}, 33 - KeyEvent.getDeadChar(0, 0)).intern(), e);
            return array1;
        }
        flowNext = (flowIndex + 91) % 128;
        if (flowNext % 2 != 0) {
            return arrayList;
        }
        ((ArrayFunctions) null).superHashCode();
        throw null;
    }

    /**
     * Runs map with the same arguments only for the callback's effects, then returns null.
     */
    public final Object forEach(BridgeCall bridgeCall, List<Object> list) {
        int i = 2 % 2;
        flowIndex = (flowNext + 77) % 128;
        map(bridgeCall, list);
        flowNext = (flowIndex + 109) % 128;
        return null;
    }

    /**
     * Returns a new list of the source elements whose callback result is truthy, in their original
     * order. The argument layout is the same as in map.
     */
    public final Object filter(BridgeCall bridgeCall, List<Object> args) {
        int i = 2 % 2;
        List array1 = ArgumentReader.getArg(args, 0, List.class);
        try {
            ScriptFunction callback = ArgumentReader.getArg(args, 1, ScriptFunction.class);
            List<Object> arrayList = new ArrayList<>();
            BridgeCall bridgeCall2;
            if (args.size() <= 2) {
                bridgeCall2 = bridgeCall;
            } else if (!isArgOfType(args, 2, BridgeCall.class)) {
                arrayList = getListFrom(args, 2);
                flowNext = (flowIndex + 119) % 128;
                bridgeCall2 = bridgeCall;
            } else {
                flowIndex = (flowNext + 113) % 128;
                boolean hasCallArgs;
                switch (flowIndex % 2 != 0 ? 'C' : '.') {
                    case 'C':
                        bridgeCall2 = ArgumentReader.getArg(args, 4, BridgeCall.class);
                        hasCallArgs = args.size() > 4;
                        break;
                    default:
                        // Index 2 holds the BridgeCall, and index 3, when present, holds the
                        // extra-argument list.
                        bridgeCall2 = ArgumentReader.getArg(args, 2, BridgeCall.class);
                        hasCallArgs = args.size() > 3;
                        break;
                }
                if (hasCallArgs) {
                    flowIndex = (flowNext + 113) % 128;
                    switch (flowIndex % 2 != 0 ? 'C' : '.') {
                        case 'C':
                            arrayList = getListFrom(args, 2);
                            break;
                        default:
                            arrayList = getListFrom(args, 3);
                            break;
                    }
                }
            }
            List<Object> arrayList2 = new ArrayList<>();
            for (int i3 = 0; i3 < array1.size(); i3++) {
                // The element is prepended for the call and removed after it, whether or not it
                // was kept.
                arrayList.add(0, array1.get(i3));
                if (callback.invoke(bridgeCall2.getScope(), bridgeCall2, arrayList).isTruthy()) {
                    flowIndex = (flowNext + 53) % 128;
                    arrayList2.add(array1.get(i3));
                    if (flowIndex % 2 != 0) {
                        ((ArrayFunctions) null).superHashCode();
                        throw null;
                    }
                }
                arrayList.remove(0);
            }
            return arrayList2;
        } catch (Exception e) {
            // On failure, logs the exception and returns the source list instead of a partial
            // result.
            ErrorLogger2Helper.log(bridgeCall.getLogTag(), blockDecode(new int[]{}, AndroidCharacter.getMirror('0') - 20).intern(), e);
            return array1;
        }
    }

    // Decodes an encrypted string constant, two ints per block.
    private static String blockDecode(int[] data, int length) {
        // Each pair of ints is split into four 16-bit chars and joined into two 32-bit halves.
        // Sixteen rounds each XOR the left half with a key word, fold BlockCipher.round of it into
        // the right half, and swap the halves. The last swap is then undone, and keys[16] and
        // keys[17] are XORed in.
        String decoded;
        // The halves and the index are static fields of BlockCipher, so the whole decode runs
        // under its lock.
        synchronized (BlockCipher.lock) {
            char[] block = new char[4];
            // Each input int gives two chars. The result keeps the first length chars, so length
            // can be at most twice data.length.
            char[] out = new char[(data.length << 1)];
            // Works on a copy, so any change prepareKeys makes leaves cipherKey the same for later
            // calls.
            int[] keys = (int[]) cipherKey.clone();
            BlockCipher.index = 0;
            while (BlockCipher.index < data.length) {
                block[0] = (char) (data[BlockCipher.index] >> 16);
                block[1] = (char) data[BlockCipher.index];
                block[2] = (char) (data[BlockCipher.index + 1] >> 16);
                block[3] = (char) data[BlockCipher.index + 1];
                BlockCipher.left = (block[0] << 16) + block[1];
                BlockCipher.right = (block[2] << 16) + block[3];
                BlockCipher.prepareKeys(keys);
                for (int r = 0; r < 16; r++) {
                    BlockCipher.right = BlockCipher.round(BlockCipher.left ^= keys[r]) ^ BlockCipher.right;
                    int swap = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = swap;
                }
                int swap = BlockCipher.left;
                BlockCipher.left = BlockCipher.right;
                BlockCipher.right = swap;
                BlockCipher.right = swap ^ keys[16];
                BlockCipher.left ^= keys[17];
                block[0] = (char) (BlockCipher.left >>> 16);
                block[1] = (char) BlockCipher.left;
                block[2] = (char) (BlockCipher.right >>> 16);
                block[3] = (char) BlockCipher.right;
                BlockCipher.prepareKeys(keys);
                out[BlockCipher.index << 1] = block[0];
                out[(BlockCipher.index << 1) + 1] = block[1];
                out[(BlockCipher.index << 1) + 2] = block[2];
                out[(BlockCipher.index << 1) + 3] = block[3];
                BlockCipher.index += 2;
            }
            decoded = new String(out, 0, length);
        }
        return decoded;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
