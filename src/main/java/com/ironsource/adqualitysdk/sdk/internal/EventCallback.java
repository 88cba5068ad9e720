/*
 * Receives each generated event JSON and runs it through the reporter's eventFilter. It then gives
 * the event to processEvent, with an EventCallbackTask that flushes and runs the stored callback
 * afterwards.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import org.json.JSONObject;

class EventCallback implements EventSender.GenerationListener
{
    final SafeRunnable callback;
    final EventReporter reporter;

    EventCallback(EventReporter reporter, SafeRunnable callback)
    {
        this.reporter = reporter;
        this.callback = callback;
    }

    @Override
    public void onEventGenerated(JSONObject json)
    {
        this.reporter.eventFilter.process(json);

        this.reporter.processEvent(json, new EventCallbackTask(this));
    }
}
