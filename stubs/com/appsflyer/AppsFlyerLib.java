// Stand-in for the AppsFlyer SDK (com.appsflyer.AppsFlyerLib): no attribution server here. It keeps
// the key, consent and customer id it is given, records every event it is given (getLoggedEvents),
// makes an app-install id once, and on start reports the install as organic (nothing attributed it).
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    /** One event as it was given to logEvent. */
    public static class LoggedEvent {
        public final String name;
        public final Map<String, Object> values;

        LoggedEvent(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }

    private final List<LoggedEvent> events = Collections.synchronizedList(new ArrayList<LoggedEvent>());
    private String devKey;
    private AppsFlyerConversionListener listener;
    private AppsFlyerConsent consent;
    private String customerUserId;
    private String uninstallToken;
    private boolean started;
    private boolean debugLog;
    private int minTimeBetweenSessions;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener conversionListener, Context context) {
        devKey = key;
        listener = conversionListener;
        return this;
    }

    public void start(Context context) {
        if (devKey == null || devKey.isEmpty()) {
            return;
        }
        // started lives only in memory, so each new process reports is_first_launch as true on its
        // first start. The listener is called synchronously here. AppsFlyer answers later, after
        // asking its server.
        boolean firstLaunch = !started;
        started = true;
        if (listener != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("af_status", "Organic");
            data.put("is_first_launch", firstLaunch);
            listener.onConversionDataSuccess(data);
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values) {
        events.add(new LoggedEvent(eventName, values == null ? new HashMap<String, Object>() : new HashMap<>(values)));
        android.util.Log.i("AppsFlyer", "event " + eventName + " " + events.get(events.size() - 1).values);
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("appsflyer_standin", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(UUID.randomUUID().getMostSignificantBits());
            sp.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void updateServerUninstallToken(Context context, String token) {
        uninstallToken = token;
    }

    public void setDebugLog(boolean debug) {
        debugLog = debug;
    }

    public void setMinTimeBetweenSessions(int seconds) {
        minTimeBetweenSessions = seconds;
    }

    public void setConsentData(AppsFlyerConsent consentData) {
        consent = consentData;
    }

    public String getUninstallToken() {
        return uninstallToken;
    }

    public List<LoggedEvent> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
