/*
 * Stand-in for the AppLovin MAX SDK entry (com.applovin:applovin-sdk, an Android AAR with an ad
 * service behind it). One instance per process; initialize answers at once with a plain
 * configuration. Only the members the ad_max plugin calls.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static AppLovinSdk sInstance;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final AppLovinEventService eventService = new AppLovinEventService();
    private boolean initialized;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLovinSdk();
        }
        return sInstance;
    }

    /**
     * The configuration is ignored and no SDK key is checked. The listener is called on the
     * calling thread before this returns. AppLovin MAX initialises asynchronously.
     */
    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        initialized = true;
        if (listener != null) {
            listener.onSdkInitialized(new AppLovinSdkConfiguration());
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * The body is empty, so nothing opens. AppLovin MAX shows its mediation debugger screen here.
     */
    public void showMediationDebugger() {
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinEventService getEventService() {
        return eventService;
    }
}
