/*
 * Registers an event handler off the main thread: it stores a task that calls the handler's handle
 * method, keyed by that handler, then requests a scheduling pass.
 */
package com.ironsource.adqualitysdk.sdk.internal;

final class HandlerRegistry$3 extends Task2 {
    private HandlerRegistry handlerRegistry;
    final EventHandler eventHandler;

    HandlerRegistry$3(HandlerRegistry handlerRegistry, EventHandler eventHandler) {
        this.handlerRegistry = handlerRegistry;
        this.eventHandler = eventHandler;
    }

    @Override
    public final void run() {
        // The map is keyed by handler, so registering the same handler twice replaces its task
        // rather than adding a second.
        this.handlerRegistry.tasks.put(this.eventHandler, new Task2() {
            @Override
            public final void run() {
                HandlerRegistry$3.this.eventHandler.handle();
            }
        });
        HandlerRegistry.access$16000(this.handlerRegistry);
    }
}
