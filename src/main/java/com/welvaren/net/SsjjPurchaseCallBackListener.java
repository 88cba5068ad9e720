/*
 * Same callback shape as SsjjHaiWaiListener, kept as a separate type for purchases.
 */
package com.welvaren.net;

/**
 * Result of a purchase. Code 0 = ok, 1 = fail, other = cancel.
 */
public interface SsjjPurchaseCallBackListener {
    void onCallback(int code, String msg, SsjjHaiWaiParams params);
}
