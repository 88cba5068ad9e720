/*
 * Waits for one connectivity change, then detaches itself from the receiver and hands the captured
 * pending task and call reporter back to the enclosing loader through access$15900.
 */
package com.ironsource.adqualitysdk.sdk.internal;

final class AdLoader$1$2 implements ConnectivityListener {
    private AdLoader$1 outer;

    private CallReporter callReporter;

    private PendingTask pendingTask;

    AdLoader$1$2(AdLoader$1 outer, PendingTask pendingTask, CallReporter callReporter) {
        this.outer = outer;
        this.pendingTask = pendingTask;
        this.callReporter = callReporter;
    }

    @Override
    public final void onChanged() {
        // The listener is removed before the task is resumed, so later connectivity changes do not
        // run it again.
        AdLoader.access$16000(this.outer.this$0).getConnectivityReceiver().removeListener(this);
        AdLoader.access$15900(this.outer.this$0, this.pendingTask, this.callReporter);
    }
}
