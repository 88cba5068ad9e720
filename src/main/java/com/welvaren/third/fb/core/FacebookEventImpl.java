/*
 * Forwards purchases and named events to a Facebook AppEventsLogger created in init; until init
 * runs, both log calls return without doing anything.
 */
package com.welvaren.third.fb.core;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.welvaren.third.base.interfaces.IEvent;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.utils.Ut;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

/**
 * Facebook app events. Events before init are dropped.
 */
public class FacebookEventImpl implements IEvent {
    private AppEventsLogger logger;

    @Override
    public boolean init(Context context, PayResult extra, PayCallback callback) {
        logger = AppEventsLogger.newLogger(context);
        return true;
    }

    @Override
    public void logPurchaseEvent(Context context, String amount, String currency) {
        if (logger == null) {
            return;
        }
        try {
            // The amount must parse as a BigDecimal and the currency must be an ISO code, e.g.
            // "4.99" and "USD"; a bad value throws and is only logged, so that purchase is not
            // sent.
            logger.logPurchase(new BigDecimal(amount), Currency.getInstance(currency));
        } catch (Exception e) {
            Ut.logCommonException(e);
        }
    }

    @Override
    public void logEvent(Context context, String eventName, PayResult extra) {
        if (logger == null) {
            return;
        }
        Bundle parameters = new Bundle();
        if (extra != null) {
            // Only the String params are copied; values held in extraParams are left out of the
            // event.
            for (Map.Entry<String, String> entry : extra.getParams().entrySet()) {
                parameters.putString(entry.getKey(), entry.getValue());
            }
        }
        logger.logEvent(eventName, parameters);
    }
}
