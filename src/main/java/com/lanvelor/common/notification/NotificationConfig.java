package com.lanvelor.common.notification;

/**
 * 推送配置类
 */
public class NotificationConfig extends NotificationParam2 {
}
