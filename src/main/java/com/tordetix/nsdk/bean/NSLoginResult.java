/*
 * The result of one login attempt. All fields are set once through the constructor.
 */
package com.tordetix.nsdk.bean;

public class NSLoginResult {
    public String uid;
    public String sid;
    public String extStr;
    public String msg;
    public boolean success;

    public NSLoginResult(String uid, String sid, String extStr, String msg, boolean success) {
        this.uid = uid;
        this.sid = sid;
        this.extStr = extStr;
        this.msg = msg;
        this.success = success;
    }
}
