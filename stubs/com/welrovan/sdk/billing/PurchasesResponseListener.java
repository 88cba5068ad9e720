/* Stand-in for the billing client's PurchasesResponseListener (see WelrovanBillingClient). */
package com.welrovan.sdk.billing;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
