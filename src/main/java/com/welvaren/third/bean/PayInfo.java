/*
 * Immutable holder of one purchase's string values, set once in the constructor and returned
 * unchanged by the getters; nothing is checked, so null or empty values pass through as given.
 */
package com.welvaren.third.bean;

/**
 * One store purchase as the pay layer hands it to a store entry.
 */
public class PayInfo {
    private final String productId;
    private final String serverId;
    private final String uid;
    private final String roleId;
    private final String roleLevel;
    private final String token;
    private final String did;
    private final String callbackInfo;

    /**
     * All eight parameters are Strings, so swapping two in a call still compiles; the order is
     * product, server, uid, role, role level, token, did, callback info.
     */
    public PayInfo(String productId, String serverId, String uid, String roleId, String roleLevel,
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
}
