/*
 * Runs a fixed list of child steps in order against one shared request context and returns the
 * first response that has a result, is aborted or is final, or else the last child's response. The
 * constructor sets the order once by copying the list into an array, and execute, toString, equals
 * and hashCode all read that array. toString places each child's own text between separator
 * strings produced by decodeText, which works on pairs of chars under a shared lock.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;

import java.util.List;

public final class CompositeOperator extends Step {

    private static int index = 0;
    private static int offset = 1;
    private static char key0 = '\u6877';
    private static char key3 = '\ub187';
    private static char key1 = '\u607e';
    private static char key2 = '\u546e';
    /**
     * Children in run order; set by the constructor and not reassigned by any method here.
     */
    private Step[] step;

    public CompositeOperator(List<Step> steps) {
        // Sizing the array to the list lets toArray fill this array; an empty list gives an empty
        // array, and execute then returns the null-valued holder it starts with.
        this.step = new Step[steps.size()];
        steps.toArray(this.step);
    }

    /**
     * Short-circuits: with children A, B, C where B's response has a result, A and B run and C
     * never does.
     */
    @Override
    public final ResponseHolder execute(RequestContext aRequestContext, ConnectionInfo connectionInfo) {
        int i = 2 % 2;
        ResponseHolder obj = new ResponseHolder(null);
        // One context is built from the caller's and handed to every child, so all children in
        // this run share that single instance.
        RequestContext requestContext = new RequestContext(aRequestContext);
        Step[] stepArr = this.step;
        int length = stepArr.length;
        int i2 = offset + 83;
        index = i2 % 128;
        int i3 = i2 % 2;
        int i4 = 0;
        while (i4 < length) {
            int i5 = index + 75;
            offset = i5 % 128;
            int i6 = i5 % 2;
            obj = stepArr[i4].execute(requestContext, connectionInfo);
            if (obj.hasResult()) {
                return obj;
            }
            int i7 = offset + 113;
            index = i7 % 128;
            int i8 = i7 % 2;
            // Aborted and final responses also stop the loop, but they are checked only after the
            // result test, so a response with a result is always returned by the first test.
            if (obj.isAborted()) {
                return obj;
            }
            if (obj.isFinal()) {
                return obj;
            }
            i4++;
        }
        // Reached only when no child stopped the loop; holds the last child's response, or the
        // initial one when there are no children.
        return obj;
    }

    @Override
    public final String toString() {
        int i = 2 % 2;
        StringBuilder sb = new StringBuilder();
        float complexToFloat = TypedValue.complexToFloat(0);
        // The second decodeText argument is the count of decoded chars kept;
        // TypedValue.complexToFloat(0) is 0, so the count here is 2.
        sb.append(decodeText("", 2 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)).intern());
        Step[] stepArr = this.step;
        int length = stepArr.length;
        int i2 = 0;
        while (i2 < length) {
            int i3 = index + 9;
            offset = i3 % 128;
            int i4 = i3 % 2;
            Step current = stepArr[i2];
            sb.append(decodeText("", MotionEvent.axisFromString("") + 5).intern());
            sb.append(current.toString());
            // Color.rgb(0, 0, 0) is -16777216, so the count passed here is 1.
            sb.append(decodeText("", Color.rgb(0, 0, 0) + 16777217).intern());
            i2++;
        }
        long uptimeMillis = SystemClock.uptimeMillis();
        // SystemClock.uptimeMillis counts up from boot and is positive, so the sign comparison
        // yields a count of 1.
        String result = sb.append(decodeText("",
                uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1).intern()).toString();
        int i5 = offset + 27;
        index = i5 % 128;
        if (i5 % 2 != 0) {
            int i6 = 3 / 0;
        }
        return result;
    }

    /**
     * Equality needs the exact same runtime class and step fields that compare equal through the
     * array's own equals; a null field equals only another null field.
     */
    @Override
    public final boolean equals(Object obj) {
        int i = 2 % 2;
        int i2 = index + 121;
        offset = i2 % 128;
        int i3 = i2 % 2;
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            CompositeOperator other = (CompositeOperator) obj;
            if (this.step != null) {
                int i4 = offset + 87;
                index = i4 % 128;
                int i5 = i4 % 2;
                if (i5 == 0) {
                    return this.step.equals(other.step);
                }
                this.step.equals(other.step);
                throw null;
            }
            return other.step == null;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i = 2 % 2;
        int i2 = offset + 49;
        index = i2 % 128;
        if (i2 % 2 != 0) {
            super.hashCode();
            throw null;
        }
        if (this.step != null) {
            int i3 = offset + 11;
            index = i3 % 128;
            int i4 = i3 % 2;
            if (i4 == 0) {
                return this.step.hashCode();
            }
            this.step.hashCode();
            super.hashCode();
            throw null;
        }
        int i3 = offset + 107;
        index = i3 % 128;
        int i4 = i3 % 2;
        return 0;
    }

    // Decodes an obfuscated string constant with a 16-round block cipher
    private static String decodeText(String param, int count) {
        char[] tempBuf = param != null ? param.toCharArray() : null;
        String result;
        // The lock guards ByteCipherState.index, a shared cursor that concurrent calls would
        // otherwise move under each other.
        synchronized (ByteCipherState.lock) {
            char[] buf = new char[tempBuf.length];
            ByteCipherState.index = 0;
            char[] chunks = new char[2];
            // Input is read two chars at a time, so its length must be even or the read at index +
            // 1 runs past the end.
            while (ByteCipherState.index < tempBuf.length) {
                chunks[0] = tempBuf[ByteCipherState.index];
                chunks[1] = tempBuf[ByteCipherState.index + 1];
                int rounds = 58224;
                // Sixteen rounds per pair: each half is reduced by a mix of the other half shifted
                // left by 4 and right by 5, two key chars, and a running sum that starts at 58224
                // and drops by 40503 each round; char arithmetic wraps modulo 65536.
                for (int i3 = 0; i3 < 16; i3++) {
                    chunks[1] -= chunks[0] + rounds ^ (chunks[0] << 4) + key0 ^ (chunks[0] >>> 5) + key1;
                    chunks[0] -= chunks[1] + rounds ^ (chunks[1] << 4) + key2 ^ (chunks[1] >>> 5) + key3;
                    rounds -= 40503;
                }
                buf[ByteCipherState.index] = chunks[0];
                buf[ByteCipherState.index + 1] = chunks[1];
                ByteCipherState.index += 2;
            }
            // Only the first count decoded chars go into the result, so count must not exceed the
            // input length.
            result = new String(buf, 0, count);
        }
        return result;
    }
}
