/*
 * Drives the IronSource SDK entirely through reflection on its static class; any missing class or
 * method is logged and treated as a failure. init must succeed first, because it stores the
 * Activity that onResume and onPause forward, and until then both do nothing. showRewardedVideoAd
 * checks availability, tags the view with the order id as the dynamic user id, and then shows it.
 */
package com.welvaren.third.ironsource.core;

import android.app.Activity;

import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.utils.Ut;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * IronSource rewarded video, reached through reflection like the other optional SDKs (the SDK is not
 * part of this build). The reward itself comes by the server-to-server callback, keyed by the
 * dynamic user id set to the order id; showRewardedVideoAd answers 0 once the video is shown, 1 if
 * none is available.
 */
public class IronsourceAdImpl {
    private static final String IRONSOURCE = "com.ironsource.mediationsdk.IronSource";
    private Activity activity;

    public boolean init(Activity activity, PayResult extra, PayCallback callback) {
        String appKey = Ut.getMetaDataString(activity, "com.welvaren.ironsource.appkey");
        if (Ut.isStringEmpty(appKey)) {
            Ut.logCommonE("IronsourceAdImpl", "ironsource app key is empty");
            return false;
        }
        try {
            // init's third parameter is an array of the nested AD_UNIT type, so an empty instance
            // supplies the array class for the method lookup and is also passed as the argument.
            Class<?> adUnit = Class.forName(IRONSOURCE + "$AD_UNIT");
            Object units = Array.newInstance(adUnit, 0);
            Class.forName(IRONSOURCE).getMethod("init", Activity.class, String.class, units.getClass())
                    .invoke(null, activity, appKey, units);
            // Stored only after init returns without throwing, so lifecycle forwarding stays off
            // after a failed init.
            this.activity = activity;
            return true;
        } catch (Throwable e) {
            Ut.logCommonException(e);
            return false;
        }
    }

    public boolean isRewardedVideoAvailable() {
        Object available = call("isRewardedVideoAvailable", new Class[0]);
        // call returns null on any reflection failure, and Boolean.TRUE.equals treats that as not
        // available.
        return Boolean.TRUE.equals(available);
    }

    public void showRewardedVideoAd(String orderId, String token, PayCallback callback) {
        if (!isRewardedVideoAvailable()) {
            if (callback != null) {
                callback.onCallback(1, "no rewarded video available", new PayResult());
            }
            return;
        }
        // Set before the show call so the view is tied to this order id; the return value and any
        // failure of this call are ignored.
        call("setDynamicUserId", new Class[]{String.class}, orderId);
        call("showRewardedVideo", new Class[0]);
        // Code 0 means only that the show call was issued, not that the video played or that a
        // reward was earned.
        if (callback != null) {
            callback.onCallback(0, "rewarded video shown", new PayResult().put("orderId", orderId));
        }
    }

    public void onResume() {
        if (activity != null) {
            call("onResume", new Class[]{Activity.class}, activity);
        }
    }

    public void onPause() {
        if (activity != null) {
            call("onPause", new Class[]{Activity.class}, activity);
        }
    }

    /**
     * The method is looked up again on every call. types must match the SDK signature exactly, or
     * getMethod throws and null comes back.
     */
    private static Object call(String name, Class<?>[] types, Object... args) {
        try {
            Method method = Class.forName(IRONSOURCE).getMethod(name, types);
            return method.invoke(null, args);
        } catch (Throwable e) {
            Ut.logCommonException(e);
            return null;
        }
    }
}
