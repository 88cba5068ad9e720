/*
 * Routes Task2 work either onto the Android main thread, through a Handler bound to the main
 * Looper, or onto one background HandlerThread, through a second Handler built once in the static
 * initializer. runOnMainThread and runOffMainThread first ask isMainThread which side the caller
 * is on, then either run the task inline or hand it to postToMainThread or postToWorkerThread; the
 * delayed variants always post. Every method also steps the shared counters flowState and
 * flowStep. Log tags, messages and the worker thread name are produced at run time by decode from
 * int arrays and the key set by initCipherKey, so that key must exist before any decode call.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

public final class MainThreadDispatcher {

    /**
     * Key table of 18 ints set by initCipherKey; decode reads entries 0 through 17 for every block
     * but only ever works on a clone of this array.
     */
    private static int[] cipherKey;
    // Counters that drive the branch selection in every method
    private static int flowState;
    /**
     * Both counters are only ever assigned a sum of non-negative values modulo 128, so each stays
     * within 0 to 127.
     */
    private static int flowStep;

    /**
     * Created once at class load and bound to the main Looper, so anything posted through it runs
     * on the UI thread.
     */
    private static final Handler mainHandler;
    /**
     * Handler on the background thread from createWorkerHandler; it is null when that method gave
     * up, so getWorkerHandler can return null.
     */
    private static final Handler workerHandler;

    static {
        flowState = 0;
        flowStep = 1;
        // Must precede createWorkerHandler: that call decodes the thread name, and decode clones
        // cipherKey, which is null until initCipherKey runs.
        initCipherKey();
        mainHandler = new Handler(Looper.getMainLooper());
        workerHandler = createWorkerHandler();
        int step = flowStep + 67;
        flowState = step % 128;
    }

    /**
     * Returns the handler built in the static block rather than creating one, so every caller
     * shares that single instance.
     */
    public static Handler getMainHandler() {
        int first = flowState + 99;
        flowStep = first % 128;
        Handler handler = mainHandler;
        int second = flowStep + 63;
        flowState = second % 128;
        if (second % 2 != 0) {
            int failure = 15 / 0;
        }
        return handler;
    }

    /**
     * On the main Looper the task runs synchronously and finishes before this method returns; from
     * any other thread it is queued and runs later, after this method has returned.
     */
    public static void runOnMainThread(Task2 task) {
        int step = flowStep + 125;
        flowState = step % 128;
        if (isMainThread()) {
            task.run();
            int next = flowStep + 111;
            flowState = next % 128;
            return;
        }
        postToMainThread(task);
    }

    /**
     * Queues the task at the end of the main Looper's message queue; the boolean from post is not
     * checked, and only an Error is caught, which is logged under a decoded tag and message
     * instead of being rethrown.
     */
    public static void postToMainThread(Task2 task) {
        int step = flowState + 17;
        flowStep = step % 128;
        try {
            getMainHandler().post(task);
            if (step % 2 != 0) {
                return;
            }
            throw null;
        } catch (Error e) {
            AdQualityLogger.log(decode(new int[]{1839499658, 1222058342, 2018443995, 966529846, 1904069654, 1674842609},
                    (ViewConfiguration.getScrollDefaultDelay() >> 16) + 12).intern(),
                    decode(new int[]{-118178163, 974822026, -2010079367, -55380410, -768361140, 380245522, -389812997,
                    -118409192, 1342367526, -1313222261, -2114753619, 118990514, -1316752114, 1962404929, 414355933,
                    -2057725754}, TextUtils.getTrimmedLength("") + 29).intern(), false);
        }
    }

    /**
     * Like postToMainThread, but the task becomes due delayMillis milliseconds later on the uptime
     * clock that Handler uses, so deep sleep does not count; a zero or negative delay makes it due
     * at once.
     */
    public static void postToMainThreadDelayed(Task2 task, long delayMillis) {
        int step = flowState + 3;
        flowStep = step % 128;
        try {
            getMainHandler().postDelayed(task, delayMillis);
            if (step % 2 == 0) {
                ((MainThreadDispatcher) null).hashCode();
                throw null;
            }
        } catch (Error e) {
            AdQualityLogger.log(decode(new int[]{1839499658, 1222058342, 2018443995, 966529846, 1904069654, 1674842609},
                    11 - TextUtils.indexOf("", '0', 0, 0)).intern(),
                    decode(new int[]{-118178163, 974822026, -2010079367, -55380410, -768361140, 380245522, 451875677,
                    -216142061, -1076921709, -1317357198, 322590879, 1255484783, 1342367526, -1313222261, -2114753619,
                    118990514, -1316752114, 1962404929, 414355933, -2057725754}, View.resolveSize(0, 0) + 37).intern(),
                    false);
            // Returning here skips the counter update below once the failure has been logged.
            return;
        }
        int next = flowState + 45;
        flowStep = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * Mirror of runOnMainThread: a caller on the main thread has the task queued on the worker
     * thread, while a caller on any other thread runs it inline there, which need not be the
     * worker thread.
     */
    public static void runOffMainThread(Task2 task) {
        int step = flowStep + 63;
        flowState = step % 128;
        if (step % 2 == 0) {
            if (isMainThread()) {
                postToWorkerThread(task);
                int next = flowState + 7;
                flowStep = next % 128;
                if (next % 2 == 0) {
                    int failure = 20 / 0;
                }
                return;
            }
            task.run();
            return;
        }
        isMainThread();
        ((MainThreadDispatcher) null).hashCode();
        throw null;
    }

    /**
     * Queues the task on the worker HandlerThread; as with the main-thread variant, only an Error
     * is caught and logged.
     */
    public static void postToWorkerThread(Task2 task) {
        int step = flowState + 35;
        flowStep = step % 128;
        try {
            getWorkerHandler().post(task);
            if (step % 2 != 0) {
                return;
            }
            int failure = 63 / 0;
            return;
        } catch (Error e) {
            String tag = decode(new int[]{1839499658, 1222058342, 2018443995, 966529846, 1904069654, 1674842609},
                    12 - TextUtils.indexOf("", "", 0, 0)).intern();
            int[] message = {-118178163, 974822026, -2010079367, -55380410, 1165684879, 1759434909, 739355506,
                    1458395652, 1998549127, 1289653670, -1269625631, -2132319365, -520016704, 1796758376, -272648995,
                    -151719092, 1755981597, -1976509769};
            // The three-way comparison maps this value to -1, 0 or 1, and that plus 35 is how many
            // characters decode keeps from the 36 that the 18-int message yields.
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            AdQualityLogger.log(tag, decode(message,
                    (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 35).intern(),
                    false);
        }
    }

    /**
     * Delayed form of postToWorkerThread, with the same uptime-based delay rules as
     * postToMainThreadDelayed.
     */
    public static void postToWorkerThreadDelayed(Task2 task, long delayMillis) {
        int step = flowState + 45;
        flowStep = step % 128;
        try {
            getWorkerHandler().postDelayed(task, delayMillis);
            if (step % 2 == 0) {
                throw null;
            }
        } catch (Error e) {
            String tag = decode(new int[]{1839499658, 1222058342, 2018443995, 966529846, 1904069654, 1674842609},
                    Color.green(0) + 12).intern();
            int[] message = {-118178163, 974822026, -2010079367, -55380410, 1165684879, 1759434909, 739355506,
                    1458395652, 1998549127, 1289653670, -1269625631, -2132319365, -520016704, 1796758376, -272648995,
                    -151719092, 1755981597, -1976509769};
            // Same pattern as above: the comparison gives -1, 0 or 1, and 36 minus it sets how
            // many decoded characters are kept.
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            AdQualityLogger.log(tag, decode(message,
                    36 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)).intern(),
                    false);
            return;
        }
        int next = flowState + 49;
        flowStep = next % 128;
    }

    /**
     * Returns the instance built by createWorkerHandler, which may be null; it never starts a new
     * thread.
     */
    public static Handler getWorkerHandler() {
        int step = flowStep + 85;
        flowState = step % 128;
        Handler handler = workerHandler;
        if (step % 2 != 0) {
            int failure = 3 / 0;
        }
        int next = flowState + 121;
        flowStep = next % 128;
        return handler;
    }

    /**
     * Compares the calling thread's Looper with the main Looper by identity; Looper.myLooper() is
     * null on a thread that never prepared a Looper, so such threads count as not main.
     */
    public static boolean isMainThread() {
        int step = flowState + 7;
        flowStep = step % 128;
        if (step % 2 == 0) {
            Looper current = Looper.myLooper();
            Looper main = Looper.getMainLooper();
            int failure = 79 / 0;
            if (current != main) {
                return false;
            }
        } else if (Looper.myLooper() != Looper.getMainLooper()) {
            return false;
        }
        int next = flowState + 115;
        flowStep = next % 128;
        if (next % 2 != 0) {
            return true;
        }
        throw null;
    }

    /**
     * Builds a HandlerThread with a decoded name, starts it and binds a Handler to its Looper;
     * each attempt that throws an Error is logged and retried, and after the third failure the
     * method returns null.
     */
    private static Handler createWorkerHandler() {
        Handler handler;
        try {
            HandlerThread handlerThread = new HandlerThread(decode(new int[]{874258229, 1777719765, -692498666,
                    -155401472, 1706004002, -1850606082},
                    10 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern());
            // Attempts 0, 1 and 2 each get a try, so start is called at most three times.
            int attempt = 0;
            while (true) {
                if (attempt >= 3) {
                    return null;
                }
                try {
                    handlerThread.start();
                    // getLooper waits until the started thread has prepared its Looper, so the
                    // handler is bound to that thread's queue.
                    handler = new Handler(handlerThread.getLooper());
                    break;
                } catch (Error e) {
                    AdQualityLogger.log(decode(new int[]{1839499658, 1222058342, 2018443995, 966529846, 1904069654,
                            1674842609}, android.os.Process.getGidForName("") + 13).intern(),
                            decode(new int[]{-118178163, 974822026, -2010079367, -55380410, 1587679077, -40004683,
                            -1639101902, -1626370095, -1098113774, 954630657, -1802387498, 1042298100, -766812724,
                            -1380909676, 1956635335, -931843359, -1171276604, -240770497, 1631685690, 1204666759,
                            611133330, 369410388, 469909890, -1618840646}, (ViewConfiguration.getEdgeSlop() >> 16) + 48)
                            .intern(), true);
                    attempt++;
                }
            }
        } catch (Error e) {
            // An Error outside the retry loop, for example while building the thread or decoding
            // its name, is logged and also leaves the worker handler null.
            AdQualityLogger.log(decode(new int[]{1839499658, 1222058342, 2018443995, 966529846, 1904069654, 1674842609},
                    MotionEvent.axisFromString("") + 13).intern(),
                    decode(new int[]{-118178163, 974822026, -2010079367, -55380410, 1587679077, -40004683, -1639101902,
                    -1626370095, -1098113774, 954630657, -1802387498, 1042298100, -766812724, -1380909676, 1956635335,
                    -931843359, 811327768, 1579943655}, (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 35)
                    .intern(), true);
            return null;
        }
        int next = flowState + 55;
        flowStep = next % 128;
        return handler;
    }

    // Decodes an obfuscated string and returns its first `length` characters
    private static String decode(int[] encoded, int length) {
        String result;
        // index, left and right are static fields of BlockCipher shared by every caller, so the
        // whole decode runs under BlockCipher.lock; without it two threads decoding at once would
        // overwrite each other's block state.
        synchronized (BlockCipher.lock) {
            char[] BLOCK = new char[4];
            // Each int yields two chars, so 6 ints give 12 chars; length must not exceed that, and
            // encoded.length must be even because each step reads index and index + 1.
            char[] toReturn = new char[encoded.length << 1];
            // Passing a clone means whatever generateSubkeys does to its argument never reaches
            // cipherKey, so every call starts from the same key.
            int[] keys = (int[]) cipherKey.clone();

            BlockCipher.index = 0;
            while (BlockCipher.index < encoded.length) {
                // Splits each int into its high and low 16 bits, e.g. 0x00030004 gives chars 3 and
                // 4, and the later shifts join them back into the same 32-bit values for left and
                // right.
                BLOCK[0] = (char) (encoded[BlockCipher.index] >> 16);
                BLOCK[1] = (char) encoded[BlockCipher.index];
                BLOCK[2] = (char) (encoded[BlockCipher.index + 1] >> 16);
                BLOCK[3] = (char) encoded[BlockCipher.index + 1];

                BlockCipher.left = (BLOCK[0] << 16) + BLOCK[1];
                BlockCipher.right = (BLOCK[2] << 16) + BLOCK[3];

                BlockCipher.generateSubkeys(keys);

                // Feistel rounds
                for (int i = 0; i < 16; i++) {
                    // Each of the 16 rounds XORs left with the next key, feeds it through
                    // roundFunction into right, then swaps the halves.
                    BlockCipher.right = BlockCipher.roundFunction(BlockCipher.left ^= keys[i]) ^ BlockCipher.right;
                    int temp = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = temp;
                }
                // This swap undoes the last round's swap, after which keys[16] and keys[17] are
                // XORed into right and left, so 18 key entries are used per block.
                int temp = BlockCipher.left;
                BlockCipher.left = BlockCipher.right;
                BlockCipher.right = temp;
                BlockCipher.right = temp ^ keys[16];
                BlockCipher.left ^= keys[17];

                // Unsigned shifts split the halves back into chars, written to output positions
                // 2*index through 2*index+3; for index 2 that is chars 4 to 7.
                BLOCK[0] = (char) (BlockCipher.left >>> 16);
                BLOCK[1] = (char) BlockCipher.left;
                BLOCK[2] = (char) (BlockCipher.right >>> 16);
                BLOCK[3] = (char) BlockCipher.right;

                // Called again on the same copy after every block, so the next block sees whatever
                // state this call leaves in keys.
                BlockCipher.generateSubkeys(keys);
                toReturn[BlockCipher.index << 1] = BLOCK[0];
                toReturn[(BlockCipher.index << 1) + 1] = BLOCK[1];
                toReturn[(BlockCipher.index << 1) + 2] = BLOCK[2];
                toReturn[(BlockCipher.index << 1) + 3] = BLOCK[3];
                BlockCipher.index += 2;
            }
            // Only the first length chars are kept; any later decoded chars are dropped.
            result = new String(toReturn, 0, length);
        }
        return result;
    }

    /**
     * Replaces cipherKey with a fresh 18-entry array; the static block calls it before any decode.
     */
    static void initCipherKey() {
        cipherKey = new int[]{-443795192, 750787441, 1561717886, -1559161573, 1468192661, -1470290504, -132979317,
                -353349384, -1228114646, -1529791656, -1455033308, -1898208385, -986726125, 404117054, -1771341673,
                1573738289, -1511595121, -1686038760};
    }
}
