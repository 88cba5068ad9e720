/*
 * Relays ad-displayed and ad-closed callbacks to the ad listener that the manager currently holds.
 * It reaches the manager through the shared ManagerCallbacks owner, and does nothing when no
 * listener is set.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import com.ironsource.adqualitysdk.sdk.ISAdQualityAdListener;
import com.ironsource.adqualitysdk.sdk.ISAdQualityAdType;

final class AdListenerForwarder implements ISAdQualityAdListener {

    private ManagerCallbacks parent;

    AdListenerForwarder(ManagerCallbacks owner) {
        this.parent = owner;
    }

    @Override
    public final void adDisplayed(String adName, ISAdQualityAdType adType) {
        // The listener is looked up at call time rather than cached, so a listener set or cleared
        // later is honoured. A null result falls through the switch and the call is skipped.
        boolean flag = AdQualityManager.getAdListener(this.parent.manager) == null;
        switch (flag ? 1 : 0) {
            case 0:
                AdQualityManager.getAdListener(this.parent.manager).adDisplayed(adName, adType);
        }
    }

    @Override
    public final void adClosed(String adName, ISAdQualityAdType adType) {
        boolean flag = AdQualityManager.getAdListener(this.parent.manager) == null;
        switch (flag ? 1 : 0) {
            case 0:
                AdQualityManager.getAdListener(this.parent.manager).adClosed(adName, adType);
        }
    }
}
