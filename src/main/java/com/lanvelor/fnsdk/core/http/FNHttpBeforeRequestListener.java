/*
 * Hook that FNHttpRequest.post calls before it encodes the params.
 */
package com.lanvelor.fnsdk.core.http;

/** Adds values to a request just before it is sent. */
public interface FNHttpBeforeRequestListener {
    void beforeRequest(FNHttpRequest request);
}
