/* Stand-in for the billing client's connection listener (see WelrovanBillingClient). */
package com.welrovan.sdk.billing.listeners;

import com.welrovan.sdk.billing.BillingResult;

public interface WelrovanBillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
