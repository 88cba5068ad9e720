/*
 * Single-method listener through which every third-party call reports a code, a message and a
 * result.
 */
package com.welvaren.third.callback;

import com.welvaren.third.bean.PayResult;

/**
 * Result of a third-party SDK call: code 0 is success, any other code a failure.
 */
public interface PayCallback {
    void onCallback(int code, String msg, PayResult result);
}
