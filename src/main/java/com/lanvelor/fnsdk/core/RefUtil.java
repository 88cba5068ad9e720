/*
 * Reflection helper that calls public static methods by name.
 */
package com.lanvelor.fnsdk.core;

import java.lang.reflect.Method;

public class RefUtil {

    /** Calls a static method; null types/args mean a method without parameters. */
    public static Object invokeStatic(Class<?> clz, String methodName, Class<?>[] paramTypes, Object[] args) throws Exception {
        // getMethod finds public methods only, inherited ones included; a missing method throws
        // NoSuchMethodException to the caller.
        Method method = clz.getMethod(methodName, paramTypes == null ? new Class<?>[0] : paramTypes);
        return method.invoke(null, args == null ? new Object[0] : args);
    }
}
