// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): no server here;
// it keeps the consent it is given and records every event it is given (getLoggedEvents).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class FirebaseAnalytics {
    public enum ConsentType { AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }

    public enum ConsentStatus { GRANTED, DENIED }

    /** One event as it was given. */
    public static class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private final List<LoggedEvent> events = Collections.synchronizedList(new ArrayList<LoggedEvent>());
    private final Map<ConsentType, ConsentStatus> consent = new EnumMap<>(ConsentType.class);

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        // Every name is kept here, while the real SDK drops events whose names break its rules,
        // such as names over 40 characters.
        events.add(new LoggedEvent(name, params == null ? new Bundle() : new Bundle(params)));
        android.util.Log.i("FirebaseAnalytics", "event " + name + " " + params);
    }

    public synchronized void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {
        consent.putAll(consentSettings);
    }

    public List<LoggedEvent> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
