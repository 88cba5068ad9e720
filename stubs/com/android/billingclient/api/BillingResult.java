/*
 * Stand-in for Google Play Billing (com.android.billingclient), which needs the Play Store app and
 * Google's servers. See BillingClient: it connects, lists the products asked for, and no purchase
 * is ever paid unless a test sets another answer.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
