/*
 * Base for AppsFlyer bindings. Subclasses supply init, logEvent and start, while the shared
 * methods call AppsFlyerLib directly. logPurchaseEvent builds the af_purchase value map and sends
 * it through the subclass's logEvent. Each direct AppsFlyerLib call catches its exceptions, and
 * getAFUid turns a failure into an empty string.
 */
package com.welvaren.third.af.core.event.impl;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.welvaren.third.af.AppsFlyerEntry;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.utils.Ut;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractAppsFlyerImpl {
    public abstract void init(Context context, String appsFlyerKey, PayCallback callback);

    public abstract void logEvent(Context context, String eventName, Map<String, Object> tempEventValues);

    protected abstract void start(Context context);

    public void logPurchaseEvent(Context context, String callbackUrl, String orderId) {
        Map<String, Object> eventValues = new HashMap<>();
        // The callbackUrl argument is stored as af_revenue. The currency comes from
        // AppsFlyerEntry, which returns the value the manager stored during init.
        eventValues.put("af_revenue", callbackUrl);
        eventValues.put("af_currency", AppsFlyerEntry.getInstance().getAppsflyerCurrencyCode());
        // af_order_id is added only for a non-empty orderId. For example, a null orderId gives a
        // map with just af_revenue and af_currency.
        if (!Ut.isStringEmpty(orderId)) {
            // 设置事件参数：af_order_id
            eventValues.put("af_order_id", orderId);
        }
        logEvent(context, "af_purchase", eventValues);
    }

    public String getAFUid(Context context) {
        try {
            // An exception from the SDK yields an empty string, the same value the manager returns
            // before init.
            return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
        } catch (Exception e) {
            Ut.logCommonException(e);
            return "";
        }
    }

    public void setCustomerUserId(String customerUserId) {
        try {
            AppsFlyerLib.getInstance().setCustomerUserId(customerUserId);
        } catch (Exception e) {
            Ut.logCommonException(e);
        }
    }

    public void updateServerUninstallToken(Context context, String deviceToken) {
        try {
            AppsFlyerLib.getInstance().updateServerUninstallToken(context, deviceToken);
        } catch (Exception e) {
            Ut.logCommonException(e);
        }
    }
}
