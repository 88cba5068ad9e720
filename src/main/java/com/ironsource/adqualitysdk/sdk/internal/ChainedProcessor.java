/*
 * Assigns a computed value to a named variable as one node of an expression tree. evaluate
 * resolves the delegate through the inherited resolve call, writes the plain value into the
 * request context under the variable's name, and hands back the delegate's own holder, so the
 * caller and the context see the same value. equals and hashCode depend on both the key and the
 * delegate. toString places a separator from the private decode helper between them.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewConfiguration;

/**
 * Evaluates a delegate expression and stores its value in the context under the variable's name.
 */
public final class ChainedProcessor extends Expression {

    private VariableExpression requestKey;
    private Expression delegate;

    public ChainedProcessor(VariableExpression requestKey, Expression delegate, ResponseListener responseListener) {
        super(responseListener);
        this.requestKey = requestKey;
        this.delegate = delegate;
    }

    @Override
    public final ResponseHolder evaluate(RequestContext context, ConnectionInfo connectionInfo) {
        // The delegate is resolved before anything is written, so if it throws, the context entry
        // for this name stays unchanged.
        ResponseHolder delegateValue = delegate.resolve(context, connectionInfo);
        context.put(requestKey.getName(), delegateValue.getValue());
        return delegateValue;
    }

    @Override
    public final String toString() {
        return new StringBuilder().append(requestKey)
                .append(decode("", 3 - TextUtils.indexOf("", "", 0, 0), false, 2 - Color.alpha(0),
                        147 - (ViewConfiguration.getJumpTapTimeout() >> 16)).intern()).append(delegate).toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ChainedProcessor processor = (ChainedProcessor) o;

        // This is a null-safe comparison, so two processors whose keys are both null count as
        // equal here.
        if (requestKey != null ? !requestKey.equals(processor.requestKey) : processor.requestKey != null) {
            return false;
        }
        return delegate != null ? delegate.equals(processor.delegate) : processor.delegate == null;
    }

    @Override
    public final int hashCode() {
        int result = requestKey != null ? requestKey.hashCode() : 0;
        // Combines the parts with the usual 31 multiplier and uses 0 for null parts, which keeps
        // equal objects on equal hashes.
        result = 31 * result + (delegate != null ? delegate.hashCode() : 0);
        return result;
    }

    public final VariableExpression getRequestKey() {
        return requestKey;
    }

    // Shift applied to every decoded char
    private static int shiftKey = 106;

    // Shifts each char, then optionally rotates and reverses the result
    private static String decode(String encoded, int length, boolean reverse, int rotation, int offset) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        String result;
        synchronized (RotationDecoderState.lock) {
            char[] decoded = new char[length];
            RotationDecoderState.index = 0;
            while (RotationDecoderState.index < length) {
                RotationDecoderState.current = chars[RotationDecoderState.index];
                // Each char is moved up by offset and then down by shiftKey, so a char of 97 with
                // offset 147 becomes 97 + 147 - 106 = 138.
                decoded[RotationDecoderState.index] = (char) (RotationDecoderState.current + offset);
                decoded[RotationDecoderState.index] -= shiftKey;
                RotationDecoderState.index++;
            }
            // Rotates left by rotation places using a copy, so with length 5 and rotation 2,
            // "abcde" becomes "cdeab"; a rotation larger than length makes arraycopy throw.
            if (rotation > 0) {
                RotationDecoderState.rotation = rotation;
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                System.arraycopy(copy, 0, decoded, length - RotationDecoderState.rotation, RotationDecoderState.rotation);
                System.arraycopy(copy, RotationDecoderState.rotation, decoded, 0, length - RotationDecoderState.rotation);
            }
            // Reversal runs after rotation, so the example above ends as "baedc".
            if (reverse) {
                char[] reversed = new char[length];
                RotationDecoderState.index = 0;
                while (RotationDecoderState.index < length) {
                    reversed[RotationDecoderState.index] = decoded[length - RotationDecoderState.index - 1];
                    RotationDecoderState.index++;
                }
                decoded = reversed;
            }
            result = new String(decoded);
        }
        return result;
    }
}
