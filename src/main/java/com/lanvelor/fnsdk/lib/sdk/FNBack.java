/*
 * Callback that gives the game an FNSDK result code, a message and the returned values.
 */
package com.lanvelor.fnsdk.lib.sdk;

/** Result of an FNSDK call. Codes: 1 ok, -1 fail, -2 cancel; other codes belong to the function. */
public interface FNBack {
    void onBack(int code, String msg, FNParam param);
}
