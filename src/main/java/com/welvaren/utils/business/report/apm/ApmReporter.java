/*
 * Sends APM error reports as a POST to a URL set through configure. reportError merges the common
 * request parameters from CommonParamsManager with the current uid from ReportManager, a
 * timestamp, the error code, the rid, a JSON-style code_msg and app and device fields, then hands
 * them to ReportManager's shared HttpClient. configure must run first, because the app and device
 * fields are read from the stored Context. The response is only logged.
 */
package com.welvaren.utils.business.report.apm;

import android.content.Context;

import com.welvaren.utils.Ut;
import com.welvaren.utils.net.http.core.HttpCallback;
import com.welvaren.utils.net.http.core.HttpMethod;
import com.welvaren.utils.net.http.core.HttpResponse;
import com.welvaren.utils.business.params.CommonParamsManager;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.business.report.apm.bean.AppVersionInfo;
import com.welvaren.utils.business.report.apm.bean.DeviceInfo;
import com.welvaren.utils.http.core.bean.HttpInfo;

import java.util.HashMap;
import java.util.Map;

public class ApmReporter {
    private Context context;
    /**
     * Empty until configure runs; ReportManager passes the configured URL, which itself defaults
     * to empty.
     */
    private String reportUrl = "";

    public void configure(Context context, String reportUrl) {
        this.context = context;
        this.reportUrl = reportUrl;
    }

    /**
     * 上报错误信息
     *
     * @param errorCode 错误码
     * @param errorMag  错误信息
     * @param httpInfo  http请求信息
     */
    public void reportError(int errorCode, int httpCode, String errorMag, HttpInfo httpInfo) {

        // Starts from the parameters AppInfo builds for an empty open id; the puts below add keys
        // to that object.
        com.welvaren.utils.business.request.CommonRequestInfo params = CommonParamsManager.getInstance().getDefaultCommonParams();
        params.put("uid", ReportManager.getInstance().getUid());
        // Epoch milliseconds at the moment the report is built, sent as text.
        params.put("log_time", String.valueOf(System.currentTimeMillis()));
        params.put("code", String.valueOf(errorCode));
        params.put("rid", CommonParamsManager.getInstance().getRid());

        String codeMsg;
        // -1 leaves out the httpCode field. With rid "r1", httpCode 500 and message "timeout", the
        // text so far is {"rid":"r1","httpCode":500,"msg":"timeout" and the brace is closed below.
        if(httpCode == -1)
            codeMsg = "{\"rid\":\"" + CommonParamsManager.getInstance().getRid() + "\",\"msg\":\"" + errorMag + "\"";
        else
            codeMsg = "{\"rid\":\"" + CommonParamsManager.getInstance().getRid() + "\",\"httpCode\":" + httpCode + ",\"msg\":\"" + errorMag + "\"";
        // Without request info the object is closed at once; otherwise the url and the built
        // request parameters are appended as string fields before the closing brace.
        if (httpInfo == null) {
            codeMsg += "}";
        } else {
            codeMsg += ",\"url\":\"" + httpInfo.getReqUrl() + "\",\"param\":\"" + httpInfo.getParam().build().toString() + "\"}";
        }
        params.put("code_msg", codeMsg);
        // The app and device fields are built again on every report from the stored Context.
        params.putAll(buildCommonParams(context));

        // With no client, for example after ReportManager.release, the report is dropped without
        // logging.
        if (ReportManager.getInstance().getReportClient() != null) {
            ReportManager.getInstance().getReportClient().send(reportUrl, HttpMethod.POST, params, new HttpCallback() {
                @Override
                public void onResponse(HttpResponse<String> response) {
                    // The callback only logs the outcome with the error code; nothing is queued or
                    // retried.
                    if (response.isSuccess()) {
                        Ut.logBaseI("ApmReporter", "report code " + errorCode + " error success");
                    } else {
                        Ut.logBaseE("ApmReporter", "report code " + errorCode + " error failed");
                    }
                }
            });
        }
    }

    /////////////////////////////////////////////////////////////////////私有//////////////////////////////////////////////////////////////

    private Map<String, String> buildCommonParams(Context context) {
        Map<String, String> commonParams = new HashMap<>();
        AppVersionInfo appVersionInfo = buildAppInfo(context);
        DeviceInfo deviceInfo = buildDeviceInfo(context);
        commonParams.put("game_version", appVersionInfo.version);
        commonParams.put("pkg", appVersionInfo.packageName);
        commonParams.put("device", deviceInfo.device);
        commonParams.put("device_name", deviceInfo.deviceName);
        commonParams.put("os", deviceInfo.os);
        commonParams.put("os_version", deviceInfo.osVersion);
        commonParams.put("Mno", deviceInfo.mno);
        commonParams.put("Nm", deviceInfo.nm);
        return commonParams;
    }

    private AppVersionInfo buildAppInfo(Context context) {
        AppVersionInfo appInfo = new AppVersionInfo();
        appInfo.version = Ut.getVersionName(context);
        // Needs the non-null context that configure stores.
        appInfo.packageName = context.getPackageName();
        return appInfo;
    }

    private DeviceInfo buildDeviceInfo(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        // device and os are both fixed to "android"; the OS version is the value from
        // Ut.getSystemVersion turned into text.
        deviceInfo.device = "android";
        deviceInfo.deviceName = Ut.getDeviceName();
        deviceInfo.os = "android";
        deviceInfo.osVersion = String.valueOf(Ut.getSystemVersion());
        deviceInfo.mno = Ut.getMno(context);
        deviceInfo.nm = Ut.getNM(context);
        return deviceInfo;
    }

}
