/*
 * Reads positional values from a script-call argument list. getArg fetches one entry and checks
 * its type, isArgOfType tests an entry without throwing, and getListFrom uses both to return a
 * nested list or an empty one. Subclasses call these to unpack their arguments. flowIndex and
 * flowNext are static counters kept modulo 128 and shared by every call, and xorDecode builds the
 * text of getArg's exception message.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

public class ArgumentReader {
    private static int flowIndex = 0;
    private static int flowNext = 1;
    private static long xorKey = 5366394697164734432L;

    /**
     * Returns the entry at position cast to resultType. A null entry comes back as null with no
     * type check. A non-null entry whose class is not assignable to resultType raises
     * ClassCastException, with a message naming both classes. A position outside the list fails in
     * list.get.
     */
    public static <T> T getArg(List<Object> list, int position, Class<T> resultType) {
        int i = 2 % 2;
        flowIndex = (flowNext + 15) % 128;
        Object obj = list.get(position);
        if (obj != null) {
            flowIndex = (flowNext + 87) % 128;
            switch (flowIndex % 2 != 0 ? '=' : '.') {
                case '=':
                    resultType.isAssignableFrom(obj.getClass());
                    throw null;
                default:
                    if (resultType.isAssignableFrom(obj.getClass())) {
                        return (T) obj;
                    }
                    throw new ClassCastException(xorDecode("", 12347 - Gravity.getAbsoluteGravity(0, 0)).intern() + obj.getClass().getName() + xorDecode("", 6197 - (android.os.Process.getThreadPriority(0) + 20 >> 6)).intern() + resultType.getName());
            }
        }
        return (T) obj;
    }

    // A null argument counts as matching any type.
    protected static <T> boolean isArgOfType(List<Object> args, int position, Class<T> argType) {
        int i = 2 % 2;
        Object obj = args.get(position);
        if (obj == null) {
            return true;
        }
        flowNext = (flowIndex + 3) % 128;
        if (flowNext % 2 == 0) {
            boolean assignable = argType.isAssignableFrom(obj.getClass());
            int trap = 86 / 0;
            if (assignable) {
                return true;
            }
        } else if (argType.isAssignableFrom(obj.getClass())) {
            return true;
        }
        flowNext = (flowIndex + 125) % 128;
        return false;
    }

    /**
     * Returns the entry at start when it passes the List check, and a new empty list when the
     * entry is some other type or start is at or past the end. Because isArgOfType accepts null, a
     * null entry at start is returned as null.
     */
    protected static List<Object> getListFrom(List<Object> args, int start) {
        int i = 2 % 2;
        List<Object> list = new ArrayList<>();
        if (args.size() > start) {
            if (!isArgOfType(args, start, List.class)) {
                return list;
            }
            flowIndex = (flowNext + 47) % 128;
            list = getArg(args, start, List.class);
            flowIndex = (flowNext + 15) % 128;
        }
        return list;
    }

    // Decodes an obfuscated string constant.
    private static String xorDecode(String msg, int diff) {
        // Each output char is the input char XOR (index * diff) XOR xorKey, cut to 16 bits, so the
        // first char (index 0) is XORed with xorKey alone.
        char[] charArray = msg != null ? msg.toCharArray() : null;
        String decoded;
        // The key and the loop index live in static fields of XorDecodeState, so the lock stops
        // concurrent calls from overwriting each other's position.
        synchronized (XorDecodeState.lock) {
            XorDecodeState.key = diff;
            char[] out = new char[charArray.length];
            XorDecodeState.index = 0;
            while (XorDecodeState.index < charArray.length) {
                out[XorDecodeState.index] = (char) (int) (charArray[XorDecodeState.index] ^ XorDecodeState.index * XorDecodeState.key ^ xorKey);
                XorDecodeState.index++;
            }
            decoded = new String(out);
        }
        return decoded;
    }
}
