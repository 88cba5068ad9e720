/*
 * Writes its outcome into a one-element array the caller owns, so the caller reads the result from
 * the array it passed in.
 */
package com.lanvelor.fn.common.realname.core;

import com.lanvelor.fn.common.realname.IRealResultCallback;

/**
 * Writes whether the customer-service entry shows into result[0]: a result of "0" hides it, a
 * failure keeps the default.
 */
class KefuStatusCallback implements IRealResultCallback {
    final RealNameCore owner;
    final boolean[] result;

    KefuStatusCallback(RealNameCore owner, boolean[] result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onFail(int code, String msg) {
    }

    @Override
    public void onSuccess(int code, String msg, String params, Object data) {
        // String.valueOf turns null data into "null", which shows the entry. For example, data "0"
        // or Integer 0 gives false, and "1" gives true.
        result[0] = !"0".equals(String.valueOf(data));
    }
}
