/*
 * Maps event names to report IDs, where both kinds use the name itself and null becomes "".
 */
package com.welvaren.utils.business.report;

/**
 * DCS事件ID：事件以名称作为ID上报
 */
public class ReportConstants {

    public static String getDcsEventId(String name) {
        return name == null ? "" : name;
    }

    public static String getCzEventId(String name) {
        return name == null ? "" : name;
    }
}
