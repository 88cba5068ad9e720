/*
 * Holds per-request transfer settings and run-time state: three timeouts, cache and redirect
 * switches, a progress listener, a tag, a cancel flag and an input stream. It has no logic of its
 * own, so unset fields keep Java defaults: timeouts 0, switches false, references null.
 */
package com.welvaren.utils.http.core.bean;

import com.welvaren.utils.http.listener.ProgressListener;

import java.io.InputStream;

/**
 * 请求属性
 */
public class TransferState {

    /**
     * 请求的连接超时时间
     */
    private int connectTimeout;
    /**
     * 读超时时间
     */
    private int readTimeout;
    /**
     * 写超时时间
     */
    private int writeTimeout;
    /**
     * 是否启用缓存
     */
    private boolean cacheable;
    /**
     * 是否跟随重定向
     */
    private boolean followRedirects;
    /**
     * 监听请求
     */
    private ProgressListener listener;
    /**
     * 请求tag
     */
    private String tag;
    /**
     * 是否已取消请求
     */
    private boolean cancelled;
    /**
     * The stream for this transfer; set and read only through its accessors, and nothing here
     * opens or closes it.
     */
    private InputStream stream;

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public void setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public InputStream getStream() {
        return stream;
    }

    public void setStream(InputStream stream) {
        this.stream = stream;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Only stores the flag; nothing in this class reacts to it, so stopping depends on code that
     * reads isCancelled.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
