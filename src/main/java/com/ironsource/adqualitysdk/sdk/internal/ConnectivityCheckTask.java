/*
 * Handles one connectivity broadcast away from the main thread. ConnectivityReceiver.onReceive
 * wraps the intent and context in this task. run() checks the intent's action, then either
 * notifies listeners at once when a boolean extra is set, or asks
 * ConnectivityReceiver.hasNetworkConnection and then notifies or clears listeners. Every listener
 * callback is posted back to the main thread through MainThreadDispatcher, and any exception goes
 * to ErrorReporter instead of escaping to the worker.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.ViewConfiguration;

final class ConnectivityCheckTask extends BackgroundTask {

    private static int stateIndex = 0;
    private static int stateCounter = 1;
    private static long xorKey = 8206954942130082116L;
    /**
     * Read by the posted runnables after run() has returned, which is why it is kept final.
     */
    final ConnectivityReceiver receiver;
    private Intent intent;
    private Context context;

    ConnectivityCheckTask(ConnectivityReceiver connectivityReceiver, Intent intent, Context context) {
        super();
        this.receiver = connectivityReceiver;
        this.intent = intent;
        this.context = context;
    }
    @Override
    public final void run() {
        // The parity of the shared counter picks one of two key expressions for the expected
        // action string; in both branches a mismatched action ends the task without any listener
        // callback.
        int next = stateCounter + 103;
        stateIndex = next % 128;
        handled: {
            try {
                if (next % 2 != 0) {
                    if (!this.intent.getAction().equals(decodeString("", 951 << AndroidCharacter.getMirror('u')).intern())) {
                        break handled;
                    }
                } else if (!this.intent.getAction().equals(decodeString("", AndroidCharacter.getMirror('0') + 6209).intern())) {
                    break handled;
                }
                AdQualityLogger.logDebug(ConnectivityReceiver.getLogTag(), decodeString("", TextUtils.getTrimmedLength("") + 54269).intern());
                // When this extra is true, the network query is skipped and listeners are notified
                // straight away.
                if (this.intent.getBooleanExtra(decodeString("", AndroidCharacter.getMirror('0') + 7591).intern(), false)) {
                    String str = ConnectivityReceiver.getLogTag();
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    int i = (scrollFriction > 0.0F ? 1 : (scrollFriction == 0.0F ? 0 : -1));
                    AdQualityLogger.logDebug(str, decodeString("", i + 43660).intern());
                    MainThreadDispatcher.runOnMainThread(new Runnable() {
                        @Override
                        public final void run() {
                            ConnectivityCheckTask.this.receiver.notifyListeners();
                        }
                    });
                    return;
                }
                // Otherwise the live network state decides: no active connected network leads to
                // clearListeners, and a connected one leads to notifyListeners.
                if (!ConnectivityReceiver.hasNetworkConnection(this.receiver, this.context)) {
                    MainThreadDispatcher.runOnMainThread(new Runnable() {
                        @Override
                        public final void run() {
                            ConnectivityCheckTask.this.receiver.clearListeners();
                        }
                    });
                    break handled;
                }
                MainThreadDispatcher.runOnMainThread(new Runnable() {
                    @Override
                    public final void run() {
                        ConnectivityCheckTask.this.receiver.notifyListeners();
                    }
                });
            } catch (Exception e) {
                // A failing intent, for example one whose getAction() is null and so throws on
                // equals, or a failed lookup is reported with the false flag and swallowed, so the
                // worker thread keeps running.
                ErrorReporter.reportError(ConnectivityReceiver.getLogTag(), decodeString("", 29311 - (ViewConfiguration.getDoubleTapTimeout() >> 16)).intern(), e, false);
                return;
            }
            next = stateIndex + 33;
            stateCounter = next % 128;
            if (next % 2 == 0) {
                int i2 = 32 / 0;
            }
            return;
        }
        stateIndex = (stateCounter + 81) % 128;
    }

    /**
     * Decodes by XORing each char with index × key and with the low 16 bits of xorKey; it runs
     * under XorState.lock because the loop index and key live in shared XorState fields that
     * concurrent callers would otherwise overwrite mid-loop.
     */
    private static String decodeString(String encoded, final int key) {
        char[] encodedChars = encoded != null ? encoded.toCharArray() : null;

        char[] decoded;
        synchronized (XorState.lock) {
            XorState.key = key;
            decoded = new char[encodedChars.length];
            XorState.index = 0;
            while (XorState.index < encodedChars.length) {
                decoded[XorState.index] = (char) (encodedChars[XorState.index] ^ XorState.index * XorState.key ^ xorKey);
                XorState.index++;
            }

            return new String(decoded);
        }
    }
}
