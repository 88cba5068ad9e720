/*
 * Read-only reply model with no setters. Its fields stay 0 or null unless filled from outside, and
 * toString shows both.
 */
package com.yh.crashsdk.bean;

/**
 * Server reply to a log upload; code 0 means accepted.
 */
public class ResultBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ResultBean{code=" + code + ", message='" + message + "'}";
    }
}
