/*
 * Receives named events as a CallContext and delivers each one to its BridgeCall three times: once
 * directly, then through two QueuedTasks handed to scheduleTask, one with false and one with true
 * as the last flag.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import java.util.List;

final class EventReporter implements CallContext {
    final BridgeCall owner;

    EventReporter(BridgeCall bridgeCall) {
        this.owner = bridgeCall;
    }

    @Override
    public final void onEvent(final String eventName, final List<Object> params) {
        // Only this direct call passes true as the third argument; both queued calls pass false.
        BridgeCall.dispatchEvent(this.owner, eventName, true, false, params);
        BridgeCall bridgeCall = this.owner;
        final BridgeCall bridgeCall2 = this.owner;
        BridgeCall.scheduleTask(bridgeCall, new QueuedTask() {
            @Override
            public final void run() {
                BridgeCall.dispatchEvent(bridgeCall2, eventName, false, false, params);
            }
        }, false);
        bridgeCall = this.owner;
        final BridgeCall bridgeCall3 = this.owner;
        // This second queued delivery is the only one with true as dispatchEvent's fourth
        // argument, and is scheduled with true as well.
        BridgeCall.scheduleTask(bridgeCall, new QueuedTask() {
            @Override
            public final void run() {
                BridgeCall.dispatchEvent(bridgeCall3, eventName, false, true, params);
            }
        }, true);
    }
}
