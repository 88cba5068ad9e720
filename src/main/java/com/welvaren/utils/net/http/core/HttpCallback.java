/*
 * Receives the single HttpResponse that HttpClient builds from a report send.
 */
package com.welvaren.utils.net.http.core;

public interface HttpCallback {
    void onResponse(HttpResponse<String> response);
}
