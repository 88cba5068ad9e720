/*
 * Holds one purchase's strings, which parseParam copies from the core params by fixed key names;
 * the getters return them unchanged.
 */
package com.lanvelor.fnsdk.tool.catappult.core;

import com.lanvelor.fnsdk.core.SsjjFNParams;

/**
 * The product of one HwCatappultPay call, read from the keys CatappultSdkStrategy.pay puts.
 */
public class CatappultProduct {
    private String productId;
    private String token;
    private String uid;
    private String roleId;
    private String serverId;
    private String callbackInfo;
    private String prePayUuid;

    public void parseParam(SsjjFNParams params) {
        // A null params leaves every field as it was, so a new product keeps all nulls.
        if (params == null) {
            return;
        }
        productId = params.get("productId");
        token = params.get("token");
        uid = params.get("uid");
        roleId = params.get("roleId");
        serverId = params.get("serverId");
        callbackInfo = params.get("callbackInfo");
        prePayUuid = params.get("prePayUuid");
    }

    public String getProductId() {
        return productId;
    }

    /** The game's callbackInfo. */
    public String getCallback() {
        return callbackInfo;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getSeverId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getPrePayUuid() {
        return prePayUuid;
    }

    @Override
    public String toString() {
        // The token is not included in this text.
        return "CatappultProduct{productId=" + productId + ", uid=" + uid + ", roleId=" + roleId + ", serverId=" + serverId
                + ", callbackInfo=" + callbackInfo + ", prePayUuid=" + prePayUuid + "}";
    }
}
