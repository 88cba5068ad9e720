/*
 * Fans each event out to up to four analytics entry points. Every event call ends in log, which
 * drops calls that have no context or no name, converts the params once into a PayResult and
 * passes that same object to each enabled target. logEvent and the named events reach all four
 * targets; the Af, Fb and Firebase variants reach one each. Purchases take a separate path with a
 * shared currency, and play time is measured from the last onResume.
 */
package com.welvaren.base.plugin.base.event;

import android.content.Context;

import com.welvaren.base.plugin.base.event.smartevent.SmartEventManager;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.third.af.AppsFlyerEntry;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.fb.FacebookEntry;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.third.tiktok.TikTokEntry;
import com.welvaren.utils.Ut;

import java.util.Map;

/**
 * The base event module: each event goes to the event SDKs (AppsFlyer, Facebook, Firebase,
 * TikTok); purchases also feed the smart event counter.
 */
public class BaseEventAdapterImpl extends EventAdapter {
    private static final String TAG = "BaseEventAdapterImpl";

    /**
     * Application context saved in init, so the adapter does not hold on to an activity.
     */
    private Context mContext;
    /**
     * Wall-clock milliseconds of the last onResume; 0 while paused or before the first resume.
     */
    private long mResumeTime = 0;

    public BaseEventAdapterImpl() {
    }

    @Override
    public void init(Context context) {
        mContext = context.getApplicationContext();
        // One try covers all four inits, so a throw from one skips the inits after it; the error
        // is only logged and init returns normally.
        try {
            AppsFlyerEntry.getInstance().initEvent(context, null);
            FacebookEntry.getInstance().initEvent(context);
            GoogleEntry.getInstance().initEvent(context);
            TikTokEntry.getInstance().initEvent(context);
        } catch (Throwable e) {
            Ut.logBaseException(TAG, e);
        }
    }

    @Override
    public void onResume() {
        mResumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        mResumeTime = 0;
    }

