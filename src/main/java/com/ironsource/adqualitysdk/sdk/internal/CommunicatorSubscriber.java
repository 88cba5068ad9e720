/*
 * Wraps a fixed identifier as an AppLovin communicator subscriber: getCommunicatorId hands back
 * the string given to the constructor, and onMessageReceived discards every message without acting
 * on it.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import com.applovin.communicator.AppLovinCommunicatorMessage;
import com.applovin.communicator.AppLovinCommunicatorSubscriber;

final class CommunicatorSubscriber implements AppLovinCommunicatorSubscriber {
    /**
     * Assigned only in the constructor; a null passed there is returned unchanged.
     */
    private String communicatorId;

    CommunicatorSubscriber(String communicatorId) {
        this.communicatorId = communicatorId;
    }

    @Override // com.applovin.communicator.AppLovinCommunicatorSubscriber
    public final void onMessageReceived(AppLovinCommunicatorMessage appLovinCommunicatorMessage) {
    }

    @Override // com.applovin.communicator.AppLovinCommunicatorSubscriber
    public final String getCommunicatorId() {
        return this.communicatorId;
    }
}
