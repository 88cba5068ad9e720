/*
 * Runnable task that holds an EventSink, a JSON payload and two objects, and on run forwards all
 * three to the sink's dispatch method in constructor order.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import org.json.JSONObject;

final class DispatchTask extends Task2 {
    private EventSink target;
    private Object extra;
    private Object view;
    private JSONObject data;

    DispatchTask(EventSink eventSink, JSONObject jSONObject, Object obj, Object obj2) {
        this.target = eventSink;
        this.data = jSONObject;
        this.view = obj;
        this.extra = obj2;
    }

    @Override
    public final void run() {
        this.target.dispatch(this.data, this.view, this.extra);
    }
}
