/*
 * Carries an ordinary request's response and callback to ResultHandler, which handles it under
 * what code 1 for completion and code 5 for cancellation.
 */
package com.welvaren.utils.http.core.message;

import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.core.bean.HttpResponse;

public class RequestMessage extends HttpMessage {

    private HttpCallback callback;

    private HttpResponse response;

    public RequestMessage(int what, HttpCallback callback, HttpResponse response) {
        this.callback = callback;
        this.what = what;
        this.response = response;
    }

    public HttpResponse getResponse() {
        return response;
    }


    public HttpCallback getCallback() {
        return callback;
    }
}
