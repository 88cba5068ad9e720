/*
 * Generic start, success and failure callback; a failure carries only a message.
 */
package com.lanvelor.fn.common.realname.core;

/**
 * Result of one RealNameCore request.
 */
public interface ResultCallback<T> {
    void onStart();

    void onSuccess(T result);

    void onFail(String msg);
}
