/*
 * Retries privacy setup by calling initPricay with the SDK's stored context.
 */
package com.tordetix.nsdk;

import com.tordetix.nsdk.privacy.ConfirmListener;

class PrivacyRetryAction implements ConfirmListener {
    final NSdk sdk;

    PrivacyRetryAction(NSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onConfirm() {
        sdk.initPricay(sdk.mContext);
    }
}
