/*
 * Turns an uncaught Throwable into three strings: the cause's toString, the message, and the full
 * stack trace printed into a StringWriter. It passes them to the callback set through
 * setExceptionCallBack, which must be set before this handler is installed. It neither rethrows
 * nor calls any other handler.
 */
package com.yh.crashsdk.crash_sdk;

import java.io.PrintWriter;
import java.io.StringWriter;

public class JavaCrashHandler implements Thread.UncaughtExceptionHandler{

    private ExceptionCallBack callBack = null;

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // 打印堆栈信息
        e.printStackTrace();
        // 获取堆栈信息
        String stackTrace;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        stackTrace = sw.toString();
        // A missing cause or message becomes an empty string. The cause text arrives in the
        // callback parameter named className.
        String cause = e.getCause() != null ? e.getCause().toString() : "";
        String message = e.getMessage() != null ? e.getMessage().toString() : "";
        callBack.callBack(cause, message, stackTrace);
    }

    public void setExceptionCallBack(ExceptionCallBack callBack) {
        this.callBack = callBack;
    }
    interface ExceptionCallBack {
        void callBack(String className, String message, String stackTrace);
    }
}
