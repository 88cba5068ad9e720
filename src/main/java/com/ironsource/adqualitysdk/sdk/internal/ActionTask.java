/*
 * Runnable task that, when run, passes its stored JSON data, view object and extra object to the
 * EventSink's act method, in the order the constructor received them.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import org.json.JSONObject;

final class ActionTask extends Task2 {
    private Object extra;
    private JSONObject data;
    private EventSink target;
    private Object view;

    ActionTask(EventSink eventSink, JSONObject jSONObject, Object obj, Object obj2) {
        this.target = eventSink;
        this.data = jSONObject;
        this.view = obj;
        this.extra = obj2;
    }

    @Override
    public final void run() {
        this.target.act(this.data, this.view, this.extra);
    }
}
