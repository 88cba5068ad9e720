/*
 * Binds the AppsFlyer Android SDK. init builds a conversion listener, optionally turns on debug
 * logging, sets a 180-second minimum gap between sessions, applies GDPR consent and then starts
 * tracking. The PayCallback given to init is answered from the listener: code 0 on the first
 * conversion-data success and code 1 on each conversion-data failure. The initialized flag is
 * checked and set under a lock on this instance, so the success callback fires at most once even
 * if AppsFlyer delivers conversion data again.
 */
package com.welvaren.third.af.core.event.impl;

import android.content.Context;

import com.appsflyer.AppsFlyerConsent;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.welvaren.third.ThirdSdkConfig;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.report.ReportManager;

import java.util.Map;

public class AppsFlyerVersion6Impl extends AbstractAppsFlyerImpl {
    private volatile boolean initialized;

    @Override
    public void logEvent(Context context, String eventName, Map<String, Object> tempEventValues) {
        try {
            // Exceptions from AppsFlyerLib are caught here, so event logging never throws to its
            // callers.
            AppsFlyerLib.getInstance().logEvent(context, eventName, tempEventValues);
            Ut.logCommonI("AppsFlyerVersion6", "AF call logEvent method，eventName = " + eventName);
        } catch (Exception e) {
            Ut.logCommonException(e);
        }
    }

    @Override
    public void init(Context context, String appsFlyerKey, final PayCallback callback) {
        Ut.logCommonI("AppsFlyerVersion6", "init");
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Ut.logCommonI("AppsFlyerVersion6", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
                // Success is signalled only after the whole map has been walked. onInitSuccess
                // then decides whether this is the first success.
                onInitSuccess(callback);
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Ut.logCommonI("AppsFlyerVersion6", "error getting conversion data: " + errorMessage);
                // Failure is not guarded by initialized, so each failure reaches the callback,
                // even one that comes after an earlier success. It is also reported under code
                // 205001.
                if (callback != null) {
                    callback.onCallback(1, "af init failed", null);
                }
                ReportManager.getInstance().reportError(205001, errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Ut.logCommonI("AppsFlyerVersion6", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Ut.logCommonI("AppsFlyerVersion6", "error onAttributionFailure : " + errorMessage);
            }
        };
        // Any exception in this block is caught, so the consent and start steps below still run
        // even if init threw.
        try {
            if (Ut.isOpenThirdEventSdkDebugMode()) {
                Ut.logCommonI("AppsFlyerVersion6", "AF Debug mode");
                AppsFlyerLib.getInstance().setDebugLog(true);
            }
            AppsFlyerLib.getInstance().setMinTimeBetweenSessions(180);
            AppsFlyerLib.getInstance().init(appsFlyerKey, conversionListener, context);
        } catch (Exception e) {
            Ut.logCommonException(e);
        }
        // AppsFlyer GDPR
        setGdprConsent(ThirdSdkConfig.hasGdprConsent(), ThirdSdkConfig.hasGdprConsent());
        // start runs last, so the consent data is already set when tracking begins.
        start(context);
        Ut.logCommonI("AppsFlyerVersion6", "init end");
    }

    /**
     * AF的初始化成功回调，仅执行一次
     */
    private void onInitSuccess(PayCallback callback) {
        // A null callback skips the flag entirely. The callback is fixed for each listener, so on
        // this path there is never anyone to notify.
        if (callback == null) {
            return;
        }
        // The check and the set happen together under the lock, so two concurrent success events
        // cannot both get through. The callback itself runs outside the lock.
        synchronized(this) {
            if (initialized) {
                Ut.logCommonI("AppsFlyerVersion6", "skip duplicate af init callback in onConversionDataSuccess");
                return;
            } else {
                initialized = true;
            }
        }
        callback.onCallback(0, "af init successful", null);
    }

    /**
     * Passes the GDPR consent data to AppsFlyer when the consent API is available.
     */
    private void setGdprConsent(boolean isEeaUser, boolean isConsent) {
        try {
            // Looking up the class first means a missing AppsFlyerConsent raises
            // ClassNotFoundException, which the catch below handles. Without it, the next line
            // would raise NoClassDefFoundError, an Error that catching Exception would not stop.
            Class.forName("com.appsflyer.AppsFlyerConsent");
            AppsFlyerConsent consent = AppsFlyerConsent.forGDPRUser(isEeaUser, isConsent);
            AppsFlyerLib.getInstance().setConsentData(consent);
        } catch (Exception e) {
            Ut.logBaseException(e);
        }
    }

    @Override
    protected void start(Context context) {
        try {
            // A failure to start is caught here, so init still returns normally.
            AppsFlyerLib.getInstance().start(context);
            Ut.logCommonI("AppsFlyerVersion6", "AF call start method");
        } catch (Exception e) {
            Ut.logCommonException(e);
        }
    }
}
