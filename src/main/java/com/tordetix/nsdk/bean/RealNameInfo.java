/*
 * Public mutable fields holding one account's real-name and card details, with no logic.
 */
package com.tordetix.nsdk.bean;

public class RealNameInfo {
    public String account;
    public String realName;
    public String cardNum;
    public String flag;
    public int cardType;
}
