/*
 * A plain holder for one purchase's item, role and server fields. The five int fields default to 0
 * when unset.
 */
package com.tordetix.nsdk.bean;

public class NSPayInfo {
    public String gameName;
    public String productId;
    public String productName;
    public String productDesc;
    public String coinName;
    public String currency;
    public String serverId;
    public String serverName;
    public String uid;
    public String roleId;
    public String roleName;
    public String extend;
    public String privateField;
    public String giftId;
    public int price;
    public int ratio;
    public int buyNum;
    public int coinNum;
    public int roleLevel;
}
