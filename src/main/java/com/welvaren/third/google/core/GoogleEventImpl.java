/*
 * Sends purchases and named events to Firebase Analytics through an instance fetched in init, and
 * sets advertising consent on it. Every method that needs the instance returns silently before
 * init. The push token is not fetched here but passed through to FirebaseManager.
 */
package com.welvaren.third.google.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvaren.third.base.interfaces.IEvent;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.utils.Ut;

import java.util.EnumMap;
import java.util.Map;

/**
 * Firebase Analytics events and consent; getFirebaseData answers the push token (firebaseToken).
 * Events before init are dropped.
 */
public class GoogleEventImpl implements IEvent {
    private FirebaseAnalytics analytics;

    @Override
    public boolean init(Context context, PayResult extra, PayCallback callback) {
        analytics = FirebaseAnalytics.getInstance(context);
        return true;
    }

    @Override
    public void logPurchaseEvent(Context context, String value, String currency) {
        if (analytics == null) {
            return;
        }
        Bundle params = new Bundle();
        try {
            // The value must parse as a double, e.g. "4.99" gives 4.99; an unparsable or null
            // value is logged and the purchase event is not sent at all.
            params.putDouble("value", Double.parseDouble(value));
        } catch (Exception e) {
            Ut.logCommonException(e);
            return;
        }
        params.putString("currency", currency);
        analytics.logEvent("purchase", params);
    }

    @Override
    public void logEvent(Context context, String eventName, PayResult extra) {
        if (analytics == null) {
            return;
        }
        Bundle params = new Bundle();
        if (extra != null) {
            // Only params are copied, each as a string; anything in extraParams is dropped.
            for (Map.Entry<String, String> entry : extra.getParams().entrySet()) {
                params.putString(entry.getKey(), entry.getValue());
            }
        }
        analytics.logEvent(eventName, params);
    }

    /**
     * Takes no action besides logging, and the activity is unused.
     */
    public void initFireBasePredict(Activity activity) {
        Ut.logCommonI("GoogleEventImpl", "firebase predict: nothing to set up");
    }

    public void setConsentMode(boolean enableAdvertisingId) {
        if (analytics == null) {
            return;
        }
        // One flag drives all three advertising consent types, so they are always granted or
        // denied together.
        FirebaseAnalytics.ConsentStatus status = enableAdvertisingId
                ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED;
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consent = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        consent.put(FirebaseAnalytics.ConsentType.AD_STORAGE, status);
        consent.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, status);
        consent.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, status);
        analytics.setConsent(consent);
    }

    public void getFirebaseData(PayCallback callback) {
        // The callback gets FirebaseManager's answer unchanged: code 0 with firebaseToken, or code
        // 1.
        FirebaseManager.getInstance().getToken(callback);
    }
}
