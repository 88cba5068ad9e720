/*
 * Task that asks the outermost HandlerRegistry for a pass over its tasks; nothing is scheduled if
 * a pass is pending or the map is empty.
 */
package com.ironsource.adqualitysdk.sdk.internal;

final class HandlerRegistry$2$2$2 extends Task2 {
    private HandlerRegistry$2$2 parent;

    HandlerRegistry$2$2$2(HandlerRegistry$2$2 parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        HandlerRegistry.access$16000(this.parent.this$1.this$0);
    }
}
