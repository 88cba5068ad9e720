/*
 * Holds the context and intent from an EventReceiver broadcast. When run, it rebuilds the
 * receiver's argument list from those values and invokes the receiver's action.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.content.Context;
import android.content.Intent;

final class EventReceiverTask extends Task2 {
    private EventReceiver receiver;
    private Context context;
    private Intent intent;

    EventReceiverTask(EventReceiver receiver, final Context context, final Intent intent) {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void run() {
        receiver.action.invoke(receiver.scope, receiver.connection, WebViewBridge.buildArgs(receiver.args, new Object[]{receiver, context, intent}));
    }
}
