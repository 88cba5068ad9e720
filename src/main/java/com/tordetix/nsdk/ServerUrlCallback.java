/*
 * Handles the reply to the init request sent by SdkConfig.init(Activity). A parsed JSON reply
 * fills the NSdkConfig service URL fields, marks result as "0", reports init success to
 * StepTrackApi and notifies the config's listener with code 69. Invalid JSON or a network failure
 * marks result as "1" with a detail, reports failure, and calls NSdk.onInitCallback with code 11
 * and SDKState.Default.
 */
package com.tordetix.nsdk;

import android.app.Activity;

import com.tordetix.net.callback.HttpCallback;
import com.tordetix.nsdk.tool.NSdkLogger;
import com.tordetix.nsdk.tool.StepTrackApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ServerUrlCallback implements HttpCallback {
    final SdkConfig owner;
    final Map result;
    final Activity activity;

    ServerUrlCallback(SdkConfig sdkConfig, Map result, Activity activity) {
        this.owner = sdkConfig;
        this.result = result;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            NSdkLogger.getInstance().infoRouted("获取服务端配置地址===" + jsonObject);
            result.put("result" , "0");
            // Each value comes from optString, so a missing key sets its field to "", including
            // the URLs preset for debug mode before the request.
            NSdkConfig.userCenterUrl = jsonObject.optString("NSVipServer");
            NSdkConfig.accountUrl = jsonObject.optString("NSAccountServer");
            NSdkConfig.payServerUrl = jsonObject.optString("NSPayServer");
            NSdkConfig.h5Url = jsonObject.optString("NSH5Server");
            NSdkConfig.updateUrl = jsonObject.optString("NSUpdate");
            NSdkConfig.logReportUrl = jsonObject.optString("NSLogReport");
            NSdkConfig.NSRealName = jsonObject.optString("REALNAMENAME");
            NSdkConfig.NSIndulge = jsonObject.optString("NSIndulge");
            NSdkConfig.TRANSFER = jsonObject.optString("TRANSFER");
            NSdkConfig.NsBugly = jsonObject.optString("BUGLY");
            StepTrackApi.nsdkInitSuccess(activity, result);
            // owner.listener comes from SdkConfig.setCallbacks, which must have been called before
            // this reply arrives.
            owner.listener.callback(69, "请求getUrl成功");
            NSdkLogger.getInstance().infoRouted("获取NSPayServer地址："+ NSdkConfig.payServerUrl + NSdkConfig.YYURL);
        } catch (JSONException e) {
            NSdkLogger.getInstance().errorWithThrowable("getRequestUrl: Failed to parse response", e);
            result.put("result" , "1");
            result.put("detail" , "响应解析失败");
            StepTrackApi.nsdkInitFail(activity, result);
            NSdk.getInstance().onInitCallback(11, "初始化失败", SDKState.Default);
        }
    }

    @Override
    public void onFailure(String error) {
        // The raw error string becomes the detail value sent to StepTrackApi.
        result.put("result" , "1");
        result.put("detail" , error);
        StepTrackApi.nsdkInitFail(activity, result);
        NSdk.getInstance().onInitCallback(11, "初始化失败", SDKState.Default);
        NSdkLogger.getInstance().error("getRequestUrl-->onHandleError： " + error);
    }
}
