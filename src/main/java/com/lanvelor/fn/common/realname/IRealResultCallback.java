/*
 * Two-way answer contract; AuthResultCallback and KefuStatusCallback implement it for their
 * actions.
 */
package com.lanvelor.fn.common.realname;

/**
 * Answer of IRealNameDataProvider.getData: the server result (a JSON string for the real-name
 * actions) on success, or a code and message on failure.
 */
public interface IRealResultCallback {
    void onFail(int code, String msg);

    void onSuccess(int code, String msg, String params, Object result);
}
