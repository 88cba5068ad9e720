/*
 * Carries one finished or cancelled download to ResultHandler, which matches it by type under what
 * codes 4 and 5 and reads only its response and callback.
 */
package com.welvaren.utils.http.core.message;

import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.core.bean.DownloadFile;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;

public class DownloadMessage extends HttpMessage
{
    private HttpInfo info;

    private HttpResponse response;

    private DownloadFile downloadFile;

    private HttpCallback callback;

    /**
     * The callback is passed separately from the DownloadFile, so the two may differ.
     */
    public DownloadMessage (int what,HttpResponse response,HttpInfo info,DownloadFile downloadFile, HttpCallback callback)
    {
        this.info = info;
        this.response = response;
        this.callback = callback;
        this.what = what;
        this.downloadFile = downloadFile;

    }

    public HttpCallback getCallback ()
    {
        return callback;
    }


    public HttpResponse getResponse()
    {
        return response;
    }
}
