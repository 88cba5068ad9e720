/*
 * A plain holder for one anti-addiction notice. modal and ruleFamily are untyped Objects.
 */
package com.tordetix.nsdk.bean;

public class NSAntiAddictRet {
    public String id;
    public String traceId;
    public int type;
    public String title;
    public String content;
    public String url;
    public Object modal;
    public Object ruleFamily;

    public String getTraceId() {
        return traceId;
    }
}
