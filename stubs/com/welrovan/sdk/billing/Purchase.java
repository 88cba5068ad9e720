/* Stand-in for the billing client's purchase (see WelrovanBillingClient). */
package com.welrovan.sdk.billing;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String productId;
    private final String purchaseToken;
    private final String developerPayload;

    Purchase(String productId, String purchaseToken, String developerPayload) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.developerPayload = developerPayload;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    /**
     * Always empty: no purchase made by this stub carries a signature, whatever public key the
     * client was built with.
     */
    public String getSignature() {
        return "";
    }

    public String getOriginalJson() {
        try {
            return new JSONObject().put("productId", productId).put("purchaseToken", purchaseToken)
                    .put("developerPayload", developerPayload).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
