/*
 * Routes SDK initialization results back to the manager. Success goes to its success hook; failure
 * passes the error code and details string, unchanged, to its failure notifier.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener;

final class InitForwarder implements ISAdQualityInitListener {

    private ManagerCallbacks parent;

    InitForwarder(ManagerCallbacks owner) {
        this.parent = owner;
    }

    @Override
    public final void adQualitySdkInitSuccess() {
        AdQualityManager.onSdkInitSuccess(this.parent.manager);
    }

    @Override
    public final void adQualitySdkInitFailed(ISAdQualityInitError error, String details) {
        AdQualityManager.notifyInitFailed(this.parent.manager, error, details);
    }
}
