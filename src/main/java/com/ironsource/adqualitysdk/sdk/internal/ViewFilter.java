/*
 * Adapts a ViewPredicate to an ActionChain: a view is accepted when running the chain with the
 * owner's context, the owner and that single view gives a true result.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.view.View;

import java.util.Collections;

final class ViewFilter implements ViewPredicate {
    private ActionChain chain;
    private BridgeCall owner;

    ViewFilter(BridgeCall bridgeCall, ActionChain actionChain) {
        this.owner = bridgeCall;
        this.chain = actionChain;
    }

    @Override
    public final boolean accept(View view) {
        return this.chain.execute(BridgeCall.getContext(this.owner), this.owner, Collections.singletonList(view)).getResult();
    }
}
