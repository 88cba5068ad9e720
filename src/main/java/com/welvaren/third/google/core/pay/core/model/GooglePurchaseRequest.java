package com.welvaren.third.google.core.pay.core.model;

/**
 * One Google Play purchase as the pay layer asks for it. The purchase module adds the product's
 * currency once it knows it, and the key the order is cached and signed under.
 */
public class GooglePurchaseRequest {
    private final String productId;
    private final String serverId;
    private final String uid;
    private final String roleId;
    private final String roleLevel;
    private final String token;
    private final String did;
    private final String callbackInfo;
    private String currencyCode = "";
    private String signKey = "";

    public GooglePurchaseRequest(String productId, String serverId, String uid, String roleId, String roleLevel,
                                 String token, String did, String callbackInfo) {
        this.productId = productId;
        this.serverId = serverId;
        this.uid = uid;
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.token = token;
        this.did = did;
        this.callbackInfo = callbackInfo;
    }

    public String getProductId() { return productId; }
    public String getServerId() { return serverId; }
    public String getUid() { return uid; }
    public String getRoleId() { return roleId; }
    public String getRoleLevel() { return roleLevel; }
    public String getToken() { return token; }
    public String getDid() { return did; }
    public String getCallbackInfo() { return callbackInfo; }
    public String getCurrencyCode() { return currencyCode; }
    public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; }
    public String getSignKey() { return signKey; }
    public void setSignKey(String signKey) { this.signKey = signKey; }
}
