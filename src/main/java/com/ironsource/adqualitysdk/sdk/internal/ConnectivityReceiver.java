/*
 * Watches one connectivity broadcast and fans it out to registered NetworkListener objects. The
 * constructor registers the receiver on the application context. Each onReceive passes the intent
 * to a ConnectivityCheckTask on a worker thread, which calls hasNetworkConnection and then posts
 * notifyListeners or clearListeners to the main thread. The listener set and the registered flag
 * are guarded by the instance lock, while the static counters and cipher keys are shared by all
 * instances. initCipherKeys must run before any string is decoded, and the static initializer
 * keeps that order.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * Tag for the logs and error reports in both classes; computed once in the static initializer
     * and read through getLogTag.
     */
    static String logTag;
    // Control-flow counters; some of their states deliberately raise exceptions.
    static int stateIndex = 0;
    static int stateCounter;

    /**
     * Changed only through updateRegistered and setRegistered; the constructor and unregister
     * leave it alone, so it does not by itself follow the platform registration.
     */
    private boolean receiverRegistered = false;

    /**
     * Guarded by this object's monitor; being a HashSet, adding the same listener twice keeps a
     * single entry.
     */
    private Set<NetworkListener> listeners;

    /**
     * Application context, used both to register and to unregister, so the receiver is not bound
     * to the lifetime of the context passed in.
     */
    private Context context;

    static {
        stateCounter = 1;

        // The keys must be set before the decodeString call just below, because decoding reads
        // them.
        initCipherKeys();

        logTag = decodeString("", AndroidCharacter.getMirror('0') - 28).intern();

        stateCounter = (stateIndex + 17) % 128;
    }

    /**
     * Static entry that lets code outside the instance set the registered flag under the instance
     * lock.
     */
    static void updateRegistered(ConnectivityReceiver receiver, boolean registered) {
        int next = stateCounter + 99;
        stateIndex = next % 128;
        receiver.setRegistered(registered);
        if (next % 2 != 0) {
            int i = 38 / 0;
        }
    }

    /**
     * Bridge used by ConnectivityCheckTask; only the context is consulted, not the receiver
     * argument.
     */
    static boolean hasNetworkConnection(ConnectivityReceiver receiver, Context context) {
        stateIndex = (stateCounter + 99) % 128;
        boolean connected = isNetworkConnected(context);
        stateIndex = (stateCounter + 125) % 128;
        return connected;
    }

    static String getLogTag() {
        stateCounter = (stateIndex + 27) % 128;
        String tag = logTag;
        int next = stateIndex + 59;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return tag;
    }

    /**
     * Registers immediately for the single action in the filter, so broadcasts can arrive before
     * any listener is added; those simply act on an empty set.
     */
    public ConnectivityReceiver(Context context) {
        listeners = new HashSet<NetworkListener>();

        this.context = context.getApplicationContext();

        AdQualityLogger.logDebugMessage(logTag, decodeString("", 29 - TextUtils.indexOf("", '0')).intern());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(decodeString("", (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 36).intern());
        this.context.registerReceiver(this, intentFilter);
    }
    /**
     * Unregisters from the application context; on Android, calling it again or for a receiver
     * that is not registered throws IllegalArgumentException.
     */
    public final void unregister() {
        stateCounter = (stateIndex + 103) % 128;
        context.unregisterReceiver(this);
        stateIndex = (stateCounter + 109) % 128;
    }
    public final synchronized void addListener(NetworkListener listener) {
        int next = stateIndex + 123;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            this.listeners.add(listener);
            throw null;
        }
        this.listeners.add(listener);
        next = stateIndex + 41;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            int i = 98 / 0;
        }
    }
    public final synchronized void removeListener(NetworkListener listener) {
        stateCounter = (stateIndex + 15) % 128;
        this.listeners.remove(listener);
        stateIndex = (stateCounter + 53) % 128;
    }
    /**
     * Copies the set under the lock so callers iterate without holding it; a listener that adds or
     * removes itself during a callback changes only the live set, not the copy being walked.
     */
    private synchronized Set<NetworkListener> snapshotListeners() {
        HashSet<NetworkListener> hashSet = new HashSet<>(this.listeners);
        int next = stateCounter + 85;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            int i = 19 / 0;
        }
        return hashSet;
    }
    /**
     * Called on the main thread by the task; calls onNotify on each snapshot entry in HashSet
     * order, which is unspecified, and a listener that throws stops the remaining ones.
     */
    public final void notifyListeners() {
        Iterator<NetworkListener> it = snapshotListeners().iterator();
        stateCounter = (stateIndex + 105) % 128;
        while (it.hasNext()) {
            stateIndex = (stateCounter + 101) % 128;
            it.next().onNotify();
        }
    }
    /**
     * Walks the same kind of snapshot as notifyListeners but calls no method on the listeners.
     */
    public final void clearListeners() {
        stateCounter = (stateIndex + 95) % 128;
        Iterator<NetworkListener> it = snapshotListeners().iterator();
        while (it.hasNext()) {
            int next = stateIndex + 23;
            stateCounter = next % 128;
            it.next();
            if (next % 2 == 0) {
                int i = 38 / 0;
            }
        }
        stateCounter = (stateIndex + 59) % 128;
    }

    /**
     * Runs on the main thread; the check itself goes to a worker through postToWorkerThread, so
     * the network lookup does not block broadcast delivery.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        MainThreadDispatcher.postToWorkerThread(new ConnectivityCheckTask(this, intent, context));
        int next = stateIndex + 103;
        stateCounter = next % 128;
        if (next % 2 != 0) {
            return;
        }
        int i = 72 / 0;
    }
    public final synchronized boolean isRegistered() {
        int next = stateIndex + 85;
        stateCounter = next % 128;
        boolean z = this.receiverRegistered;
        if (next % 2 == 0) {
            int i = 93 / 0;
        }
        return z;
    }
    private synchronized void setRegistered(boolean z) {
        stateCounter = (stateIndex + 13) % 128;
        this.receiverRegistered = z;
        int next = stateCounter + 47;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }
    /**
     * Connected means an active network exists and reports isConnected; on success the network's
     * type name is logged between two decoded fragments.
     */
    private static boolean isNetworkConnected(Context context) {
        stateIndex = (stateCounter + 17) % 128;
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            AdQualityLogger.logDebug(logTag, decodeString("", (ViewConfiguration.getFadingEdgeLength() >> 16) + 8).intern() + activeNetworkInfo.getTypeName() + decodeString("", 11 - TextUtils.indexOf("", "", 0)).intern());
            stateCounter = (stateIndex + 9) % 128;
            return true;
        }
        return false;
    }

    /**
     * A null context yields null, which isNetworkConnected treats as disconnected; otherwise the
     * counter parity picks which expression computes the length that trims the decoded service
     * name.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            int next = stateCounter + 55;
            stateIndex = next % 128;
            if (next % 2 != 0) {
                int i = 98 / 0;
            }
            return null;
        }
        int next = stateCounter + 41;
        stateIndex = next % 128;
        int length;
        if (next % 2 != 0) {
            long packedPosition = ExpandableListView.getPackedPositionForGroup(1);
            length = 30 << (packedPosition < 1L ? -1 : packedPosition == 1L ? 0 : 1);
        } else {
            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
            length = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 12;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(decodeString("", length).intern());
        return connectivityManager.getActiveNetworkInfo();
    }
    private static char cipherKeyA, cipherKeyB, cipherKeyC, cipherKeyD;

    /**
     * Decodes chars in pairs with 16 rounds that subtract from each half in turn using the four
     * cipher keys. The sum starts at 0xe370, which is 16 × 0x9e37 with the carry above 16 bits
     * dropped, so the rounds run from 16·delta down to 1·delta. Only the first length chars are
     * returned, so length must not exceed the decoded length.
     */
    private static String decodeString(String name, int length) {
        char[] chars = name != null ? name.toCharArray() : null;

        synchronized (ByteCipherState.lock) {
            char[] decoded = new char[chars.length];
            ByteCipherState.index = 0;

            char[] key = new char[2];
            while (ByteCipherState.index < chars.length) {
                key[0] = chars[ByteCipherState.index];
                key[1] = chars[ByteCipherState.index + 1];
                int sum = 0xe370;
                int delta = 0x9e37;
                for (int i = 0; i < 16; i++) {
                    key[1] -= ((key[0] << 4) + cipherKeyC ^ (key[0] >>> 5) + cipherKeyB ^ (key[0] + sum));
                    key[0] -= ((key[1] << 4) + cipherKeyD ^ (key[1] >>> 5) + cipherKeyA ^ (key[1] + sum));
                    sum -= delta;
                }

                decoded[ByteCipherState.index] = key[0];
                decoded[ByteCipherState.index + 1] = key[1];
                ByteCipherState.index = ByteCipherState.index + 2;
            }

            String result = new String(decoded, 0, length);

            return result;
        }
    }

    /**
     * Sets the four round keys; this must come before any decodeString call, and the static
     * initializer does that.
     */
    static void initCipherKeys() {
        cipherKeyC = '\u8a27';
        cipherKeyA = '\u2fbe';
        cipherKeyB = '\uca19';
        cipherKeyD = '\u8351';
    }
}
