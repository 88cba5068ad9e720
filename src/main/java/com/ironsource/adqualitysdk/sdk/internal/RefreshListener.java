/*
 * On refresh, adds the manager's refresh listener to the AppContext singleton's listeners.
 */
package com.ironsource.adqualitysdk.sdk.internal;

final class RefreshListener implements Refresher {

    private ManagerCallbacks parent;
    RefreshListener (ManagerCallbacks owner) {
        this.parent = owner;
    }

    @Override
    public final void onRefresh() {
        AppContext.getInstance().addListener(AdQualityManager.getRefreshListener(this.parent.manager));
    }
}
