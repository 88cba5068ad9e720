/*
 * Extends PayInfo with two strings that the purchase flow fills in after construction. The
 * constructor only forwards the eight PayInfo values, in the same order.
 */
package com.welvaren.third.google.core.pay.core.model;

import com.welvaren.third.bean.PayInfo;

/**
 * One Google Play purchase as the pay layer asks for it. The purchase module adds the product's
 * currency once it knows it, and the key the order is cached and signed under.
 */
public class GooglePurchaseRequest extends PayInfo {
    /**
     * Both fields start as empty strings, so reading them before any setter runs yields "" rather
     * than null.
     */
    private String currencyCode = "";
    private String signKey = "";

    public GooglePurchaseRequest(String productId, String serverId, String uid, String roleId, String roleLevel,
                                 String token, String did, String callbackInfo) {
        super(productId, serverId, uid, roleId, roleLevel, token, did, callbackInfo);
    }

    public String getCurrencyCode() { return currencyCode; }
    public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; }
    public String getSignKey() { return signKey; }
    public void setSignKey(String signKey) { this.signKey = signKey; }
}
