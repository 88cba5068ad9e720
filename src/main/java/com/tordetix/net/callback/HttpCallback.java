/*
 * The result of an http request, passed as the response text or an error text.
 */
package com.tordetix.net.callback;

/**
 * The answer of an http request, given on the main thread.
 */
public interface HttpCallback {
    void onSuccess(String response);

    void onFailure(String error);
}
