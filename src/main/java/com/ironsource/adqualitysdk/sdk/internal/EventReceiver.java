/*
 * Relays each received broadcast to an ActionChain with the arguments [this receiver, context,
 * intent, ...args]. When sync is set, the action runs inside onReceive; otherwise an
 * EventReceiverTask carries the same values through MainThreadDispatcher.runOffMainThread.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

final class EventReceiver extends BroadcastReceiver {

    /**
     * These fields are package-visible because EventReceiverTask reads them when it runs later.
     */
    final ActionChain action;
    final ExecutionScope scope;
    final BridgeCall connection;
    final List args;

    private WebViewBridge owner;
    private boolean sync;

    EventReceiver(WebViewBridge owner, boolean sync, ActionChain action, ExecutionScope scope, BridgeCall connection, List args) {
        super();
        this.owner = owner;
        this.sync = sync;
        this.action = action;
        this.scope = scope;
        this.connection = connection;
        this.args = args;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (this.sync) {

            this.action.invoke(this.scope, this.connection, WebViewBridge.buildArgs(this.args, new Object[]{this, context, intent}));


        } else {

            MainThreadDispatcher.runOffMainThread(new EventReceiverTask(this, context, intent));


        }

    }
}
