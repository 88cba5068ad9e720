/*
 * Singleton entry point that exposes AppsFlyer event tracking to the third-party SDK layer. It
 * reports the event capability as its only one, and it passes each tracking call on to an
 * AppsFlyersEventImpl. Every forwarding method first asks isUseEvent, which needs sdkInfo to be
 * set, eventImpl to exist, and both useSdk and the AppsFlyerSdkState useEvent flag to be on. Calls
 * made while tracking is off are dropped without any error. initEvent has to run before logging
 * does anything, because the wrapped implementation and its manager ignore events until their own
 * init has run.
 */
package com.welvaren.third.af;

import android.content.Context;
import android.content.Intent;

import com.welvaren.third.bean.PayResult;
import com.welvaren.third.af.core.AppsFlyersEventImpl;
import com.welvaren.third.af.core.event.AppsFlyerEventManager;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.base.ThirdSdkBase;
import com.welvaren.third.base.interfaces.IEvent;
import com.welvaren.utils.Ut;

public class AppsFlyerEntry extends ThirdSdkBase {
    private static AppsFlyerEntry instance;
    private IEvent eventImpl;

    /**
     * Creates the single instance lazily. The second null check, made while holding the class
     * lock, stops two threads that both saw null from each building an instance.
     */
    public static AppsFlyerEntry getInstance() {
        if (instance == null) {
            synchronized (AppsFlyerEntry.class) {
                if (instance == null) {
                    instance = new AppsFlyerEntry();
                }
            }
        }
        return instance;
    }

    private AppsFlyerEntry() {
        // eventImpl is built only when the base class's hasEventLibs is true. If it stays null,
        // isUseEvent returns false and every gated method below does nothing.
        if (hasEventLibs) {
            //事件接口
            eventImpl = new AppsFlyersEventImpl();
        }
    }

    @Override
    public void init(Context context) {
        // init itself never starts AppsFlyer. It only checks that sdkInfo was attached; the real
        // start-up happens in initEvent.
        if (sdkInfo == null) {
            Ut.logCommonE("AppsFlyerEntry", "请检查第三方SDK清单是否有加入AF SDK");
        }
    }

    @Override
    public boolean hasLoginLibs() {
        return false;
    }

    @Override
    public boolean hasPurchaseLibs() {
        return false;
    }

    @Override
    public boolean hasSocialLibs() {
        return false;
    }

    @Override
    public boolean hasEventLibs() {
        return true;
    }

    @Override
    public boolean hasAdLibs() {
        return false;
    }

    @Override
    public boolean hasPushLibs() {
        return false;
    }

    @Override
    public boolean hasCustomerServiceLibs() {
        return false;
    }

    @Override
    public void release() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data, PayCallback callback) {
    }

    public boolean isUseEvent() {
        if (sdkInfo == null) {
            return false;
        } else {
            // The cast expects sdkInfo to be an AppsFlyerSdkState. Its useEvent is re-read on each
            // refreshState, so the answer can change at runtime between two calls.
            return eventImpl != null && sdkInfo.useSdk && ((AppsFlyerSdkState) sdkInfo).useEvent;
        }
    }

    public void initEvent(Context context, PayCallback callback) {
        if (isUseEvent()) {
            // The boolean here only says whether the wrapped init threw. The attribution outcome
            // reaches the callback later, and a manager that returned early for a missing key
            // still counts as true here.
            if (eventImpl.init(context, null, callback)) {
                Ut.logCommonI("AppsFlyerEntry", "AppsFlyer 初始化成功");
            } else {
                Ut.logCommonI("AppsFlyerEntry", "AppsFlyer 初始化失败");
            }
        }
    }

    /**
     * This is not gated by isUseEvent. It returns the currency the manager stored during init, or
     * an empty string before init.
     */
    public String getAppsflyerCurrencyCode() {
        return AppsFlyerEventManager.getInstance().getCurrencyCode();
    }

    public String getAfUid(Context context) {
        if (isUseEvent()) {
            // The cast holds because the constructor only ever assigns an AppsFlyersEventImpl.
            // When tracking is off, the method returns an empty string instead.
            AppsFlyersEventImpl impl = (AppsFlyersEventImpl) eventImpl;
            return impl.getAFUid(context);
        }
        return "";
    }

    public void setCustomerUserId(String customerUserId) {
        if (isUseEvent()) {
            AppsFlyersEventImpl impl = (AppsFlyersEventImpl) eventImpl;
            impl.setCustomerUserId(customerUserId);
        }
    }

    public void updateServerUninstallToken(Context context, String deviceToken) {
        if (isUseEvent()) {
            AppsFlyersEventImpl impl = (AppsFlyersEventImpl) eventImpl;
            impl.updateServerUninstallToken(context, deviceToken);
        }
    }

    /**
     * callbackUrl is passed on unchanged, and AbstractAppsFlyerImpl sends it as af_revenue.
     */
    public void logPurchaseEvent(Context context, String callbackUrl, String orderId) {
        if (isUseEvent()) {
            eventImpl.logPurchaseEvent(context, callbackUrl, orderId);
        }
    }

    public void logEvent(Context context, String eventName, PayResult extra) {
        if (isUseEvent()) {
            eventImpl.logEvent(context, eventName, extra);
        }
    }
}
