/*
 * Provides reflection helpers that scripts can call. newInstance builds an object from a class and
 * argument list, optionally with explicit parameter types. getCharArg turns a numeric argument
 * into a char, getArrayClass gives the array type for an element class, and canInvokeMethod
 * reports whether FieldArrays finds a method for a target, name and arguments. newInstance logs
 * failed constructions with the class and arguments and returns null, using streamDecode for the
 * message text.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public final class ReflectionFunctions extends ArgumentReader {
    private static int flowIndex = 0;
    private static int flowNext = 1;
    private static long streamKey = 0L;
    private static int streamSalt = 0;
    private static char streamMask = '\ua01e';

    /**
     * Takes the class at index 0, an optional constructor-argument list at index 1 (empty when
     * absent) and an optional list of parameter classes at index 2. Without a type list it calls
     * FieldArrays.newInstance; with one it calls newInstanceWithTypes.
     */
    public static Object newInstance(BridgeCall bridgeCall, List<Object> list) {
        int i = 2 % 2;
        Class cls = ArgumentReader.getArg(list, 0, Class.class);
        List arrayList = new ArrayList<>();
        if (list.size() > 1) {
            arrayList = ArgumentReader.getArg(list, 1, List.class);
            flowIndex = (flowNext + 101) % 128;
        }
        List argTypes;
        if (list.size() > 2) {
            // A null entry at index 2 also leads to the untyped call.
            argTypes = ArgumentReader.getArg(list, 2, List.class);
        } else {
            argTypes = null;
        }
        Exception e;
        if (argTypes == null) {
            try {
                return FieldArrays.newInstance(cls, arrayList);
            } catch (Exception e1) {
                e = e1;
            }
        } else {
            flowIndex = (flowNext + 51) % 128;
            try {
                // Copying into a Class array requires every entry of the type list to be a Class.
                // Otherwise toArray throws ArrayStoreException, which the catch below logs.
                Class[] types = new Class[argTypes.size()];
                argTypes.toArray(types);
                return FieldArrays.newInstanceWithTypes(cls, arrayList, types);
            } catch (Exception e1) {
                e = e1;
            }
        }
        // Only exceptions from construction reach this point; a bad class at index 0 throws from
        // getArg earlier. The message lists the class and arguments, and the type list only when
        // one was given.
        ErrorLogger2Helper.log(bridgeCall.getOwner().getTag(), streamDecode("", (char) (27713 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)), "\0\0\0\0", (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1286077059, "").intern() + cls.getName() + streamDecode("", (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16), "\0\0\0\0", -1600988829 - TextUtils.getOffsetAfter("", 0), "").intern() + arrayList + (argTypes != null ? streamDecode("", (char) (16802 - (byte) KeyEvent.getModifierMetaStateMask()), "\0\0\0\0", 1785328020 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), "").intern() + argTypes : ""), e);
        flowIndex = (flowNext + 83) % 128;
        return null;
    }

    public static char getCharArg(List<Object> args) {
        int i = 2 % 2;
        flowNext = (flowIndex + 37) % 128;
        int position;
        switch (flowNext % 2 == 0 ? 'R' : ' ') {
            case ' ':
                position = 0;
                break;
            default:
                position = 1;
                break;
        }
        // Keeps the low 16 bits of the number's int value. For example, 65 gives 'A', and so does
        // 65601 (65536 + 65).
        char c = (char) ArgumentReader.getArg(args, position, Number.class).intValue();
        flowIndex = (flowNext + 81) % 128;
        return c;
    }

    public static Class getArrayClass(List<Object> args) {
        int i = 2 % 2;
        flowIndex = (flowNext + 33) % 128;
        // Creates a zero-length array only to get its class; for example, String.class gives
        // String[].class and int.class gives int[].class.
        Class cls = Array.newInstance(ArgumentReader.getArg(args, 0, Class.class), 0).getClass();
        flowNext = (flowIndex + 53) % 128;
        return cls;
    }

    public static boolean canInvokeMethod(List<Object> list) {
        int i = 2 % 2;
        flowIndex = (flowNext + 61) % 128;
        switch (flowIndex % 2 != 0 ? '=' : '.') {
            case '=':
                if (FieldArrays.findMethod(ArgumentReader.getArg(list, 0, Object.class), ArgumentReader.getArg(list, 0, String.class), ArgumentReader.getArg(list, 4, List.class)) != null) {
                    flowIndex = (flowNext + 17) % 128;
                    return true;
                }
                return false;
            default:
                // Indexes 0, 1 and 2 hold the target object, the method name and the argument
                // list. The result is true only when findMethod returns a non-null value.
                if (FieldArrays.findMethod(ArgumentReader.getArg(list, 0, Object.class), ArgumentReader.getArg(list, 1, String.class), ArgumentReader.getArg(list, 2, List.class)) != null) {
                    flowIndex = (flowNext + 17) % 128;
                    return true;
                }
                break;
        }
        return false;
    }

    // Decodes an obfuscated string constant with a keyed character stream.
    private static String streamDecode(String encoded, char keyChar, String seed, int seedOffset, String keySource) {
        // The arrays below are cloned and indexed, so every string passed in must be non-null.
        // keySource and seed also need four chars, because slots 0 to 3 are read.
        char[] keyChars = keySource != null ? keySource.toCharArray() : null;
        char[] seedChars = seed != null ? seed.toCharArray() : null;
        char[] encodedChars = encoded != null ? encoded.toCharArray() : null;
        String decoded;
        // The loop index and the running state are static fields of CipherState, so the whole
        // decode holds its lock.
        synchronized (CipherState.lock) {
            // The loop rewrites key and seed slots as it goes, so it works on copies.
            char[] keys = (char[]) keyChars.clone();
            char[] seeds = (char[]) seedChars.clone();
            keys[0] = (char) (keyChar ^ keys[0]);
            seeds[2] += (char) seedOffset;
            int length = encodedChars.length;
            char[] out = new char[length];
            CipherState.index = 0;
            while (CipherState.index < length) {
                // Each step sets the state to (keys[index % 4] * 32718 + seeds[carryPos]) % 65535
                // and stores (keys[nextPos] * 32718 + seeds[carryPos]) / 65535 as the next seed.
                // For example, a key of 2 with a carry of 0 gives 65436 and a seed of 0. The state
                // then replaces keys[nextPos] and is XORed with the input char and the three
                // static masks.
                int carryPos = (CipherState.index + 2) % 4;
                int nextPos = (CipherState.index + 3) % 4;
                CipherState.state = (char) ((keys[CipherState.index % 4] * 32718 + seeds[carryPos]) % 65535);
                seeds[nextPos] = (char) ((keys[nextPos] * 32718 + seeds[carryPos]) / 65535);
                keys[nextPos] = CipherState.state;
                int pos = CipherState.index;
                char current = encodedChars[CipherState.index];
                out[pos] = (char) (int) (keys[nextPos] ^ current ^ streamKey ^ streamSalt ^ streamMask);
                CipherState.index++;
            }
            decoded = new String(out);
        }
        return decoded;
    }
}
