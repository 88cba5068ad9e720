/*
 * Reaches a class and its methods only through reflection, with every class and method name
 * produced at call time by the ﻐ table decoder. loadTargetClass resolves the class through
 * JavaReflect.findClass, and invokeOnContext calls a static method on it with the given Context.
 * registerReceiver and unregisterReceiver call decoded-name methods on a caller-supplied object,
 * passing a BroadcastReceiver and, for registering, an IntentFilter. IllegalAccessException and
 * InvocationTargetException are absorbed: invokeOnContext then returns null and the void methods
 * return quietly.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

public final class ReflectiveInvoker {
    /**
     * Read only when byteTable is null; otherwise byteTable supplies every entry.
     */
    private static short[] shortTable;
    private static int stateIndex = 0;
    private static int nextIndex = 1;
    private static int tableOffset = -1910551736;
    private static int lengthBias = 106;
    private static int charBias = -897436517;
    private static byte[] byteTable = {};

    public static Object invokeOnContext(Context context) {
        int next = stateIndex + 37;
        nextIndex = next % 128;
        try {
            // The method is looked up by decoded name and argument list on the class from
            // loadTargetClass. It is then invoked with a null receiver, so it has to be static,
            // and its return value is passed straight back.
            return JavaReflect.findMethod(loadTargetClass(), ﻐ(1910551736 - (android.os.Process.myTid() >> 22), (short) (-68 - KeyEvent.keyCodeFromString("")), 897436620 - (android.os.Process.myTid() >> 22), (byte) (146 - AndroidCharacter.getMirror('0')), TextUtils.lastIndexOf("", '0') - 94).intern(), Arrays.asList(new Object[]{context})).invoke(null, context);
        } catch (IllegalAccessException | InvocationTargetException e) {
            int next2 = nextIndex + 77;
            stateIndex = next2 % 128;
            if (next2 % 2 != 0) {
                ((ReflectiveInvoker) null).hashCode();
                throw null;
            }
            return null;
        }
    }

    public static void registerReceiver(Object obj, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        int next = stateIndex + 89;
        nextIndex = next % 128;
        try {
            // The method is invoked on obj itself, with receiver and filter in the same order as
            // the list given to findMethod.
            JavaReflect.findMethod(obj, ﻐ(1910551745 - TextUtils.lastIndexOf("", '0', 0), (short) (-89 - TextUtils.indexOf("", "", 0)), 897436631 - Color.green(0), (byte) (117 - (ViewConfiguration.getJumpTapTimeout() >> 16)), Color.green(0) - 90).intern(), Arrays.asList(new Object[]{broadcastReceiver, intentFilter})).invoke(obj, broadcastReceiver, intentFilter);
        } catch (IllegalAccessException e) {
            return;
        } catch (InvocationTargetException e2) {
            return;
        }
        int next2 = nextIndex + 123;
        stateIndex = next2 % 128;
    }

    public static void unregisterReceiver(Object obj, BroadcastReceiver broadcastReceiver) {
        int next = stateIndex + 71;
        nextIndex = next % 128;
        try {
            float minVolume = AudioTrack.getMinVolume();
            // Same lookup as in registerReceiver, but with a different decoded name and only the
            // receiver as argument.
            JavaReflect.findMethod(obj, ﻐ(1910551762 + TextUtils.lastIndexOf("", '0'), (short) (-58 - Color.alpha(0)), 897436634 + (ViewConfiguration.getWindowTouchSlop() >> 8), (byte) (-69 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)), Color.alpha(0) - 88).intern(), Arrays.asList(new Object[]{broadcastReceiver})).invoke(obj, broadcastReceiver);
        } catch (IllegalAccessException e) {
            return;
        } catch (InvocationTargetException e2) {
            return;
        }
        int next2 = stateIndex + 25;
        nextIndex = next2 % 128;
    }

    public static Class loadTargetClass() {
        int next = stateIndex + 17;
        nextIndex = next % 128;
        long threadTime = SystemClock.currentThreadTimeMillis();
        // The class is resolved on every call and is not cached here; findClass receives false
        // together with the decoded name.
        Class targetClass = JavaReflect.findClass(ﻐ(1910551778 + (ViewConfiguration.getDoubleTapTimeout() >> 16), (short) (android.os.Process.getGidForName("") - 30), 897436615 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1), (byte) (75 - (android.os.Process.getThreadPriority(0) + 20 >> 6)), View.MeasureSpec.getMode(0) - 46).intern(), false);
        int next2 = stateIndex + 59;
        nextIndex = next2 % 128;
        if (next2 % 2 != 0) {
            return targetClass;
        }
        ((ReflectiveInvoker) null).hashCode();
        throw null;
    }

    // Decodes a string from the lookup tables; a length of -1 means the length is read from the table.
    private static String ﻐ(int i, short s, int i2, byte b, int i3) {
        String result;
        synchronized (DecodeState4.lock) {
            StringBuilder sb = new StringBuilder();
            // These are the same steps as the MapKeyChecker decoder but with this class's biases.
            // Traced through: invokeOnContext passes -1 - 94 = -95, giving length 11;
            // registerReceiver passes -90 (length 16), unregisterReceiver -88 (length 18) and
            // loadTargetClass -46 (length 60).
            int i4 = i3 + lengthBias;
            boolean z = i4 == -1;
            if (z) {
                if (byteTable != null) {
                    i4 = (byte) (byteTable[tableOffset + i] + lengthBias);
                } else {
                    i4 = (short) (shortTable[tableOffset + i] + lengthBias);
                }
            }
            if (i4 > 0) {
                // Starts at entry i + length - 2 + tableOffset and steps back one entry for each
                // character after the first.
                DecodeState4.position = i + i4 - 2 + tableOffset + (z ? 1 : 0);
                DecodeState4.key = b;
                DecodeState4.current = (char) (i2 + charBias);
                sb.append(DecodeState4.current);
                DecodeState4.previous = DecodeState4.current;
                DecodeState4.count = 1;
                while (DecodeState4.count < i4) {
                    if (byteTable != null) {
                        byte b2 = byteTable[DecodeState4.position--];
                        DecodeState4.current = (char) (DecodeState4.previous + ((byte) (b2 + s) ^ DecodeState4.key));
                    } else {
                        short s2 = shortTable[DecodeState4.position--];
                        DecodeState4.current = (char) (DecodeState4.previous + ((short) (s2 + s) ^ DecodeState4.key));
                    }
                    sb.append(DecodeState4.current);
                    DecodeState4.previous = DecodeState4.current;
                    DecodeState4.count++;
                }
            }
            result = sb.toString();
        }
        return result;
    }
}
