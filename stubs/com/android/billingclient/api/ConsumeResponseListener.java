/*
 * Stand-in for Google Play Billing (com.android.billingclient), which needs the Play Store app and
 * Google's servers. See BillingClient: it connects, lists the products asked for, and no purchase
 * is ever paid unless a test sets another answer.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult result, String purchaseToken);
}
