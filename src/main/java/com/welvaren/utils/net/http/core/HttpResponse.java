/*
 * Immutable result of a report request: a success flag, a numeric code, typed data and a message.
 * All are set at construction and read through getters. The constructor takes data before message,
 * so arguments must be passed in that order.
 */
package com.welvaren.utils.net.http.core;

/**
 * 上报请求结果
 */
public class HttpResponse<T> {
    private final boolean success;
    private final int code;
    private final T data;
    private final String message;

    public HttpResponse(boolean success, int code, T data, String message) {
        this.success = success;
        this.code = code;
        this.data = data;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
