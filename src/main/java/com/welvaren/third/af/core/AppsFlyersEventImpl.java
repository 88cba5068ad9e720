/*
 * Adapts the generic IEvent interface to AppsFlyerEventManager and flattens a PayResult into the
 * plain map the manager takes. A static initialized flag gates logEvent, and it is set only after
 * the manager's init returns without throwing. Because the flag is static, one successful init
 * turns logging on for every instance. The purchase, UID, customer-ID and uninstall-token calls
 * pass straight through and rely on the manager's own null checks.
 */
package com.welvaren.third.af.core;

import android.content.Context;

import com.welvaren.third.bean.PayResult;
import com.welvaren.third.af.core.event.AppsFlyerEventManager;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.base.interfaces.IEvent;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.report.ReportManager;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyersEventImpl implements IEvent {
    private static boolean initialized = false;

    @Override
    public boolean init(Context context, PayResult extra, PayCallback callback) {
        Ut.logCommonI("AppsFlyersEventImpl", "start init appsflyer ");
        try {
            AppsFlyerEventManager.getInstance().init(context, callback);
            // The flag is set even when the manager returned early for a null context or a missing
            // key, since those paths do not throw. In that case the manager drops the events
            // itself, because its impl stays null.
            initialized = true;
            return true;
        } catch (Exception e) {
            Ut.logCommonException(e);
            return false;
        }
    }

    @Override
    public void logPurchaseEvent(Context context, String callbackUrl, String orderId) {
        AppsFlyerEventManager.getInstance().logPurchaseEvent(context, callbackUrl, orderId);
    }

    @Override
    public void logEvent(Context context, String eventName, PayResult extra) {
        if (!initialized) {
            return;
        }
        try {
            Map<String, Object> tempEventValues = new HashMap<>();
            if (extra != null) {
                // Params are copied first and extra params second. A key present in both ends up
                // with the extra-params value; for example, "amount" in both maps keeps the extra
                // one.
                tempEventValues.putAll(extra.getParams());
                tempEventValues.putAll(extra.getExtraParams());
            }
            AppsFlyerEventManager.getInstance().logEvent(context, eventName, tempEventValues);
            Ut.logCommonI("AppsFlyersEventImpl", "AF 事件名称：" + eventName);
        } catch (Exception e) {
            Ut.logCommonException(e);
            // The failure message is also reported under error code 105002, so a bad PayResult or
            // a manager failure never propagates to the caller.
            ReportManager.getInstance().reportError(105002, e.getMessage());
        }
    }

    /**
     * Always returns false; no method name is dispatched.
     */
    public boolean invoke(String methodName, PayResult extra, PayCallback callback) {
        return false;
    }

    public String getAFUid(Context context) {
        return AppsFlyerEventManager.getInstance().getAFUid(context);
    }

    public void setCustomerUserId(String customerUserId) {
        AppsFlyerEventManager.getInstance().setCustomerUserId(customerUserId);
    }

    public void updateServerUninstallToken(Context context, String deviceToken) {
        AppsFlyerEventManager.getInstance().updateServerUninstallToken(context, deviceToken);
    }
}
