/*
 * Maps failures to an SDK error code kept alongside the HTTP status. fromException matches known
 * key words against the exception's class name or message, fromStatusCode checks the status table
 * first and then the message, and both fall back to 1001 when nothing matches.
 */
package com.welvaren.utils.http.core.error;

import java.util.HashMap;
import java.util.Map;

public class ErrorCodeException extends HttpException {

    /**
     * Keys are matched case-insensitively as substrings of class names and messages.
     */
    private static final Map<String, Integer> ERROR_NAME_CODES = new HashMap<String, Integer>();
    /**
     * Exact HTTP status to error code; consulted only by fromStatusCode.
     */
    private static final Map<Integer, Integer> STATUS_CODES = new HashMap<Integer, Integer>();

    static {
        ERROR_NAME_CODES.put("UnknownHostException", 1002);
        ERROR_NAME_CODES.put("HttpHostConnectException", 1003);
        ERROR_NAME_CODES.put("302", 1004);
        ERROR_NAME_CODES.put("timeout", 1007);

        STATUS_CODES.put(404, 1005);
        STATUS_CODES.put(502, 1006);
    }

    /**
     * 底层错误，HTTP状态码
     */
    private int httpStatus;

    /**
     * SDK错误代码
     */
    private int errorCode;

    public ErrorCodeException() {
        super();
    }

    public ErrorCodeException(String detailMessage) {
        super(detailMessage);
    }

    public static ErrorCodeException fromException(int httpStatus, Exception e) {
        String exMsg = "";

        // A null message is treated as empty, so only the class name can match.
        if (null != e.getMessage()) {
            exMsg = e.getMessage().toLowerCase();
        }
        // The fully qualified name is used; e.g. java.net.SocketTimeoutException lowercases to a
        // string containing timeout, giving 1007.
        String clzName = e.getClass().getName().toLowerCase();

        for (Map.Entry<String, Integer> item : ERROR_NAME_CODES.entrySet()) {
            if (clzName.contains(item.getKey().toLowerCase())
                    || exMsg.contains(item.getKey().toLowerCase())) {
                // 错误码

                return new ErrorCodeException(httpStatus, item.getValue(), e.getMessage());
            }
        }

        // 未知错误
        return new ErrorCodeException(httpStatus, 1001, e.getMessage());
    }

    /**
     * Example: status 404 yields 1005 whatever the message; status 500 with message Read timeout
     * yields 1007.
     */
    public static ErrorCodeException fromStatusCode(int httpStatus, String msg) {
        String lowMsg = "";

        if (null != msg) {
            lowMsg = msg.toLowerCase();
        }
        for (Map.Entry<Integer, Integer> item : STATUS_CODES.entrySet()) {
            if (httpStatus == item.getKey().intValue()) {
                return new ErrorCodeException(httpStatus, item.getValue(), msg);
            }
        }
        for (Map.Entry<String, Integer> item : ERROR_NAME_CODES.entrySet()) {
            if (lowMsg.contains(item.getKey().toLowerCase())) {
                // 错误码
                return new ErrorCodeException(httpStatus, item.getValue(), msg);
            }
        }
        // 未知错误
        return new ErrorCodeException(httpStatus, 1001, msg);
    }

    /**
     * The second argument is stored as the error code.
     */
    public ErrorCodeException(int httpStatus, int errcodeerrorCode, String detailMessage) {
        super(detailMessage);

        this.httpStatus = httpStatus;
        this.errorCode = errcodeerrorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

}
