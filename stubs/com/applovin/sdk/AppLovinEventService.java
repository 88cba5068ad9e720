/* Stand-in for AppLovin MAX's event service: there is no ad service here, events are logged only. */
package com.applovin.sdk;

import android.util.Log;

public class AppLovinEventService {
    public void trackEvent(String eventName) {
        Log.i("AppLovinSdk", "trackEvent " + eventName);
    }
}
