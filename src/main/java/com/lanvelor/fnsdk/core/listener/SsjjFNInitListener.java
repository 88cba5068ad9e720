/*
 * Init outcome from a platform adapter: success, or failure with message.
 */
package com.lanvelor.fnsdk.core.listener;

/** Platform adapter init result. */
public interface SsjjFNInitListener {
    void onSucceed();

    void onFailed(String msg);
}
