/*
 * Reacts to a privacy confirmation by calling initPricay with the SDK's stored context.
 */
package com.tordetix.nsdk;

import com.tordetix.nsdk.privacy.ConfirmListener;

class PrivacyConfirmAction implements ConfirmListener {
    final NSdk sdk;

    PrivacyConfirmAction(NSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onConfirm() {
        sdk.initPricay(sdk.mContext);
    }
}
