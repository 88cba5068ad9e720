/*
 * Task that builds a value with TaskQueue.access$15900 from a decoded string, submits it to the
 * object from access$15800, and passes the int result to TaskQueue$3$4 on the main thread. run
 * does not read the request field, which nested classes can reach. decodeString offsets each char,
 * rotates the array and may reverse it, all under ShiftDecodeState's lock.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.view.View;
import android.view.ViewConfiguration;

final class TaskQueue$3 extends Task2 {
    private static int charOffset = 193;

    private TaskQueue taskQueue;

    final TaskQueue.Request request;

    TaskQueue$3(TaskQueue taskQueue, TaskQueue.Request request) {
        this.taskQueue = taskQueue;
        this.request = request;
    }

    @Override
    public final void run() {
        TaskQueue taskQueue = this.taskQueue;
        // resolveSize(0, 0) is 0 and a pressed-state duration under 65536 shifts to 0, so length
        // and shift are both 1; Color.blue(0) is 0, so the offset is 235.
        final int submit = TaskQueue.access$15800(taskQueue)
                .submit(TaskQueue.access$15900(taskQueue,
                decodeString("", View.resolveSize(0, 0) + 1, true, (ViewConfiguration.getPressedStateDuration() >> 16) + 1,
                235 - Color.blue(0)).intern()));
        // The submit result is used only on the main thread, in TaskQueue$3$4.
        MainThreadDispatcher.runOnMainThread(new TaskQueue$3$4(this, submit));
    }

    // Decodes an obfuscated string by offsetting, rotating and optionally reversing its characters.
    private static String decodeString(String str, int length, boolean reverse, int shift, int offset) {
        char[] charArray = (char[]) (str != null ? str.toCharArray() : str);
        String result;
        // index, current and shift are shared statics, so the lock serializes decodes across
        // threads.
        synchronized (ShiftDecodeState.lock) {
            char[] decoded = new char[length];
            ShiftDecodeState.index = 0;
            while (ShiftDecodeState.index < length) {
                ShiftDecodeState.current = charArray[ShiftDecodeState.index];
                // The net change per char is offset minus charOffset, e.g. 235 - 193 = 42; the
                // char cast wraps results into 0..65535.
                decoded[ShiftDecodeState.index] = (char) (ShiftDecodeState.current + offset);
                decoded[ShiftDecodeState.index] -= charOffset;
                ShiftDecodeState.index++;
            }
            // Rotates left by shift: with length 5 and shift 2, positions 2..4 move to the front
            // and 0..1 to the end.
            if (shift > 0) {
                ShiftDecodeState.shift = shift;
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                System.arraycopy(copy, 0, decoded, length - ShiftDecodeState.shift, ShiftDecodeState.shift);
                System.arraycopy(copy, ShiftDecodeState.shift, decoded, 0, length - ShiftDecodeState.shift);
            }
            // Reversal runs after rotation, and swapping the two steps would give a different
            // result.
            if (reverse) {
                char[] reversed = new char[length];
                ShiftDecodeState.index = 0;
                while (ShiftDecodeState.index < length) {
                    reversed[ShiftDecodeState.index] = decoded[length - ShiftDecodeState.index - 1];
                    ShiftDecodeState.index++;
                }
                decoded = reversed;
            }
            result = new String(decoded);
        }
        return result;
    }
}
