package com.lanvelor.common.notification;

/**
 * 通知模块 处理结果的回调定义
 */
public interface ResultListener {
    /**
     * 回调监听
     * @param errCode 错误码
     * @param errInfo 错误提示
     * @param resultInfo 执行结果集合
     */
    void onResult(int errCode, String errInfo, NotificationConfig resultInfo);
}
