/*
 * Relays an upload result to commonEventListener. Both outcomes add pid to the params map first;
 * success then reports the code given at construction, and failure reports code 2.
 */
package com.tordetix.nsdk;

import com.tordetix.net.callback.HttpCallback;

import java.util.HashMap;

class UploadCallback implements HttpCallback {
    final NSdk sdk;
    final HashMap params;
    final String pid;
    final int code;

    UploadCallback(NSdk nSdk, HashMap hashMap, String pid, int code) {
        this.sdk = nSdk;
        this.params = hashMap;
        this.pid = pid;
        this.code = code;
    }

    @Override
    public void onSuccess(String message) {
        // params is changed in place, so the map the caller passed in gains the pid entry.
        this.params.put("pid", this.pid);
        this.sdk.logger.infoRouted("上传结果------> " + message);
        this.sdk.commonEventListener.callback(this.code, this.params);
    }

    @Override
    public void onFailure(String error) {
        this.params.put("pid", this.pid);
        this.sdk.logger.error("上传失败------> " + error);
        this.sdk.commonEventListener.callback(2, this.params);
    }
}