    /**
     * Copies the string entries first and then the object entries into a new PayResult; null
     * params give an empty one.
     */
    private static PayResult toPayResult(SsjjHaiWaiParams params) {
        PayResult result = new PayResult();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.toStrMap().entrySet()) {
                result.put(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, Object> entry : params.toObjMap().entrySet()) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    private void log(Context context, String eventName, SsjjHaiWaiParams params, boolean af, boolean fb, boolean firebase, boolean tiktok) {
        // Calls with a null context or an empty name are dropped before anything is logged or
        // sent.
        if (context == null || Ut.isStringEmpty(eventName)) {
            return;
        }
        Ut.logBaseI(TAG, "event: " + eventName + " " + (params == null ? "" : params.toString()));
        // Built once and passed as the same object to every enabled target.
        PayResult extra = toPayResult(params);
        // As in init, an exception from one target stops the targets after it for this event.
        try {
            if (af) {
                AppsFlyerEntry.getInstance().logEvent(context, eventName, extra);
            }
            if (fb) {
                FacebookEntry.getInstance().logEvent(context, eventName, extra);
            }
            if (firebase) {
                GoogleEntry.getInstance().logEvent(context, eventName, extra);
            }
            if (tiktok) {
                TikTokEntry.getInstance().logEvent(context, eventName, extra);
            }
        } catch (Throwable e) {
            Ut.logBaseException(TAG, e);
        }
    }

    private void logAll(Context context, String eventName, SsjjHaiWaiParams params) {
        log(context, eventName, params, true, true, true, true);
    }

    /**
     * Null values become empty strings, so every event still carries its key.
     */
    private static SsjjHaiWaiParams params(String key, String value) {
        SsjjHaiWaiParams params = new SsjjHaiWaiParams();
        params.add(key, value == null ? "" : value);
        return params;
    }

    @Override
    public void logEvent(Context context, String eventName) {
        logAll(context, eventName, null);
    }

    @Override
    public void logEvent(Context context, String eventName, SsjjHaiWaiParams params) {
        logAll(context, eventName, params);
    }

    @Override
    public void logAfEvent(Context context, String eventName, SsjjHaiWaiParams params) {
        // Reaches AppsFlyer only; TikTok has no single-target method here and is reached only
        // through logAll.
        log(context, eventName, params, true, false, false, false);
    }

    @Override
    public void logFbEvent(Context context, String eventName, SsjjHaiWaiParams params) {
        log(context, eventName, params, false, true, false, false);
    }

    @Override
    public void logFirebaseEvent(Context context, String eventName, SsjjHaiWaiParams params) {
        log(context, eventName, params, false, false, true, false);
    }

    @Override
    public void logPurchaseEvent(Context context, String amount, String orderId) {
        if (context == null) {
            return;
        }
        // the purchase currency is the one the AppsFlyer purchase setup names
        String currency = AppsFlyerEntry.getInstance().getAppsflyerCurrencyCode();
        try {
            // AppsFlyer gets the order id, while the other three get the amount with the currency;
            // a throw skips the SDK calls that come after it.
            AppsFlyerEntry.getInstance().logPurchaseEvent(context, amount, orderId);
            FacebookEntry.getInstance().logPurchaseEvent(context, amount, currency);
            GoogleEntry.getInstance().logPurchaseEvent(context, amount, currency);
            TikTokEntry.getInstance().logPurchaseEvent(context, amount, currency);
        } catch (Throwable e) {
            Ut.logBaseException(TAG, e);
        }
        // Sits outside the try, so the smart event counter is fed even when an SDK call threw.
        SmartEventManager.getInstance().logPurchase(context, amount, currency);
    }

    @Override
    public void logLoginEvent(Context context) {
        // These named events carry no params and go to all four targets.
        logAll(context, "login", null);
    }

    @Override
    public void logRegisterEvent(Context context) {
        logAll(context, "complete_registration", null);
    }

    @Override
    public void logRegisterDevice(Context context) {
        logAll(context, "register_device", null);
    }

    @Override
    public void logUserPlayTimeEvent(Context context) {
        // Whole seconds since the last resume, truncated, so 90,500 ms after onResume gives 90; 0
        // when paused or never resumed. Time from before an earlier pause is not counted.
        long playTime = mResumeTime > 0 ? (System.currentTimeMillis() - mResumeTime) / 1000 : 0;
        logAll(context, "user_play_time", params("play_time", String.valueOf(playTime)));
    }

    @Override
    public void logAgreeUserProtocol(Context context) {
        logAll(context, "agree_user_protocol", null);
    }

    @Override
    public void logBindAccount(Context context) {
        logAll(context, "bind_account", null);
    }

    @Override
    public void logBindEmail(Context context) {
        logAll(context, "bind_email", null);
    }

    @Override
    public void logRoleLoginPreserveEvent(Context context, String roleId) {
        logAll(context, "role_login_preserve", params("role_id", roleId));
    }

    @Override
    public void logSelectServerEvent(Context context, String serverId) {
        logAll(context, "select_server", params("server_id", serverId));
    }

    @Override
    public void logCreateRoleEvent(Context context, String roleId, String roleName) {
        // params returns the SsjjHaiWaiParams, so add chains a second key; a null role name is
        // sent as empty.
        logAll(context, "create_role", params("role_id", roleId).add("role_name", roleName == null ? "" : roleName));
    }

    @Override
    public void logRoleLoginEvent(Context context, String roleId, String roleName) {
        logAll(context, "role_login", params("role_id", roleId).add("role_name", roleName == null ? "" : roleName));
    }

    @Override
    public void logRoleLevelEvent(Context context, String roleLevel) {
        // The level becomes part of the event name, so "10" gives "role_level_10"; a null level
        // gives the name "role_level_null" but an empty role_level value.
        logAll(context, "role_level_" + roleLevel, params("role_level", roleLevel));
    }

    @Override
    public void logFinishGuideEvent(Context context, String contentId) {
        logAll(context, "finish_guide", params("content_id", contentId));
    }
}
