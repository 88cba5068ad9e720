/*
 * Callback that receives a code, a message and a BgpResponse when a request ends.
 */
package com.lanvelor.common.bgp2.flow;

public interface BgpBack {
    void onBack(int code, String msg, BgpResponse response);
}
