/*
 * Wraps an OkHttp response body so that reading it reports download progress for a DownloadFile
 * task. The source is wrapped once and cached, so every caller reads through the same counters;
 * counting starts at the task's stored length, letting a resumed download report progress against
 * the whole file. Each change in whole-number percentage posts a ProgressMessage for the task's
 * callback through the ResultHandler singleton.
 */
package com.welvaren.utils.http.core;

import android.os.Message;
import android.util.Log;

import com.welvaren.utils.http.HttpCallback;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;
import com.welvaren.utils.http.core.bean.DownloadFile;
import com.welvaren.utils.http.core.message.ProgressMessage;
import com.welvaren.utils.http.core.message.ResultHandler;

import java.io.IOException;

/*
 * @desc 包装真正的ResponseBody，返回包装过的响应体；
 */
public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody delegate;
    private String tag;
    private DownloadFile task;
    private String logTag;
    private BufferedSource responseBody;

    public ProgressResponseBody(ResponseBody delegate, DownloadFile task, String tag, String logTag) {
        this.delegate = delegate;
        this.task = task;
        this.tag = tag;
        this.logTag = logTag;
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public BufferedSource source() {
        // Lazy and cached, so repeated source() calls neither stack wrappers nor reset the
        // counters.
        if (null == responseBody) {
            responseBody = Okio.buffer(wrapSource(delegate.source()));
        }
        return responseBody;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            //已经下载的字节数
            long bytesDone = 0L;
            //下载的字节流总和
            long totalBytes = 0L;
            //下载百分比
            int percent = 0;

            HttpCallback callback;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                //本次读取的字节数
                long bytesRead = super.read(sink, byteCount);

                // On the first read the counter is seeded with the resume offset stored in the
                // task.
                if (0 == bytesDone) {
                    bytesDone = task.getLength();

                    Log.d(logTag + "[" + tag + "]", "从节点["
                            + bytesDone + "]开始下载" + task.getFileName());
                }
                // Example: with 400 bytes already on disk and a contentLength of 600, the total
                // becomes 1000, and reading 100 more bytes gives 50 percent.
                if (0 == totalBytes) {
                    // contentLength不包括bytesDone
                    totalBytes = ProgressResponseBody.this.contentLength() + bytesDone;
                }
                // End of stream (-1) adds nothing, but it is what flags the final message as done.
                bytesDone += (bytesRead == -1 ? 0 : bytesRead);

                if (null == callback) {
                    callback = task.getCallback();
                }
                if (callback != null) {
                    // A zero total is reported as 100 percent instead of being divided by.
                    int p = 0 == totalBytes ? 100 : (int) (100 * bytesDone / totalBytes);
                    if (p != percent) {
                        percent = p;
                        // 消息类型：进度
                        ProgressMessage progressMessage = new ProgressMessage(2, callback, p, bytesDone, totalBytes, bytesRead == -1);
                        Message m = progressMessage.toMessage();
                        ResultHandler.getInstance().sendMessage(m);
                    }
                }
                return bytesRead;
            }
        };
    }
}
