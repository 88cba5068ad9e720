/*
 * Contract for an analytics part: init once with a context, then log purchases and named events.
 * The implementations shown drop events logged before init.
 */
package com.welvaren.third.base.interfaces;

import android.content.Context;

import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;

/**
 * Event (analytics) part of a third-party SDK.
 */
public interface IEvent {
    boolean init(Context context, PayResult extra, PayCallback callback);

    void logPurchaseEvent(Context context, String value, String third);

    void logEvent(Context context, String eventName, PayResult extra);
}
