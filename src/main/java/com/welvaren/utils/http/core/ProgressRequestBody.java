/*
 * Wraps an OkHttp request body so that upload progress is reported while the body is written.
 * Type, length and bytes come from the delegate; the sink passed to writeTo is wrapped in a
 * counting ForwardingSink, and whenever the whole-number percentage changes a ProgressMessage
 * carrying the listener is sent through the ResultHandler singleton.
 */
package com.welvaren.utils.http.core;

import android.os.Message;

import com.welvaren.utils.http.HttpCallback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.ForwardingSink;
import okio.Sink;
import com.welvaren.utils.http.core.message.ProgressMessage;
import com.welvaren.utils.http.core.message.ResultHandler;
import com.welvaren.utils.http.utils.HttpLog;

import java.io.IOException;

/*
 * @desc 包装真正的RequestBody类，以返回自定义的进度
 */
public class ProgressRequestBody extends RequestBody {
    //实际的待包装请求体
    private final RequestBody delegate;
    //进度回调接口
    private final HttpCallback listener;
    private String tag;
    /**
     * Prefixed to the tag in each progress log line.
     */
    private String logTag;
    //包装完成的BufferedSink
    private BufferedSink sink;

    /**
     * 构造函数，赋值
     *
     * @param delegate 待包装的请求体
     * @param listener 回调接口
     */
    public ProgressRequestBody(RequestBody delegate, HttpCallback listener, String tag, String logTag) {
        this.delegate = delegate;
        this.listener = listener;
        this.tag = tag;
        this.logTag = logTag;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each write (a retry writes the body again) wraps the sink it is given, with its own counters.
        //包装完成的BufferedSink
        this.sink = Okio.buffer(wrapSink(sink));
        //写入
        delegate.writeTo(this.sink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        this.sink.flush();
    }

    //写入，回调进度接口
    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            //当前写入字节数
            long bytesWritten = 0L;
            //总字节长度，避免多次调用contentLength()方法
            long contentLength = 0L;
            int percent = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Bytes are forwarded before they are counted, so progress reflects data already
                // handed to the underlying sink.
                super.write(source, byteCount);

                if (0 == contentLength) {
                    //获得contentLength的值，后续不再调用
                    contentLength = ProgressRequestBody.this.contentLength();
                }
                //增加当前写入的字节数
                bytesWritten += byteCount;

                // Logged on every write, whether or not the percentage changed.
                HttpLog.info(logTag + "[" + tag + "]" + "从节点["
                        + bytesWritten + "]开始上传");

                //回调上传接口
                if (listener != null) {
                    // The product is computed in long before the cast; e.g. 250 of 1000 bytes
                    // gives 25, and a further 4 bytes still gives 25, so no second message is
                    // sent.
                    int p = (int) (100 * bytesWritten / contentLength);
                    if (p != percent) {
                        percent = p;
                        // 消息类型：进度
                        ProgressMessage progressMessage = new ProgressMessage(2, listener, p, bytesWritten, contentLength, bytesWritten == contentLength);
                        Message m = progressMessage.toMessage();
                        ResultHandler.getInstance().sendMessage(m);
                    }
                }
            }
        };
    }
}
