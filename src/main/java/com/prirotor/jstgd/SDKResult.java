/*
 * Holds an SDK result's type, code, sid and uid; ext starts as an empty string, not null.
 */
package com.prirotor.jstgd;

public class SDKResult {
    public SDKResult(int type, int code, String sid,String uid) {
        this.type = type;
        this.code = code;
        this.sid = sid;
        this.uid = uid;
    }
    public int type;
    public int code;
    public String sid;
    public String uid;
    public String ext ="";
}
