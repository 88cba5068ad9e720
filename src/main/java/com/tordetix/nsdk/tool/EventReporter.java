package com.tordetix.nsdk.tool;

import android.app.Activity;

import java.util.Map;

/**
 * 事件上报工具类
 * 使用时直接调用此工具类中相应的静态方法即可
 */
public class EventReporter {

    /**
     * 异常上报
     * @param activity activity
     * @param exception 异常对象
     */
    public static void reportException(Activity activity, Exception exception) {
        // The full stack trace of the exception is sent as the message.
        ReportBuilder.uploadLog(activity,"catch_exception", "Exception", "异常捕获", ReportBuilder.stackTraceToString(exception));
    }


    /**
     * 渠道 sdk 支付成功上报
     * @param activity
     * @param message 信息
     */
    public static void reportChannelPaySuccess(Activity activity, String message){
        // Each report type below has a fixed key; only the message varies.
        ReportBuilder.uploadLog(activity, "channel_pay_suc", "Log", "渠道支付成功", message);
    }


    /**
     * 渠道 sdk 支付失败上报
     * @param activity
     * @param message 信息
     */
    public static void reportChannelPayFail(Activity activity, String message){
        ReportBuilder.uploadLog(activity, "channel_pay_fail", "Log", "渠道支付失败", message);
    }


    /**
     * 渠道 sdk 开始支付上报
     * @param activity
     * @param message 信息
     */
    public static void reportChannelPayStart(Activity activity, String message){
        ReportBuilder.uploadLog(activity, "channel_pay_start", "Log", "渠道支付开始", message);
    }

    /**
     * 丰富log上报
     * @param activity
     * @param dataType 上报类型
     * @param message 信息
     */
    public static void reportDataFlow(Activity activity, String dataType,  String message, Map<String, String> extParamMap){
        // Only the "sequence" entry of extParamMap is sent, as the remark. A null map sends no
        // remark.
        ReportBuilder.uploadLogWithRemark(activity, dataType, "Log", "数据流程打点", message, extParamMap);
    }

    /**
     * 参数异常上报
     * @param activity
     * @param actionType 行为
     * @param message 信息
     */
    public static void reportParamException(Activity activity, String actionType, String message){
        // The caller's actionType is used as the distinguishing text, at Error level.
        ReportBuilder.uploadLog(activity, "param_exception", "Error", actionType, message);
    }

    /**
     * 订单sign 当前的参数
     * @param activity
     * @param orderInfoMap 信息
     */
    public static void reportOrderSignStart(Activity activity, String orderInfoMap){
        // The order parameter string goes out as the message at Log level.
        ReportBuilder.uploadLog(activity, "nsdk_order_sign_start", "Log", "开始订单签名", orderInfoMap);
    }
}
