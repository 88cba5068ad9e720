/*
 * Checked base exception for HTTP failures, carrying only a message.
 */
package com.welvaren.utils.http.core.error;

public class HttpException extends Exception{
    public HttpException() {
        super();
    }

    public HttpException(String detailMessage) {
        super(detailMessage);
    }
}
