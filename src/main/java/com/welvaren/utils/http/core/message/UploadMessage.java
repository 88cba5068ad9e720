/*
 * Carries one finished upload to ResultHandler, which handles it under what code 3 through
 * getResponse and getCallback; its fields are also public. A cancellation under code 5 carrying
 * this type gets no callback, since that case checks only download and request messages.
 */
package com.welvaren.utils.http.core.message;

import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.bean.UploadRequest;

public class UploadMessage extends HttpMessage
{
    public HttpInfo info;
    public UploadRequest uploadFile;
    public HttpResponse response;
    public HttpCallback callback;

    public UploadMessage(int what,HttpResponse response,HttpInfo info,UploadRequest uploadFile, HttpCallback callback)
    {
        this.what = what;
        this.info = info;
        this.callback = callback;
        this.uploadFile = uploadFile;
        this.response = response;
    }

    public HttpCallback getCallback() {
        return callback;
    }


    public HttpResponse getResponse() {
        return response;
    }
}
