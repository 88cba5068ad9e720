/*
 * Passes each received JSON event to EventSender2 under the EVENT key, using the manager's
 * context.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import org.json.JSONObject;

class EventForwarder implements EventListener {

    private ManagerCallbacks parent;

    EventForwarder(ManagerCallbacks owner) {
        this.parent = owner;
    }

    @Override
    public void onEventReceived(JSONObject eventData) {
        EventSender2.sendEvent(AdQualityManager.getContext(this.parent.manager), JsonKeys.EVENT, eventData);
    }
}
