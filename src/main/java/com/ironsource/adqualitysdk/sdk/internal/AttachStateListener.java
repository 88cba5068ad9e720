/*
 * Forwards a view's attach and detach notifications to one of two ActionChain actions. Each event
 * builds its arguments through WebViewBridge.buildArgs and then runs the action at once on the
 * calling thread when sync is set, or queues it as an AttachDispatchTask through
 * MainThreadDispatcher.runOffMainThread. Any failure during dispatch is caught and logged under
 * the connection's tag together with the action's description.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.text.TextUtils;
import android.view.View;

import java.util.List;

final class AttachStateListener implements View.OnAttachStateChangeListener {

    private static char teaKeyA = '\u02f3';
    private static char teaKeyB = '\uf6ea';
    private static char teaKeyC = '\ub4c0';
    private static char teaKeyD = '\ud280';

    private WebViewBridge owner;

    private ActionChain attachAction;
    private ActionChain detachAction;
    private List args;
    private boolean sync;
    final ExecutionScope scope;
    final BridgeCall connection;

    AttachStateListener(WebViewBridge owner,
                        ActionChain attach, ActionChain detach, List extraArgs, boolean sync,
                        ExecutionScope scope, BridgeCall call) {

        this.owner = owner;
        attachAction = attach;
        detachAction = detach;
        this.args = extraArgs;
        this.sync = sync;
        this.scope = scope;
        connection = call;

    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        dispatchViewEvent(attachAction, view);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        dispatchViewEvent(detachAction, view);
    }

    /**
     * The argument list puts this listener and the view first, then the extra args; for example,
     * args [x] gives [listener, view, x].
     */
    private void dispatchViewEvent(final ActionChain action, final View view) {
        try {

            final List extra = WebViewBridge.buildArgs(args, new Object[]{this, view});
            boolean runDirectly = this.sync;

            // A true sync flag maps to 'N', which invokes the action directly; false maps to 'L',
            // which defers it.
            switch (runDirectly ? 'N' : 'L') {
                case 'L':

                    MainThreadDispatcher.runOffMainThread(new AttachDispatchTask(this, action, extra));


                    break;
                case 'N':

                    action.invoke(this.scope, this.connection, extra);


                    break;
            }
        } catch (Throwable error) {

            // Catching Throwable keeps a failing action or task from propagating out of the view's
            // attach or detach callback.
            Logger2.log(connection.getTag(), decodeStringD("", TextUtils.lastIndexOf("", '0', 0, 0) + 45).intern() + action.describe(), error);
        }
    }

    /**
     * Reads the input two chars at a time, so the length is expected to be even. Each pair goes
     * through 16 rounds that use the four key fields and a sum starting at 58224 and dropping by
     * 40503 per round. Only the first i chars of the result are returned.
     */
    private static String decodeStringD(String s, int i) {
        char[] ca = (s != null) ? s.toCharArray() : null;
        char[] result;
        // ByteCipherState.index is shared static state, so it is only touched while holding
        // ByteCipherState.lock.
        synchronized (ByteCipherState.lock) {
            result = new char[ca.length];
            ByteCipherState.index = 0;
            char[] chunk = new char[2];
            while (ByteCipherState.index < ca.length) {
                chunk[0] = ca[ByteCipherState.index];
                chunk[1] = ca[ByteCipherState.index + 1];
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    chunk[1] -= (((chunk[0] << 4) + teaKeyA) ^ (chunk[0] + sum)) ^ ((chunk[0] >>> 5) + teaKeyC);
                    chunk[0] -= (((chunk[1] << 4) + teaKeyD) ^ (chunk[1] + sum)) ^ ((chunk[1] >>> 5) + teaKeyB);
                    sum -= 40503;
                }
                result[ByteCipherState.index] = chunk[0];
                result[ByteCipherState.index + 1] = chunk[1];
                ByteCipherState.index += 2;
            }
        }
        return new String(result, 0, i);
    }

}
