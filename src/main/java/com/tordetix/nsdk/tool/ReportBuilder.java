/*
 * Builds two kinds of reports and posts them as JSON over HTTP. One is role information signed
 * with MD5; the other is a log record enriched with device, game and role data from
 * UserInfoHolder. Both are sent through HttpClientUtil.postJson with callbacks that ignore the
 * response. Also turns stacks into strings: the current thread's call stack for each log record,
 * and an exception's stack for callers.
 */
package com.tordetix.nsdk.tool;

import android.app.Activity;
import android.text.TextUtils;

import com.tordetix.net.HttpClientUtil;
import com.tordetix.nsdk.C;
import com.tordetix.nsdk.NSdk;
import com.tordetix.nsdk.SdkConfig;
import com.tordetix.nsdk.bean.GameInfo;
import com.tordetix.nsdk.bean.NSRoleInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReportBuilder {

    /**
     * 获取当前线程调用栈
     * @return 调用栈字符串
     */
    public static String currentStackTraceString(){
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        StringBuilder builder = new StringBuilder();
        //剔除前三行调用栈数据
        for(int i = 3; i < stackTraceElements.length; i++){
            StackTraceElement element = stackTraceElements[i];
            builder.append(element.toString()).append("\n");
        }
        return builder.toString();
    }

    public static String stackTraceToString(Exception exception){
        StringWriter writer = new StringWriter();
        // The full printStackTrace text, including causes, becomes the string.
        exception.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static void submitRoleInfo(Activity activity, NSRoleInfo info){
        HashMap<String, Object> params = new HashMap<>();
        // Falls back to an empty game id when appinfo is unset.
        params.put("gameId", C.appinfo != null ? C.appinfo.appId : "");
        params.put("logType", info.dataType);
        params.put("channel", NSdk.getInstance().getChannel());
        params.put("sid", C.sid);
        params.put("userId", info.uid);
        params.put("roleId", info.roleId);
        params.put("roleName", info.roleName);
        // Empty or null times are sent as "0".
        params.put("roleCreateTime", !TextUtils.isEmpty(info.roleCtime) ? info.roleCtime : "0");
        params.put("roleLevel", info.roleLevel);
        params.put("roleLevelUpdateTime", !TextUtils.isEmpty(info.roleLevelMtime) ? info.roleLevelMtime : "0");
        params.put("serverId", info.zoneId);
        params.put("serverName", info.zoneName);
        params.put("ext", info.ext);
        // Signs the sorted key=value string of every field plus the app key. The MD5 hex is added
        // as "sign" after signing, so it is not part of its own input.
        String signStr = SignParamBuilder.buildParamString(new JSONObject(params));
        params.put("sign", Md5Util.md5Bytes(signStr.getBytes()));
        HttpClientUtil.postJson(C.roleSubmit(), params, new RoleSubmitCallback());
    }

    /**
     * 上报
     * @param activity 上下文对象
     * @param reportType 上报类型
     * @param logLevel 日志等级
     * @param distinctMsg 区分信息
     * @param message 上报信息
     */
    public static void uploadLog(Activity activity, String reportType, String logLevel, String distinctMsg, String message){
        uploadLogWithRemark(activity, reportType, logLevel, distinctMsg, message, null);
    }

    public static void uploadLogWithRemark(Activity activity, String reportType, String logLevel, String distinctMsg, String message, Map<String, String> stringStringMap){
        // A raw HashMap is used because its values mix strings with the long time stamp.
        HashMap params = new HashMap();
        // Both holder objects are created along with the holder, so they exist before any update,
        // although their fields may still be empty.
        NSRoleInfo roleInfo = UserInfoHolder.getInstance().getRoleInfo();
        GameInfo gameInfo = UserInfoHolder.getInstance().getGameInfo();
        params.put("gameId", C.appinfo != null ? C.appinfo.appId : "");
        params.put("project", SystemInfo.getProjectName(activity));
        params.put("platform", "Android");
        params.put("identifier", SystemInfo.getIdentifier(activity));
        // The report format version is a fixed string, not read from configuration.
        params.put("version", "1.1.0");
        params.put("clientVersion", gameInfo.getGameClientVersion());
        params.put("channelId", C.sdkversion);
        params.put("subChannelId", SdkConfig.getInstance().subChannelId);//子渠道id
        params.put("logLevel", logLevel);
        params.put("reportType", reportType);
        params.put("name", "");
        params.put("distinctMsg", distinctMsg);
        params.put("message", message);
        params.put("time", System.currentTimeMillis());

        params.put("uid", roleInfo.uid);
        params.put("roleId", roleInfo.roleId);
        params.put("serverId", roleInfo.zoneId);

        params.put("brand", SystemInfo.getBrand());
        params.put("model", SystemInfo.getModel());
        params.put("os", SystemInfo.getOsVersion());

        // The IMEI from game info is sent under the macAddr key.
        params.put("macAddr", gameInfo.getImei());

        // Every log record carries the current call stack, not only error reports.
        params.put("stackTrace", currentStackTraceString());
        if(stringStringMap != null) {
            // Only the map's "sequence" entry is sent, as remark. Other entries are dropped, and a
            // missing key puts null.
            params.put("remark", stringStringMap.get("sequence") );
        }

        // Fire-and-forget: LogUploadCallback ignores both outcomes, so a failed upload is not
        // retried.
        HttpClientUtil.postJson(C.logUpload(), params, new LogUploadCallback());
    }
}
