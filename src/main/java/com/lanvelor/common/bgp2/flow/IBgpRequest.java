/*
 * Starts a request to url and reports its outcome through back.
 */
package com.lanvelor.common.bgp2.flow;

public interface IBgpRequest {
    void doRequest(String url, BgpParam param, BgpBack back);
}
