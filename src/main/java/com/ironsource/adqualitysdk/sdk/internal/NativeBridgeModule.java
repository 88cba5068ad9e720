/*
 * Holds a title, suffix, ratio, subtitle, enabled flag and verified flag, and lets callers reach
 * them by name through invoke, which matches an incoming method name against encrypted names and
 * routes it to a setter, getter, buildLabel or toJson. Those names are decrypted on demand by
 * decryptString or decodeTea, each guarding its shared static cursor state with its own lock.
 * toJson reads the fields directly, so values set through invoke or the public setters show up in
 * its output.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeBridgeModule extends ArgumentReader implements Invocable {

    private String title;

    /**
     * Starts empty rather than null, so buildLabel can append it before any suffix is set.
     */
    private String suffix = "";

    /**
     * Uses -1.0 as the unset marker; toJson emits the ratio only when it is greater than -1.
     */
    private double ratio = -1.0;

    private String subtitle;

    private boolean enabled;

    private boolean verified = false;

    public final void setTitle(String title) {
        this.title = title;
    }

    private String getTitle() {
        return title;
    }

    private void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    private String getSuffix() {
        return suffix;
    }

    /**
     * Auto-unboxing means a null argument throws NullPointerException here.
     */
    public final void setRatio(Double value) {
        this.ratio = value;
    }

    private Double getRatio() {
        return this.ratio;
    }

    private void setEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
    }

    public final void setVerified(boolean verified) {
        this.verified = verified;
    }

    private boolean isVerified() {
        return this.verified;
    }

    private boolean isEnabled() {
        return this.enabled;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    private String getSubtitle() {
        return subtitle;
    }

    /**
     * Concatenates a decoded prefix, the suffix, a decrypted separator and one of two decrypted
     * words chosen by the enabled flag.
     */
    private String buildLabel() {
        return new StringBuilder().append(decodeTea("", (10)).intern()).append(suffix).append(decryptString("", (1)).intern()).append(isEnabled() ? decryptString("", 1 - (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern() : decryptString("", Long.compare(SystemClock.currentThreadTimeMillis(), -1L)).intern()).toString();
    }

    public final JSONObject toJson() {
        JSONObject result = new JSONObject();
        JSONObject obj = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null title or subtitle is
            // simply absent from the output.
            obj.put(JsonKeys.TITLE, title);
            // Gates on the unset marker: for example, 0.5 is written, while the default -1.0 is
            // skipped.
            if (ratio > -1) {
                obj.put(JsonKeys.RATIO, ratio);
            }
            obj.put(JsonKeys.SUBTITLE, subtitle);
        } catch (JSONException e) {
            // values that could not be stored are left out
        }
        try {
            // The verified flag is only attached inside a non-empty details object. With a null
            // title and subtitle and ratio -1, the result is an empty object even when verified is
            // true.
            if (obj.length() > 0) {
                if (verified) {
                    obj.put(JsonKeys.VERIFIED, true);
                }
                result.put(JsonKeys.DETAILS, obj);
            }
        } catch (JSONException e) {
            // the partially built result is returned
        }
        return result;
    }

    // Dispatches a call to the accessor whose encrypted name matches methodName.
    @SuppressWarnings("all")
    @Override
    public final Object invoke(String methodName, List<Object> args, AdapterContext context) {
        // Stays -1 when no name matches, so the second switch falls through to returning null.
        int index = -1;
        // Switching on hashCode narrows the candidates cheaply. The equals check in each case then
        // rejects other strings that share the same hash.
        switch (methodName.hashCode()) {
            case -1457409854: {
                if ((methodName.equals(decodeTea("", (16)).intern()))) {
                    index = 1;
                }
                break;
            }
            case 1712841667: {
                if ((methodName.equals(decryptString("", -Long.signum(ExpandableListView.getPackedPositionForChild(0, 0))).intern()))) {
                    index = 5;
                }
                break;
            }
            case -869156349: {
                if ((methodName.equals(decryptString("", (1 + TextUtils.indexOf("", ""))).intern()))) {
                    index = 13;
                }
                break;
            }
            case 1314266045: {
                if ((methodName.equals(decryptString("", (1 - (ViewConfiguration.getLongPressTimeout() >> 16))).intern()))) {
                    index = 10;
                }
                break;
            }
            case 1402845873: {
                if ((methodName.equals(decryptString("", (-(TextUtils.indexOf("", '0', 0, 0)))).intern()))) {
                    index = 11;
                }
                break;
            }
            case 1641431166: {
                if ((methodName.equals(decryptString("", (1 - (View.getDefaultSize(0, 0)))).intern()))) {
                    index = 7;
                }
                break;
            }
            case 1006114614: {
                if ((methodName.equals(decodeTea("", (17 - Long.signum(android.os.Process.getElapsedCpuTime()))).intern()))) {
                    index = 0;
                }
                break;
            }
            case -1033133001: {
                if ((methodName.equals(decryptString("", (1 - (ViewConfiguration.getEdgeSlop() >> 16))).intern()))) {
                    index = 4;
                }
                break;
            }
            case -2010356102: {
                if ((methodName.equals(decryptString("", (-(TextUtils.indexOf("", (char) (48), 0)))).intern()))) {
                    index = 12;
                }
                break;
            }
            case 1009851624: {
                if ((methodName.equals(decryptString("", (1 - (android.os.Process.myPid() >> 22))).intern()))) {
                    index = 2;
                }
                break;
            }
            case -1679773410: {
                if (methodName.equals(decryptString("", (1 - (int) (Drawable.resolveOpacity(0, 0)))).intern())) {
                    index = 8;
                }
                break;
            }
            case 91962794: {
                if (methodName.equals(decryptString("", (1 + (int) (View.MeasureSpec.getMode(0)))).intern())) {
                    index = 9;
                }
                break;
            }
            case 701278346: {
                if ((methodName.equals(decodeTea("", (17 - (TextUtils.getOffsetBefore("", 0)))).intern()))) {
                    index = 6;
                }
                break;
            }
            case -303276684: {
                if ((methodName.equals(decodeTea("", (22 + (ViewConfiguration.getScrollBarFadeDuration() >> 16))).intern()))) {
                    index = 3;
                }
                break;
            }
        }
        // Setter branches break and end up returning null, while getter branches return the field
        // value directly.
        switch (index) {
            case 0: {
                // The cast relies on getArg returning an instance of the requested class for the
                // first argument.
                setTitle((String) getArg(args, 0, String.class));
                break;
            }
            case 1: {
                return getTitle();
            }
            case 2: {
                setSuffix((String) getArg(args, 0, String.class));
                break;
            }
            case 3: {
                return getSuffix();
            }
            case 4: {
                setRatio((Double) getArg(args, 0, Double.class));
                break;
            }
            case 5: {
                return getRatio();
            }
            case 6: {
                // Unboxing to boolean throws NullPointerException if getArg yields null.
                setEnabled((boolean) getArg(args, 0, Boolean.class));
                break;
            }
            case 7: {
                return isEnabled();
            }
            case 8: {
                setSubtitle((String) getArg(args, 0, String.class));
                break;
            }
            case 9: {
                return getSubtitle();
            }
            case 10: {
                setVerified((boolean) getArg(args, 0, Boolean.class));
            }
            case 11: {
                return isVerified();
            }
            case 12: {
                return buildLabel();
            }
            case 13: {
                return toJson();
            }
        }
        // Reached for unknown names and for setters that break.
        return null;
    }

    /**
     * These static keys are shared by every call: xorKey by decryptString, and the four chars by
     * decodeTea's round function.
     */
    private static long xorKey = -3518346327825943527L;
    private static char teaKeyA = '\u4863';
    private static char teaKeyB = '\u8c42';
    private static char teaKeyC = '\u6563';
    private static char teaKeyD = '\udf4f';

    // Decrypts a string by XOR-ing each char with a rolling key; the first four chars are the seed.
    private static String decryptString(String input, int offset) {
        String result;
        char[] data = input != null ? input.toCharArray() : null;
        // Locking is needed because BufferState.index and offset are static cursors; unlocked
        // concurrent calls would overwrite each other's positions.
        synchronized (BufferState.LOCK) {
            data = BufferState.expand(xorKey, data, offset);
            // The first four chars act as the seed and are excluded from the result, so decoding
            // starts at position 4.
            BufferState.index = 4;
            while (BufferState.index < data.length) {
                BufferState.offset = BufferState.index - 4;
                // Each char is XORed with seed char index % 4 and with offset times xorKey,
                // truncated to 16 bits. For example, index 5 gives offset 1 and uses seed char 1
                // together with xorKey's low 16 bits.
                data[BufferState.index] = (char) (data[BufferState.index] ^ data[BufferState.index % 4] ^ BufferState.offset * xorKey);
                BufferState.index++;
            }
            // Drops the four seed chars, so an expanded array of length n yields a string of n - 4
            // chars.
            result = new String(data, 4, data.length - 4);
        }
        return result;
    }

    // Decrypts a TEA-style cipher, two chars per block, and keeps the first length chars.
    private static String decodeTea(String input, int length) {
        char[] data = input != null ? input.toCharArray() : null;
        String result;
        // The lock protects the static ByteCipherState.index cursor from concurrent callers.
        synchronized (ByteCipherState.LOCK) {
            // The round count and starting sum set how many times the inverse round runs per
            // block.
            int rounds = 16;
            int key = 58224;
            char[] chunk = new char[data.length];
            ByteCipherState.index = 0;

            char[] output = new char[2];
            // The input is consumed in pairs, so an odd-length array would overrun at index + 1.
            while (ByteCipherState.index < data.length) {
                output[0] = data[ByteCipherState.index];
                output[1] = data[ByteCipherState.index + 1];
                int sum = key;
                for (int r = 0; r < rounds; r++) {
                    // Each round undoes the second half of the block first, then the first half,
                    // mirroring the forward order in reverse.
                    output[1] = (char) (output[1] - ((output[0] + sum) ^ ((output[0] << 4) + teaKeyA) ^ ((output[0] >>> 5) + teaKeyC)));
                    output[0] = (char) (output[0] - ((output[1] + sum) ^ ((output[1] << 4) + teaKeyD) ^ ((output[1] >>> 5) + teaKeyB)));
                    // The sum falls by a fixed step each round, walking the key schedule back
                    // toward its start.
                    sum -= 40503;
                }
                chunk[ByteCipherState.index] = output[0];
                chunk[ByteCipherState.index + 1] = output[1];
                ByteCipherState.index += 2;
            }
            // length must not exceed the decoded array's size, or the String constructor throws,
            // since only the first length chars are kept.
            result = new String(chunk, 0, length);
        }
        return result;
    }
}
