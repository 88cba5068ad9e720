/* Stand-in for the billing client's ProductDetailsResponseListener (see WelrovanBillingClient). */
package com.welrovan.sdk.billing;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result);
}
