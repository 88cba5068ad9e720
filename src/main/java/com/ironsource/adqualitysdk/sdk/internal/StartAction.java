/*
 * When the RefreshTask's val$loadFirst is set, asks the manager's controller to load the named ad,
 * with a LoadAction to continue the flow; otherwise it does nothing.
 */
package com.ironsource.adqualitysdk.sdk.internal;

final class StartAction extends Task2 {

    final RefreshTask outer;

    StartAction(RefreshTask refreshTask) {
        this.outer = refreshTask;
    }

    @Override
    public final void onStart() {
        switch (this.outer.val$loadFirst ? 1 : 0) {
            case 0:
                break;
            default:
                AdQualityManager.getController(this.outer.manager).loadAdByName(this.outer.val$adName, new LoadAction(this));
        }
    }
}
