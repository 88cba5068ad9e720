/*
 * A generic callback carrying an int result code and a typed payload.
 */
package com.tordetix.nsdk;

public interface NSdkListener<T> {
    void callback(int code, T data);
}
