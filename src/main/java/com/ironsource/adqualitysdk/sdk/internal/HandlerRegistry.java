/*
 * Process-wide singleton that maps event handlers to tasks and holds a main-looper Handler, frame
 * callback and activity callbacks used by nested classes. register, unregister and start post
 * their work through MainThreadDispatcher.runOffMainThread instead of touching state directly.
 * access$16000 schedules one pass over the tasks and sets scheduled, so repeated requests collapse
 * into one until access$15700 clears the flag.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.util.HashMap;

public final class HandlerRegistry {
    private static HandlerRegistry instance;
    ActivityCallbacks activityCallbacks;
    Handler handler;
    Choreographer.FrameCallback frameCallback;
    HashMap<EventHandler, Task2> tasks = new HashMap<>();
    /**
     * True while a pass is pending; only access$15700 clears it.
     */
    boolean scheduled;

    static boolean access$15700(HandlerRegistry handlerRegistry) {
        handlerRegistry.scheduled = false;
        return false;
    }

    static HashMap access$15800(HandlerRegistry handlerRegistry) {
        // Returns a copy, so callers can iterate while the live map changes.
        return new HashMap<>(handlerRegistry.tasks);
    }

    // Schedules a pass over the registered tasks unless one is already pending.
    static void access$16000(HandlerRegistry handlerRegistry) {
        // With an empty map scheduled stays false, so a later register can still start a pass.
        if (!handlerRegistry.scheduled && !new HashMap<>(handlerRegistry.tasks).isEmpty()) {
            handlerRegistry.scheduled = true;
            MainThreadDispatcher.runOffMainThread(new HandlerRegistry$1(handlerRegistry));
        }
    }

    private HandlerRegistry() {
        // Bound to the main looper, so posts through it run on the UI thread whichever thread
        // built the registry.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static synchronized HandlerRegistry getInstance() {
        HandlerRegistry handlerRegistry;
        // getInstance is already static synchronized on this class, so this block takes the same
        // lock again; the instance is created once.
        synchronized (HandlerRegistry.class) {
            if (instance == null) {
                instance = new HandlerRegistry();
            }
            handlerRegistry = instance;
        }
        return handlerRegistry;
    }

    public final synchronized void start() {
        MainThreadDispatcher.runOffMainThread(new HandlerRegistry$2(this));
    }

    public final void register(final EventHandler eventHandler) {
        MainThreadDispatcher.runOffMainThread(new HandlerRegistry$3(this, eventHandler));
    }

    public final void unregister(final EventHandler eventHandler) {
        MainThreadDispatcher.runOffMainThread(new HandlerRegistry$4(this, eventHandler));
    }
}
