/*
 * Transport contract for reports: send one ReportRequest and deliver its ReportResponse to the
 * callback.
 */
package com.welvaren.utils.report.transport.sender;

import com.welvaren.utils.report.transport.bean.ReportCallback;
import com.welvaren.utils.report.transport.bean.ReportRequest;

public interface ReportSender {
    void send(ReportRequest request, ReportCallback callback);
}
