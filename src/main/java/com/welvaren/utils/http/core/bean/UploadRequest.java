/*
 * Describes one file upload: the form field name, the target url, the content object and a
 * callback, assembled through Builder. The content is stored as an Object, and this class never
 * checks its type. getTag returns the field name, and getListener and getCallback both return the
 * same callback.
 */
package com.welvaren.utils.http.core.bean;

import com.welvaren.utils.http.HttpCallback;

/**
 * 上传文件：字段名、上传地址、内容（路径String / File / Uri / byte[]）和回调
 */
public class UploadRequest {
    private String name;
    private String url;
    private Object file;
    private String mediaType;
    private HttpCallback callback;

    /**
     * Copies the builder's fields once, so later changes to the builder do not affect a request
     * that is already built.
     */
    UploadRequest(Builder builder) {
        this.name = builder.name;
        this.url = builder.url;
        this.file = builder.content;
        this.callback = builder.callback;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public Object getFile() {
        return file;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getTag() {
        return name;
    }

    public HttpCallback getListener() {
        return callback;
    }

    public HttpCallback getCallback() {
        return callback;
    }

    public static class Builder {
        private String name;
        private String url;
        private Object content;
        private HttpCallback callback;

        public Builder(String name, String url) {
            this.name = name;
            this.url = url;
        }

        /**
         * Any object is accepted here; a null content is stored as null.
         */
        public Builder setContent(Object content) {
            this.content = content;
            return this;
        }

        public Builder setCallback(HttpCallback callback) {
            this.callback = callback;
            return this;
        }

        public UploadRequest build() {
            return new UploadRequest(this);
        }
    }
}
