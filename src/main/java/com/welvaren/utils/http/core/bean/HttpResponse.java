/*
 * Holds the outcome of one HTTP call: status code, message, body, encoding and any error. It is
 * created through the nested Builder, whose setters fill fields that build copies into the
 * response. Success means a status in the 2xx range, and getError never returns null because it
 * makes a generic error on first call when none was set.
 */
package com.welvaren.utils.http.core.bean;

import com.welvaren.utils.http.core.error.ErrorCodeException;

import java.util.List;

public class HttpResponse {

    private int code;
    private String message;
    private String content;
    private boolean cached;
    private String contentType;
    private String url;
    private long duration;
    private List<Object> headers;
    private ErrorCodeException error;
    private String encoding;
    private HttpParams params;


    /**
     * A null builder yields a response with default values, e.g. code 0, which isSuccess treats as
     * failure.
     */
    HttpResponse(Builder builder) {
        if (builder != null) {
            this.code = builder.code;
            this.message = builder.message;
            this.content = builder.content;
            this.cached = builder.cached;
            this.url = builder.url;
            this.duration = builder.duration;
            this.contentType = builder.contentType;
            this.url = builder.url;
            this.headers = builder.headers;
            this.error = builder.exception;
            this.encoding = builder.encoding;
            this.params = builder.params;
        }
    }

    public String getContent() {
        return content;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        // For example 200 and 299 count as success, while 300 and 404 do not.
        return code >= 200 && code < 300;
    }

    public ErrorCodeException getError() {
        // Stored after first creation, so repeated calls return the same object.
        if (error == null) {
            error = new ErrorCodeException("network result is empty!");
        }
        return error;
    }

    public String getEncoding() {
        return encoding;
    }

    public static class Builder {
        private int code;
        private String message;
        private String content;
        private boolean cached;
        private String contentType;
        private String url;
        private long duration;
        private List<Object> headers;
        private ErrorCodeException exception;
        private String encoding;
        private HttpParams params;

        public Builder() {

        }

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setCached(boolean cached) {
            this.cached = cached;
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Reads the code and content already set, so call setCode and setContent before this; a
         * non-null exception is wrapped with the code, otherwise an error is derived from the code
         * and body.
         */
        public Builder setException(Exception e) {
            if (e != null) {
                exception = ErrorCodeException.fromException(code, e);
            } else {
                exception = ErrorCodeException.fromStatusCode(code, content);
            }
            return this;
        }

        public Builder setEncoding(String encoding) {
            this.encoding = encoding;
            return this;
        }

        public Builder setParams(HttpParams params) {
            this.params = params;
            return this;
        }

        public HttpResponse build() {
            return new HttpResponse(this);
        }

    }
}
