/*
 * Checked exception that carries a numeric error code alongside its message; the code is read back
 * through getCode.
 */
package com.welvaren.utils.common.exception.file;

/**
 * 参数或文件校验失败
 */
public class ValidationException extends Exception {
    private final int code;

    public ValidationException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
