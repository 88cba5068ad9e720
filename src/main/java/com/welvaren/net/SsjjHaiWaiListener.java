/*
 * Single callback, with code, message and params, through which the SDK's functions report their
 * results.
 */
package com.welvaren.net;

/**
 * Result callback of the SDK's functions. Code 0 = ok, 1 = fail; other codes are passed through.
 */
public interface SsjjHaiWaiListener {
    void onCallback(int code, String msg, SsjjHaiWaiParams params);
}
