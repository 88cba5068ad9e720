/*
 * Plain holder with public mutable fields and no checks; every value, money and role level
 * included, is a String.
 */
package com.welvaren.net;

/**
 * One purchase as the game hands it to the SDK.
 */
public class WelvarenTradeInfo {
    public String sku;
    public String productName;
    public String productType;
    public String money;
    public String callbackInfo;
    public String serverId;
    public String roleId;
    public String roleLevel;

    public WelvarenTradeInfo() {
    }
}
