/*
 * Wraps a script function, or takes a prebuilt ScriptTask, and hands the task to
 * MainThreadDispatcher to run now, post, or post after a delay, on the main thread or on a worker
 * thread. Every run override first builds the task through createInstance, the two delayed
 * overrides then read the delay with readLongArg, and all of them return null. When building
 * fails, createInstance logs the exception under the bridge call's name and returns null.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.media.AudioTrack;

import java.util.List;

public final class JsFunctionHandler extends ArgumentReader {
    /**
     * XOR mask applied to every character in decode, together with the product of the character's
     * position and the seed.
     */
    private static long decodeKey = -3124762931405486044L;

    public final ScriptTask createInstance(BridgeCall bridgeCall, List<Object> args, ExecutionScope scope) {
        try {
            // A ScriptTask at index 0 takes priority: it is returned untouched, and no call
            // arguments are collected for it.
            boolean isTask = isArgOfType(args, 0, ScriptTask.class);
            ScriptFunction script = null;
            
            switch (isTask ? 34 : 79) {
                case 34:
                    // An already built task is passed through unchanged
                    return getArg(args, 0, ScriptTask.class);
                default:
                    script = getArg(args, 0, ScriptFunction.class);
                    break;
            }
            
            // With more than two arguments, index 1 is treated as the delay slot and skipped, so
            // [fn, 500, "a"] gives call arguments ["a"]; otherwise everything after the function
            // is passed, so [fn, "a"] gives ["a"].
            boolean hasVarargs = args.size() > 2;
            List<Object> callArgs = null;
            
            switch (hasVarargs ? 34 : 59) {
                case 34:
                    callArgs = getListFrom(args, 2);
                    break;
                default:
                    callArgs = getListFrom(args, 1);
                    break;
            }
            
            return new JsFunctionHandler$1(callArgs, script, scope, bridgeCall);
            
        } catch (Exception e) {
            String name = bridgeCall.getName();
            // The decode seed is 51168 shifted by the sign of the maximum volume: plus one when
            // positive, unchanged when zero, minus one when negative.
            float maxVolume = AudioTrack.getMaxVolume();
            ErrorLogger.log(name,
                    decode("", (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 51168).intern(), e);
            return null;
        }
    }

    @Override
    public final Object runPrimary(BridgeCall bridgeCall, List<Object> args, ExecutionScope scope) {
        MainThreadDispatcher.runOnMainThread(createInstance(bridgeCall, args, scope));
        return null;
    }

    @Override
    public final Object runSecondary(BridgeCall bridgeCall, List<Object> args, ExecutionScope scope) {
        MainThreadDispatcher.postToMainThread(createInstance(bridgeCall, args, scope));
        return null;
    }

    @Override
    public final Object runWithArgs(BridgeCall bridgeCall, List<Object> args, ExecutionScope scope) {
        ScriptTask task = createInstance(bridgeCall, args, scope);
        long delay = readLongArg(args);
        
        MainThreadDispatcher.postToMainThreadDelayed(task, delay);
        return null;
    }


    @Override
    public final Object runAndRethrow(BridgeCall bridgeCall, List<Object> args, ExecutionScope scope) {
        ScriptTask task = createInstance(bridgeCall, args, scope);
        
        MainThreadDispatcher.runOffMainThread(task);
        return null;
    }


    @Override
    public final Object runChecked(BridgeCall bridgeCall, List<Object> args, ExecutionScope scope) {
        MainThreadDispatcher.postToWorkerThread(createInstance(bridgeCall, args, scope));
        return null;
    }

    @Override
    public final Object runWithArgsChecked(BridgeCall bridgeCall, List<Object> args, ExecutionScope scope) {
        ScriptTask task = createInstance(bridgeCall, args, scope);
        long delay = readLongArg(args);

        MainThreadDispatcher.postToWorkerThreadDelayed(task, delay);
        return null;
    }

    // The delay is read from index 1, or from index 2 when index 1 is not an Integer
    private static long readLongArg(List<Object> args) {
        long delay;
        boolean hasTimeout = args.size() > 1;
        
        if (hasTimeout && isArgOfType(args, 1, Integer.class)) {
            delay = getArg(args, 1, Integer.class);
        } else {
            // Without an Integer at index 1, only a third argument supplies the delay, read as an
            // Integer; [fn, "x", 300] yields 300, while [fn, "x"] and [fn] yield 0.
            delay = args.size() > 2 ? getArg(args, 2, Integer.class).intValue() : 0L;
        }
        return delay;
    }

    // Decodes an obfuscated string literal
    private static String decode(String encoded, int seed) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        String decoded;
        // DecodeState's seed and index are shared statics, so the lock keeps concurrent decodes
        // from overwriting each other's position and seed.
        synchronized (DecodeState.LOCK) {
            DecodeState.seed = seed;
            char[] out = new char[chars.length];
            DecodeState.index = 0;
            while (DecodeState.index < chars.length) {
                // Each output character is the input character XORed with index times seed and
                // with the key, then cut down to 16 bits by the char cast.
                out[DecodeState.index] = (char) (int) (chars[DecodeState.index] ^ DecodeState.index * DecodeState.seed ^ decodeKey);
                DecodeState.index++;
            }
            decoded = new String(out);
        }
        return decoded;
    }
}
