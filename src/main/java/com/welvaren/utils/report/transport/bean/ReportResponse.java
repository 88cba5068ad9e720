/*
 * Outcome of one report request, linked back to the request that produced it. The constructor is
 * private, and the success and failure factories set the flag. The flag therefore comes from which
 * factory the sender called, not from the code, and a failure can still carry a code and content.
 */
package com.welvaren.utils.report.transport.bean;

public class ReportResponse {
    private final ReportRequest request;
    private final boolean success;
    private final int code;
    private final String content;
    private final String message;

    private ReportResponse(ReportRequest request, boolean success, int code, String content, String message) {
        this.request = request;
        this.success = success;
        this.code = code;
        this.content = content;
        this.message = message;
    }

    /**
     * Both factories take the same arguments; only the success flag differs.
     */
    public static ReportResponse success(ReportRequest request, int code, String content, String message) {
        return new ReportResponse(request, true, code, content, message);
    }

    public static ReportResponse failure(ReportRequest request, int code, String content, String message) {
        return new ReportResponse(request, false, code, content, message);
    }

    public ReportRequest getRequest() {
        return request;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getMessage() {
        return message;
    }
}
