/*
 * Frame callback that, on the next Choreographer frame, posts the captured task to a worker thread
 * through MainThreadDispatcher. A Throwable from posting is logged with an error call and not
 * rethrown. Log text comes from decodeString, an index-times-seed XOR with this class's own mask.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.text.TextUtils;
import android.view.Choreographer;
import android.view.ViewConfiguration;

final class HandlerRegistry$1$2 implements Choreographer.FrameCallback {
    private static long mask = 2925736792878201695L;

    private Task2 task;

    HandlerRegistry$1$2(Task2 task2) {
        this.task = task2;
    }

    @Override
    public final void doFrame(long j) {
        // Catching Throwable keeps a posting failure from escaping into Choreographer's frame
        // dispatch.
        try {
            MainThreadDispatcher.postToWorkerThread(this.task);
        } catch (Throwable th) {
            // An edge slop under 65536 shifts to 0, giving seed 30161; TextUtils.indexOf("", "")
            // is 0, giving 50707.
            AdQualityLogger.logErrorFlagged(decodeString("",
                    30161 - (ViewConfiguration.getEdgeSlop() >> 16)).intern(),
                    decodeString("",
                    50707 - TextUtils.indexOf("", "")).intern(), th, false);
        }
    }

    // Decodes an obfuscated string with a position-dependent XOR key.
    private static String decodeString(String str, int i) {
        char[] charArray = (char[]) (str != null ? str.toCharArray() : str);
        String result;
        // XorState's key and index are shared statics, so decodes from any thread are serialized
        // on its lock.
        synchronized (XorState.lock) {
            XorState.key = i;
            char[] decoded = new char[charArray.length];
            XorState.index = 0;
            while (XorState.index < charArray.length) {
                decoded[XorState.index] = (char) (int) (charArray[XorState.index] ^ XorState.index * XorState.key ^ mask);
                XorState.index++;
            }
            result = new String(decoded);
        }
        return result;
    }
}
