/*
 * Invokes the manager's init-done hook once the LocalStorage work it was handed to reports
 * completion.
 */
package com.ironsource.adqualitysdk.sdk.internal;

final class DoneCallback implements LocalStorage.Callback2 {

    private ManagerCallbacks parent;
    DoneCallback (ManagerCallbacks owner) {
        this.parent = owner;
    }

    @Override
    public final void onDone() {
        AdQualityManager.onInitDone(this.parent.manager);
    }
}
