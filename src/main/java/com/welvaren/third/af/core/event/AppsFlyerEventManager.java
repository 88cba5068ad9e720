/*
 * Process-wide holder for the active AppsFlyer binding, reached through an enum-backed singleton.
 * init looks up the key and currency values under the com.welvaren.appsflyer names, and only when
 * a key is present does it create an AppsFlyerVersion6Impl and start it. Every other method
 * returns early, or returns an empty string, while impl is null. Calls made before init, or after
 * init found no key, therefore do nothing. The currency is kept apart from impl and is read back
 * through AppsFlyerEntry when purchase events are built.
 */
package com.welvaren.third.af.core.event;

import android.content.Context;

import com.welvaren.third.af.core.event.impl.AbstractAppsFlyerImpl;
import com.welvaren.third.af.core.event.impl.AppsFlyerVersion6Impl;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.utils.Ut;

import java.util.Map;

public class AppsFlyerEventManager {
    /**
     * Stays null until init gets past the key check, and every method's null guard depends on
     * that.
     */
    private AbstractAppsFlyerImpl impl;
    private String currencyCode = "";

    public static AppsFlyerEventManager getInstance() {
        return Singleton.INSTANCE.getManager();
    }

    public void init(Context context, PayCallback callback) {
        if (context == null) {
            return;
        }
        String appsFlyerKey = Ut.getMetaDataString(context, "com.welvaren.appsflyer.key");
        // The currency is stored before the key check, so it survives even when init stops because
        // of a missing key.
        currencyCode = Ut.getMetaDataString(context, "com.welvaren.appsflyer.currency");
        if (Ut.isStringEmpty(appsFlyerKey)) {
            Ut.logBaseE("AppsFlyerManager", "appsFlyerKey is null");
            return;
        }
        // Calling init again replaces impl with a new instance and runs AppsFlyer init and start a
        // second time.
        impl = new AppsFlyerVersion6Impl();
        impl.init(context, appsFlyerKey, callback);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (context == null || impl == null) {
            return;
        }
        impl.logEvent(context, eventName, eventValues);
    }

    public void logPurchaseEvent(Context context, String callbackUrl, String orderId) {
        // An empty callbackUrl drops the whole purchase event, because that value is what
        // AbstractAppsFlyerImpl sends as af_revenue.
        if (context == null || Ut.isStringEmpty(callbackUrl) || impl == null) {
            return;
        }
        impl.logPurchaseEvent(context, callbackUrl, orderId);
    }

    public String getAFUid(Context context) {
        if (context == null || impl == null) {
            return "";
        }
        return impl.getAFUid(context);
    }

    public void setCustomerUserId(String customerUserId) {
        if (impl == null) {
            return;
        }
        impl.setCustomerUserId(customerUserId);
    }

    public void updateServerUninstallToken(Context context, String deviceToken) {
        if (context == null || impl == null) {
            return;
        }
        impl.updateServerUninstallToken(context, deviceToken);
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * The JVM creates the enum constant once, so every getInstance caller gets the same manager
     * without explicit locking.
     */
    enum Singleton {
        INSTANCE;

        private final AppsFlyerEventManager manager;

        Singleton() {
            manager = new AppsFlyerEventManager();
        }

        public AppsFlyerEventManager getManager() {
            return manager;
        }
    }
}
