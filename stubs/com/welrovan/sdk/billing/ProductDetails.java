/* Stand-in for the billing client's product details (see WelrovanBillingClient): priced in the locale's currency. */
package com.welrovan.sdk.billing;

import java.util.Currency;
import java.util.Locale;

public class ProductDetails {
    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    /** The one-time offer, in the currency of the device's locale (empty where the locale has none). */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        OneTimePurchaseOfferDetails offer = new OneTimePurchaseOfferDetails();
        try {
            offer.priceCurrencyCode = Currency.getInstance(Locale.getDefault()).getCurrencyCode();
        } catch (IllegalArgumentException e) {
            offer.priceCurrencyCode = "";
        }
        return offer;
    }

    public static class OneTimePurchaseOfferDetails {
        private String priceCurrencyCode;

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }
}
