/*
 * Flat holder of one purchase's text fields, built by copying the pay params key by key.
 */
package com.lanvelor.fnsdk.core.entity;

import com.lanvelor.fnsdk.core.SsjjFNParams;

/** One purchase, as the "pay" function's params give it. */
public class SsjjFNProduct {
    public String price;
    public String productId;
    public String productName;
    public String productDesc;
    public String productCount;
    public String rate;
    public String coinName;
    public String callbackInfo;
    public String uid;
    public String serverId;
    public String roleId;
    public String roleName;
    public String roleLevel;

    /**
     * Copies each field from the key of the same name. Values stay strings, so a price such as
     * "6.00" is neither parsed nor checked, and a missing key leaves whatever p.get returns for
     * it.
     */
    public static SsjjFNProduct fromParams(SsjjFNParams p) {
        SsjjFNProduct product = new SsjjFNProduct();
        product.price = p.get("price");
        product.productId = p.get("productId");
        product.productName = p.get("productName");
        product.productDesc = p.get("productDesc");
        product.productCount = p.get("productCount");
        product.rate = p.get("rate");
        product.coinName = p.get("coinName");
        product.callbackInfo = p.get("callbackInfo");
        product.uid = p.get("uid");
        product.serverId = p.get("serverId");
        product.roleId = p.get("roleId");
        product.roleName = p.get("roleName");
        product.roleLevel = p.get("roleLevel");
        return product;
    }
}
