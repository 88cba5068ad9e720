/*
 * Wraps a View touch listener so that each touch event is first handed to a TouchCallback and then
 * to the wrapped listener from ListenerWrapper, whose answer becomes the method's result.
 * Exceptions from the callback are caught and sent to ErrorReporter along with two strings
 * produced by decryptString. decryptString decodes pairs of ints as 64-bit blocks through sixteen
 * Feistel-style rounds built on BlockCipher, while holding BlockCipher.lock. The static evenState
 * and oddState counters are updated on each call, with every value reduced modulo 128.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public final class TouchListenerWrapper extends ListenerWrapper<View.OnTouchListener> implements View.OnTouchListener {
    // Parity counters and the key used by decryptString
    private static int evenState = 0;
    private static int oddState = 1;
    /**
     * The static key array is never passed to BlockCipher.expandKey directly; decryptString clones
     * it first and works on the copy.
     */
    private static int[] key = new int[]{};


    public interface TouchCallback {
        boolean dispatchTouch(final TouchListenerWrapper touchListenerWrapper, final View view, final MotionEvent motionEvent);
    }

    private TouchCallback callback;

    public TouchListenerWrapper(View.OnTouchListener listener, TouchCallback callback) {
        super(listener);
        this.callback = callback;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // For example, with evenState at 0 this gives next = 101, so oddState becomes 101.
        final int next = evenState + 101;
        oddState = next % 128;
        try {
            // The callback's boolean result is discarded, so only the wrapped listener decides
            // whether the event counts as handled.
            this.callback.dispatchTouch(this, view, motionEvent);
            if (next % 2 == 0) {
                throw new NullPointerException();
            }
        } catch (final Throwable t) {
            ErrorReporter.report(decryptString(new int[]{}, 24 - Drawable.resolveOpacity(0, 0)).intern(), decryptString(new int[]{}, 27 - android.os.Process.getGidForName("")).intern(), t, false);
        }
        // With no wrapped listener the method returns false, which reports the touch as not
        // consumed.
        if (this.getListener() != null) {
            final boolean handled = this.getListener().onTouch(view, motionEvent);
            final int after = oddState + 29;
            evenState = after % 128;
            if (after % 2 != 0) {
                throw new ArithmeticException("/ by zero");
            }
            return handled;
        }
        return false;
    }

    /**
     * Each pair of ints is split into four chars and then into left and right 32-bit halves. Each
     * of the sixteen rounds XORs left with a round key, mixes it through BlockCipher.round into
     * right, and swaps the halves. The result is written back as four chars per pair.
     */
    private static String decryptString(final int[] encrypted, final int length) {
        synchronized (BlockCipher.lock) {
            final char[] block = new char[4];
            // The output holds two chars per input int. Each step reads index and index + 1, so
            // the encrypted array must have an even length.
            final char[] plain = new char[encrypted.length << 1];
            final int[] roundKeys = TouchListenerWrapper.key.clone();
            BlockCipher.index = 0;
            while (BlockCipher.index < encrypted.length) {
                block[0] = (char)(encrypted[BlockCipher.index] >> 16);
                block[1] = (char)encrypted[BlockCipher.index];
                block[2] = (char)(encrypted[BlockCipher.index + 1] >> 16);
                block[3] = (char)encrypted[BlockCipher.index + 1];
                BlockCipher.left  = (block[0] << 16) + block[1];
                BlockCipher.right = (block[2] << 16) + block[3];
                BlockCipher.expandKey(roundKeys);
                for (int i = 0; i < 16; ++i) {
                    final int mixedLeft = BlockCipher.left ^ roundKeys[i];
                    BlockCipher.left = mixedLeft;
                    final int newRight = BlockCipher.round(mixedLeft) ^ BlockCipher.right;
                    BlockCipher.right = newRight;
                    final int previousLeft = BlockCipher.left;
                    BlockCipher.left = newRight;
                    BlockCipher.right = previousLeft;
                }
                // Undoes the swap from the last round before roundKeys[16] and roundKeys[17] are
                // XORed into the halves.
                final int swapped = BlockCipher.left;
                BlockCipher.left = BlockCipher.right;
                BlockCipher.right = swapped;
                BlockCipher.right = (swapped ^ roundKeys[16]);
                BlockCipher.left ^= roundKeys[17];
                final int left  = BlockCipher.left;
                final int right = BlockCipher.right;
                block[0] = (char)(BlockCipher.left >>> 16);
                block[1] = (char)BlockCipher.left;
                block[2] = (char)(BlockCipher.right >>> 16);
                block[3] = (char)BlockCipher.right;
                // expandKey is called again on the same cloned array after each block, so each
                // block receives the array as the previous block left it.
                BlockCipher.expandKey(roundKeys);
                plain[BlockCipher.index << 1] = block[0];
                plain[(BlockCipher.index << 1) + 1] = block[1];
                plain[(BlockCipher.index << 1) + 2] = block[2];
                plain[(BlockCipher.index << 1) + 3] = block[3];
                BlockCipher.index += 2;
            }
            // Only the first length chars are returned, so length can be shorter than the decoded
            // buffer but not longer.
            return new String(plain, 0, length);
        }
    }
}
