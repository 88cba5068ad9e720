/*
 * When run, requests a scheduling pass on the outer HandlerRegistry, which access$16000 ignores
 * while one is pending or no tasks exist.
 */
package com.ironsource.adqualitysdk.sdk.internal;

final class HandlerRegistry$2$3$1 extends Task2 {
    private HandlerRegistry$2$3 parent;

    HandlerRegistry$2$3$1(HandlerRegistry$2$3 parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        HandlerRegistry.access$16000(this.parent.this$1.this$0);
    }
}
