// Stand-in for Facebook App Events (com.facebook.appevents.AppEventsLogger): no server here; it
// records every event it is given (getLoggedEvents).
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    /** One event as it was given. */
    public static class LoggedEvent {
        public final String name;
        public final Double valueToSum;
        public final Bundle parameters;

        LoggedEvent(String name, Double valueToSum, Bundle parameters) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.parameters = parameters;
        }
    }

    private static final List<LoggedEvent> EVENTS = Collections.synchronizedList(new ArrayList<LoggedEvent>());

    private AppEventsLogger() {
    }

    /**
     * The context is ignored; the real newLogger uses it to bind the logger to the app.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        EVENTS.add(new LoggedEvent(eventName, null, parameters == null ? new Bundle() : new Bundle(parameters)));
        android.util.Log.i("FacebookAppEvents", "event " + eventName + " " + parameters);
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        Bundle parameters = new Bundle();
        parameters.putString("fb_currency", currency.getCurrencyCode());
        EVENTS.add(new LoggedEvent("fb_mobile_purchase", amount.doubleValue(), parameters));
        android.util.Log.i("FacebookAppEvents", "purchase " + amount + " " + currency);
    }

    /**
     * Not in the real logger: a copy of the recorded events, taken under the list's lock.
     */
    public static List<LoggedEvent> getLoggedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
