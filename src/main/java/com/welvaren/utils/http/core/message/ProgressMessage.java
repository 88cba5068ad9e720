/*
 * Carries one progress update; ResultHandler handles it under what code 2 and passes percent,
 * bytesDone and totalBytes to onLoading.
 */
package com.welvaren.utils.http.core.message;

import com.welvaren.utils.http.HttpCallback;

public class ProgressMessage extends HttpMessage
{
    public int percent;
    public long bytesDone;
    public long totalBytes;
    /**
     * Tells uploads from downloads; the handler's progress case does not read it.
     */
    public boolean upload;
    public HttpCallback callback;
    public ProgressMessage(int what,HttpCallback callback, int percent, long bytesDone, long totalBytes, boolean upload)
    {
        this.what = what;
        this.percent = percent;
        this.bytesDone = bytesDone;
        this.totalBytes = totalBytes;
        this.upload = upload;
        this.callback = callback;
    }

    public HttpCallback getCallback() {
        return callback;
    }
}
