/*
 * Forwards each view layout change to an ActionChain with the arguments [this listener, view, the
 * four new bounds, the four old bounds, ...args]. It invokes the action directly when sync is set,
 * otherwise it queues a LayoutChangeTask through MainThreadDispatcher.runOffMainThread. Failures
 * are logged with the connection's tag and the action's description.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.text.TextUtils;
import android.view.View;

import java.util.List;

final class LayoutChangeListener implements View.OnLayoutChangeListener {

    private static long cipherKey = -6792767426505564234L;

    private WebViewBridge owner;
    private List args;
    private boolean sync;
    final ActionChain action;
    final ExecutionScope scope;
    final BridgeCall connection;

    LayoutChangeListener(WebViewBridge owner, List args, boolean sync,
                         ActionChain action, ExecutionScope scope, BridgeCall connection) {
        this.owner = owner;
        this.args = args;
        this.sync = sync;
        this.action = action;
        this.scope = scope;
        this.connection = connection;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        try {
            List resolved = WebViewBridge.buildArgs(this.args, new Object[]{this, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom});
            boolean runDirectly = this.sync;

            // The char '.' has the value 46, so a true sync flag selects case 46 (direct call) and
            // false selects case 6 (queued task).
            switch (runDirectly ? '.' : 6) {
                case 6:
                    MainThreadDispatcher.runOffMainThread(new LayoutChangeTask(this, resolved));
                    break;
                case 46:
                    this.action.invoke(this.scope, this.connection, resolved);
                    break;
            }
        } catch (Throwable error) {
            String logTag = this.connection.getTag();
            Logger2.log(logTag, decodeStringC("", 8419 - TextUtils.indexOf("", "", 0, 0)).intern() + this.action.describe(), error);
        }

    }

    /**
     * Each output char is the input char XORed with key times its index and with the low bits of
     * cipherKey, so an input of length n yields n chars.
     */
    private static String decodeStringC(String s, int i) {
        char[] ca = (s != null) ? s.toCharArray() : null;
        // The key and index live in shared static XorDecodeState fields, so the whole loop runs
        // under its lock.
        synchronized (XorDecodeState.lock) {
            XorDecodeState.key = i;
            char[] result = new char[ca.length];
            for (XorDecodeState.index = 0; XorDecodeState.index < ca.length; XorDecodeState.index++) {
                result[XorDecodeState.index] = (char) (ca[XorDecodeState.index] ^ (XorDecodeState.key * XorDecodeState.index) ^ cipherKey);
            }
            return new String(result);
        }
    }

}
