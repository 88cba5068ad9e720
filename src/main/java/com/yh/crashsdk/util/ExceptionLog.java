/*
 * Converts an exception's printed stack trace into a string, and returns an empty string for null.
 */
package com.yh.crashsdk.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class ExceptionLog {

    public static String getExceptionStack(Exception ex){
        if (ex == null)
            return "";

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream pout = new PrintStream(out);
        ex.printStackTrace(pout);
        // toString decodes the buffered bytes with the platform default charset.
        String stackInfo = out.toString();

        return stackInfo;
    }

}
