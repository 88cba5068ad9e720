/*
 * Holds the app's id, key, init address and extra text. toString leaves appKey out of its output.
 */
package com.tordetix.nsdk.bean;

public class NSAppInfo {
    public String appId;
    public String appKey;
    public String initUrl;
    public String ext;

    @Override
    public String toString() {
        return "NSAppInfo{appId=" + appId + ", initUrl=" + initUrl + ", ext=" + ext + "}";
    }
}
