/*
 * Wraps an EncryptedPrefs instance for reads and writes, and runs some of them on one lazily
 * created background HandlerThread shared by every instance. Asynchronous methods post work to
 * that thread's Handler, then deliver results or completion callbacks through
 * ThreadUtils.postToMain. Because a single Looper serves all posted tasks, they run one at a time
 * in posting order. Timestamped writes also store the current time under a second key derived from
 * the original one.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;

/**
 * Key-value storage backed by {@link EncryptedPrefs}, with asynchronous writes
 * performed on a shared background thread.
 */
public class LocalStorage {

    // Handler associated with a background thread.
    private static Handler workerHandler;

    private EncryptedPrefs store;
    private static final char[] keyChars = {};

    public interface Callback2 {
        void onDone();
    }

    /**
     * Synchronized so that concurrent first callers cannot each create their own thread and
     * Handler.
     */
    public static synchronized Handler getHandler() {
        if (workerHandler == null) {
            HandlerThread thread = new HandlerThread(decode(new int[]{}, "", false).intern());
            // The thread must be started before getLooper is called, because getLooper returns
            // null for a thread that is not alive.
            thread.start();
            workerHandler = new Handler(thread.getLooper());
        }
        return workerHandler;
    }

    public interface StringCallback {
        void onResult(String value);
    }

    public LocalStorage(Context context, String fileName, String key) {
        store = new EncryptedPrefs(context, fileName, key);
    }

    public final int getInt(String key) {
        return store.getInt(key);
    }

    public final HashMap<String, String> getEntries(String key, int mode) {
        return store.getAll(key, mode);
    }

    public final String getString(String key) {
        return store.getString(key);
    }

    /**
     * Performs the read on the background thread, so it queues behind any writes posted earlier,
     * and then hands the value to the callback on the main thread.
     */
    public final void fetchString(String key, StringCallback callback) {
        getHandler().post(new Task2() {
            @Override
            public void run() {
                String result = getString(key);
                ThreadUtils.postToMain(new Task2() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }

    public final void remove(String key) {
        store.remove(key);
    }

    public final void put(String key, String value) {
        store.putString(key, value);
    }

    // Runs `put` on the background thread without waiting for a callback.
    public final void putAsync(String key, String value) {
        putWithCallback(key, value, null);
    }

    // Runs `put` on the background thread and calls `callback.onDone()` afterwards.
    public final void putWithCallback(String key, String value, Callback2 callback) {
        final LocalStorage self = this;
        getHandler().post(new Task2() {
            @Override
            public void run() {
                self.put(key, value);
                // The callback is posted only after put has returned, so it runs after the write
                // has completed.
                runCallback(callback);
            }
        });
    }

    // Stores the value and an additional entry under a suffixed key holding CipherUtils.wallClockMillis().
    public final void putWithTimestamp(String key, String value) {
        put(key, value);
        // The time is saved as a decimal string, so reading the suffixed key gives back when the
        // value was last written by this method.
        put(withSuffix(key), Long.toString(CipherUtils.wallClockMillis()));
    }

    // Runs `putWithTimestamp` on the background thread and calls `callback.onDone()` afterwards.
    public final void putTimestampWithCallback(String key, String value, Callback2 callback) {
        final LocalStorage self = this;
        getHandler().post(new Task2() {
            @Override
            public void run() {
                self.putWithTimestamp(key, value);
                runCallback(callback);
            }
        });
    }

    private static String withSuffix(String key) {
        return key + decode(new int[]{}, "", false).intern();
    }

    /**
     * A null callback is simply skipped, which is what lets putAsync pass null.
     */
    private void runCallback(Callback2 callback) {
        if (callback != null) {
            ThreadUtils.postToMain(new Task2() {
                @Override
                public void run() {
                    callback.onDone();
                }
            });
        }
    }

    /**
     * Copies `length` chars from keyChars starting at the offset in the first array slot. If byte
     * input is given, each char becomes twice the key char, plus one where the byte is 1, minus
     * the previous result. For example, chars 3 and 5 with bytes 1 and 0 give 7 and then 10 - 7 =
     * 3. The chars are then rotated left by `iterations`, optionally reversed, and finally each
     * one is lowered by the third slot's value.
     */
    private static String decode(int[] rawArray, String encoded, boolean reverse) {
        try {
            byte[] encodedBytes = encoded != null ? encoded.getBytes("") : null;
            int stateOffset = rawArray[0];
            int length = rawArray[1];
            int padOffset = rawArray[2];
            int iterations = rawArray[3];

            char[] key = new char[length];
            System.arraycopy(keyChars, stateOffset, key, 0, length);

            if (encodedBytes != null) {
                char[] derived = new char[length];
                int i = 0;
                while (i < length) {
                    if (encodedBytes[i] == 1) {
                        derived[i] = (char) (((key[i] << 1) + 1) - ((i != 0) ? derived[i - 1] : 0));
                    } else {
                        derived[i] = (char) ((key[i] << 1) - ((i != 0) ? derived[i - 1] : 0));
                    }
                    i++;
                }
                key = derived;
            }

            if (iterations > 0) {
                char[] rotated = new char[length];
                System.arraycopy(key, 0, rotated, 0, length);
                // Rotation example: with length 5 and iterations 2, "abcde" becomes "cdeab",
                // because the first two chars move to the end.
                int shiftLength = length - iterations;
                System.arraycopy(rotated, 0, key, shiftLength, iterations);
                System.arraycopy(rotated, iterations, key, 0, shiftLength);
            }

            if (reverse) {
                char[] reversed = new char[length];
                int i = 0;
                while (i < length) {
                    reversed[i] = key[(length - i) - 1];
                    i++;
                }
                key = reversed;
            }

            if (padOffset > 0) {
                for (int i = 0; i < length; i++) {
                    key[i] = (char) (key[i] - rawArray[2]);
                }
            }

            return new String(key);
        } catch (Throwable thrown) {
            // Any failure, including checked exceptions, reaches the caller as the original
            // throwable without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable pass through without a throws clause, and
        // the RuntimeException return type lets callers write `throw`.
        throw (T) thrown;
    }
}
