/*
 * Turns script-supplied argument lists into reflective calls on Java classes and objects.
 * invokeReflective and describeMethod sort positional arguments by count and type into a class, a
 * target instance, a TrackedClassConfig and, for invocation, an extra value, then pass them to
 * ReflectionInvoker. callAsync and callAllAsync build a PendingCall from a RequestBuilder,
 * carrying the scope, bridge call and trailing parameters in a callback, and let the registry from
 * ServiceLocator resolve it against a target; the Sync variants unwrap results with get().
 * getPropertyAsString reads a static or instance property, or invokes with JSON arguments,
 * depending on the types of the first two arguments.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class ReflectionFunctionHandler extends ArgumentReader {

    /**
     * Index 0 must hold the list given to the Dispatcher and index 1 an Integer, unboxed to the
     * int depth.
     */
    public static RequestBuilder.Dispatcher newMethodSignature(List<Object> args) {
        List methodName = getArg(args, 0, List.class);
        int depth = getArg(args, 1, Integer.class);
        return new RequestBuilder.Dispatcher(methodName, depth);
    }

    public static Object invokeReflective(List<Object> args) {
        int count = args.size();
        Class cls = null;
        TrackedClassConfig config = null;
        Object target = null;
        Object args2 = null;

        // Accepted layouts: two arguments are [Class or object, config]; three are [Class, config,
        // extra], [Class, object, config] or [object, config, extra]; four are [Class, object,
        // config, extra]. Any other count leaves all four values null.
        switch (count) {
            case 2: {
                if (args.get(0) instanceof Class) {
                    cls = getArg(args, 0, Class.class);
                } else {
                    Object obj = getArg(args, 0, Object.class);
                    target = obj;
                    // A null first argument leaves both target and class null instead of failing
                    // here.
                    cls = (obj != null) ? obj.getClass() : null;
                }
                config = getArg(args, 1, TrackedClassConfig.class);
                args2 = null;
                break;
            }
            case 3: {
                // With a Class first, the type at index 1 decides whether the third argument is
                // the extra value or the config.
                if (args.get(0) instanceof Class) {
                    cls = getArg(args, 0, Class.class);
                    if (args.get(1) instanceof TrackedClassConfig) {
                        config = getArg(args, 1, TrackedClassConfig.class);
                        args2 = getArg(args, 2, Object.class);
                    } else {
                        target = getArg(args, 1, Object.class);
                        config = getArg(args, 2, TrackedClassConfig.class);
                        args2 = null;
                    }
                } else {
                    target = getArg(args, 0, Object.class);
                    cls = target.getClass();
                    config = getArg(args, 1, TrackedClassConfig.class);
                    args2 = getArg(args, 2, Object.class);
                }
                break;
            }
            case 4: {
                cls = getArg(args, 0, Class.class);
                target = getArg(args, 1, Object.class);
                config = getArg(args, 2, TrackedClassConfig.class);
                args2 = getArg(args, 3, Object.class);
                break;
            }
        }
        ServiceLocator.instance().registry();
        return ReflectionInvoker.invoke(cls, target, config, args2);
    }

    public static List<Object> describeMethod(List<Object> args) {
        int count = args.size();
        Class cls = null;
        TrackedClassConfig config = null;
        Object target = null;

        // Follows the same layouts as invokeReflective without the extra value; only two or three
        // arguments fill anything, so other counts describe with all values null.
        switch (count) {
            case 2: {
                if (args.get(0) instanceof Class) {
                    cls = getArg(args, 0, Class.class);
                } else {
                    Object obj = getArg(args, 0, Object.class);
                    target = obj;
                    cls = (obj != null) ? obj.getClass() : null;
                }
                config = getArg(args, 1, TrackedClassConfig.class);
                break;
            }
            case 3: {
                if (args.get(0) instanceof Class) {
                    cls = getArg(args, 0, Class.class);
                    // For [Class, config, x] the third argument is ignored, since describing takes
                    // no extra value.
                    if (args.get(1) instanceof TrackedClassConfig) {
                        config = getArg(args, 1, TrackedClassConfig.class);
                    } else {
                        target = getArg(args, 1, Object.class);
                        config = getArg(args, 2, TrackedClassConfig.class);
                    }
                } else {
                    target = getArg(args, 0, Object.class);
                    cls = target.getClass();
                    config = getArg(args, 1, TrackedClassConfig.class);
                }
                break;
            }
        }
        ServiceLocator.instance().registry();
        return ReflectionInvoker.describe(cls, target, config);
    }

    public final <T> InvocationResult<T> callAsync(ExecutionScope scope, BridgeCall bridgeCall, List<Object> args) {
        Object targetObj = getArg(args, 0, Object.class);
        RequestBuilder builder = getArg(args, 1, RequestBuilder.class);
        
        // Everything from index 2 onward becomes the parameters handed to the callback.
        List<Object> params = getListFrom(args, 2);
        
        InvocationResult<T> result = null;
        // A null builder skips resolution and yields null rather than an empty result.
        if (builder != null) {
            PendingCall call = builder.build(new ReflectionFunctionHandler$2(builder, scope, bridgeCall, params));
            result = ServiceLocator.instance().registry().resolve(targetObj, call);
        }
        return result;
    }

    public final Object callSync(ExecutionScope scope, BridgeCall bridgeCall, List<Object> args) {
        InvocationResult<Object> result = callAsync(scope, bridgeCall, args);
        // Unwraps the resolved value with get(); a missing result becomes null.
        return (result != null) ? result.get() : null;
    }

    public final List<InvocationResult> callAllAsync(ExecutionScope scope, BridgeCall bridgeCall, List<Object> args) {
        Object targetObj = getArg(args, 0, Object.class);
        RequestBuilder builder = getArg(args, 1, RequestBuilder.class);
        
        List<Object> params = getListFrom(args, 2);
        
        List<InvocationResult> result = null;
        if (builder != null) {
            PendingCall call = builder.build(new ReflectionFunctionHandler$5(builder, scope, bridgeCall, params));
            // Unlike callAsync, the registry returns a list of results here through resolveAll,
            // each unwrapped later by callAllSync.
            result = ServiceLocator.instance().registry().resolveAll(targetObj, call);
        }
        return result;
    }

    public final List<Object> callAllSync(ExecutionScope scope, BridgeCall bridgeCall, List<Object> args) {
        List<Object> results = new ArrayList<>();
        List<InvocationResult> pendingResults = callAllAsync(scope, bridgeCall, args);
        
        // Null entries are skipped, so the returned list can be shorter than the pending list
        // while keeping its order.
        for (InvocationResult result : pendingResults) {
            if (result != null) {
                results.add(result.get());
            }
        }
        return results;
    }

    public static String getPropertyAsString(List<Object> args) {
        String result = "";
        Object firstArg = args.get(0);

        // A Class at index 0 means a static property whose name is at index 1.
        if (firstArg instanceof Class) {
            Class cls = getArg(args, 0, Class.class);
            String propName = getArg(args, 1, String.class);
            result = ServiceLocator.instance().registry().staticProperty(cls, propName);
        } else {
            Object target = getArg(args, 0, Object.class);
            Object secondArg = args.get(1);
            
            // A plain List is wrapped in a JSONArray so both list forms reach invokeWithArgs the
            // same way.
            if (secondArg instanceof List) {
                JSONArray jsonArgs = new JSONArray(getArg(args, 1, List.class));
                result = ServiceLocator.instance().registry().invokeWithArgs(target, jsonArgs);
            } else if (secondArg instanceof JSONArray) {
                JSONArray jsonArgs = getArg(args, 1, JSONArray.class);
                result = ServiceLocator.instance().registry().invokeWithArgs(target, jsonArgs);
            } else {
                // Any other second argument is read as a String property name on the target
                // instance.
                String propName = getArg(args, 1, String.class);
                result = ServiceLocator.instance().registry().property(target, propName);
            }
        }
        return result;
    }
}
