/*
 * Pay outcome from a platform adapter: success, failure with message, or cancel.
 */
package com.lanvelor.fnsdk.core.listener;

/** Platform adapter pay result. */
public interface SsjjFNPayListener {
    void onSucceed();

    void onFailed(String msg);

    void onCancel();
}
