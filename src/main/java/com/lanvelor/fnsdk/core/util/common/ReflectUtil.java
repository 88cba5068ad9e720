/*
 * Looks up a class by name at run time, optionally builds an instance through a public
 * constructor, and then reads a declared field or calls a declared method on that instance or on
 * the class itself. Every failure is folded into a default value the caller supplies, from
 * mismatched arguments to any reflective exception. The getStaticField and invokeStaticMethod
 * overloads and the shorter invokeMethod only fill in a null class loader, null constructor
 * arguments or static mode before delegating.
 */
package com.lanvelor.fnsdk.core.util.common;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {
    /**
     * Returns fieldName's value, or def when arguments are inconsistent, any reflective step
     * throws, or the value is null. Only fields declared directly on className are found, not
     * inherited ones; non-public ones are opened with setAccessible.
     */
    public static Object getField(ClassLoader classLoader, String className, Class<?>[] paramsType, Object[] params, String fieldName, boolean isStatic, Object def) {
        Object ret = null;
        
        // For example, two constructor types with a one-element params array return def before any
        // class is loaded.
        boolean hasParams = paramsType!=null && paramsType.length>0;
        if (hasParams && (params ==null || params.length!=paramsType.length)) {
            return def;
        }
        if (StringUtils.isStringEmpty(className) || StringUtils.isStringEmpty(fieldName)) {
            return def;
        }
        
        try {
            Class<?> clazz;
            if (classLoader != null) {
                // A null loader falls back to the one that loaded this class.
                clazz = Class.forName(className, true, classLoader);
            } else {
                clazz = Class.forName(className);
            }
            Object classObject = null;
            // The constructor is resolved even when isStatic is true, so a public one matching
            // paramsType must exist or def comes back; only instance creation is skipped.
            if (paramsType!=null && paramsType.length>0) {
                Constructor<?> ctor = clazz.getConstructor(paramsType);
                if (!isStatic) {
                    classObject = ctor.newInstance(params);
                }
            }
            else {
                if (!isStatic) {
                    classObject = clazz.newInstance();
                }
            }
            
            Field field = clazz.getDeclaredField(fieldName);
            if (!field.isAccessible()) field.setAccessible(true);
            // For a static field classObject stays null, which Field.get accepts.
            ret = field.get(classObject);
        }
        catch (Exception e) {
            ret = def;
        }
        
        // A null field value is indistinguishable from a failure.
        if (ret==null) ret = def;
        return ret;
    }
    
    public static Object getStaticField(ClassLoader classLoader, String className, String fieldName, Object def) {
        return getField(classLoader, className, null, null, fieldName, true, def);
    }
    
    public static Object getStaticField(String className, String fieldName, Object def) {
        return getField(null, className, null, null, fieldName, true, def);
    }
    
    /**
     * Instantiates className with its no-argument constructor, calls methodReturnInstance on it,
     * then calls methodReturnInner on the returned object. Both are resolved as public no-argument
     * methods of className, so the intermediate object must be a className instance. Any exception
     * leaves def unchanged; otherwise the second result, even null, is returned.
     */
    public static Object invokeInstanceClassMethod(String className, String methodReturnInstance, String methodReturnInner, Object def) {
        try {
            Class<?> class1 = Class.forName(className);
            Object obj1 = class1.newInstance();

            Method method1 = class1.getMethod(methodReturnInstance);
            Object obj2 = method1.invoke(obj1);
            
            Method method2 = class1.getMethod(methodReturnInner);
            def = method2.invoke(obj2);
        }
        catch (Exception e2) {
            
        }
        
        return def;
    }
    
    /**
     * Uses the same loading and defaulting rules as getField. Because getDeclaredMethod is used,
     * the method must be declared on className itself; a null or empty methodParamType selects the
     * no-argument overload whatever methodParams holds.
     */
    public static Object invokeMethod(ClassLoader classLoader, String className, Class<?>[] paramsType, Object[] params, String methodName, boolean isStatic, Object def, Class<?>[] methodParamType, Object... methodParams) {
        Object ret = null;
        
        boolean hasParams = paramsType!=null && paramsType.length>0;
        if (hasParams && (params ==null || params.length!=paramsType.length)) {
            return def;
        }
        
        // For example, one type with two values returns def.
        boolean hasMethodParams = methodParamType!=null && methodParamType.length>0;
        if (hasMethodParams && (methodParams==null || methodParams.length!=methodParamType.length)) {
            return def;
        }
        
        if (StringUtils.isStringEmpty(className) || StringUtils.isStringEmpty(methodName)) {
            return def;
        }
        
        try {
            Class<?> clazz;
            if (classLoader != null) {
                clazz = Class.forName(className, true, classLoader);
            } else {
                clazz = Class.forName(className);
            }
            Object classObject = null;
            if (paramsType!=null && paramsType.length>0) {
                Constructor<?> ctor = clazz.getConstructor(paramsType);
                if (!isStatic) {
                    classObject = ctor.newInstance(params);
                }
            }
            else {
                if (!isStatic) {
                    classObject = clazz.newInstance();
                }
            }
            
            Method method;
            if (hasMethodParams) {
                method = clazz.getDeclaredMethod(methodName, methodParamType);
            } else {
                method = clazz.getDeclaredMethod(methodName);
            }
            if (!method.isAccessible()) method.setAccessible(true);
            
            // When isStatic is set classObject is null and the Class object is passed as receiver,
            // which Method.invoke ignores for static methods.
            if (classObject != null) {
                if (hasMethodParams) {
                    ret = method.invoke(classObject, methodParams);
                } else {
                    ret = method.invoke(classObject);
                }
            }
            else {
                if (hasMethodParams) {
                    ret = method.invoke(clazz, methodParams);
                } else {
                    ret = method.invoke(clazz);
                }
            }
        }
        catch (Exception e) {
            ret = def;
        }
        
        // A null or void result also yields def.
        if (ret==null) ret = def;
        return ret;
    }
    
    public static Object invokeMethod(String className, Class<?>[] paramsType, Object[] params, String methodName, boolean isStatic, Object def, Class<?>[] methodParamType, Object... methodParams) {
        return invokeMethod(null, className, paramsType, params, methodName, isStatic, def, methodParamType, methodParams);
    }
    
    public static Object invokeStaticMethod(ClassLoader classLoader, String className, String methodName, Object def) {
        return invokeMethod(classLoader, className, null, null, methodName, true, def, new Class[0]);
    }
    
    public static Object invokeStaticMethod(ClassLoader classLoader, String className, String methodName, Object def, Class<?>[] methodParamType, Object... methodParams) {
        return invokeMethod(classLoader, className, null, null, methodName, true, def, methodParamType, methodParams);
    }
    
    public static Object invokeStaticMethod(String className, String methodName, Object def) {
        return invokeMethod(null, className, null, null, methodName, true, def, new Class[0]);
    }
    
    public static Object invokeStaticMethod(String className, String methodName, Object def, Class<?>[] methodParamType, Object... methodParams) {
        return invokeMethod(null, className, null, null, methodName, true, def, methodParamType, methodParams);
    }
}
