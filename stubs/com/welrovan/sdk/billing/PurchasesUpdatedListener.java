/* Stand-in for the billing client's PurchasesUpdatedListener (see WelrovanBillingClient). */
package com.welrovan.sdk.billing;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
