/*
 * Chooses which sender HttpClient uses for a report.
 */
package com.welvaren.utils.net.http;

/**
 * 上报通道：DEFAULT 普通键值对，DCS 带签名的JSON
 */
public enum ReportChannel {
    DEFAULT, DCS
}
