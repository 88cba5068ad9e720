/*
 * Callback for requests made through the HTTP layer. onSuccess and onFailure must be implemented,
 * while the start, progress and cancel hooks do nothing by default.
 */
package com.welvaren.utils.http;

import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

/**
 * 网络请求回调，ResultHandler在主线程回调
 */
public abstract class HttpCallback {

    public void onStart() {
    }

    public abstract void onSuccess(HttpResponse response);

    public abstract void onFailure(ErrorCodeException e);

    public void onLoading(int percent, long bytesDone, long totalBytes) {
    }

    public void onCancelled() {
    }
}
