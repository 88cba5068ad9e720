/* Stand-in for the billing client's consume listener (see WelrovanBillingClient). */
package com.welrovan.sdk.billing.listeners;

import com.welrovan.sdk.billing.BillingResult;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
