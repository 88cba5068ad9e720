/*
 * Receives the outcome of one ReportSender send as a ReportResponse.
 */
package com.welvaren.utils.report.transport.bean;

public interface ReportCallback {
    void onResponse(ReportResponse response);
}
