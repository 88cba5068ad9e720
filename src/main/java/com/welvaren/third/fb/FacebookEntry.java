/*
 * Exposes Facebook login, analytics events and sharing through one lazily created singleton that
 * forwards each call to a per-feature implementation. The constructor creates an implementation
 * only when the matching ThirdSdkBase flag is set. Every public operation first runs an isUse
 * check, which also needs sdkInfo to be a FacebookSdkInfo with that feature flag on and the
 * Facebook SDK already initialized. init should run after the Facebook SDK is initialized, because
 * the CallbackManager is created only if login is usable at that moment. onActivityResult then
 * feeds activity results into that manager so login flows can complete.
 */
package com.welvaren.third.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.welvaren.third.base.ThirdSdkBase;
import com.welvaren.third.base.interfaces.IEvent;
import com.welvaren.third.base.interfaces.ILogin;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.bean.ThirdShareContent;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.fb.core.FacebookEventImpl;
import com.welvaren.third.fb.core.FacebookLoginImpl;
import com.welvaren.third.fb.core.FacebookSocialImpl;
import com.welvaren.utils.Ut;

/**
 * Facebook SDK 入口类
 * 继承 ThirdSdkBase，统一管理所有 FB 相关功能的入口：
 * - 登录/登出（FacebookLoginImpl）
 * - 分析事件（FacebookEventImpl）
 * - 分享功能（FacebookSocialImpl）
 * <p>
 * 使用方式:
 * FacebookEntry.getInstance().init(context);
 * FacebookEntry.getInstance().login(activity, callback);
 * FacebookEntry.getInstance().logout();
 */
public class FacebookEntry extends ThirdSdkBase {

    private static final String TAG = "FacebookEntry";

    private static FacebookEntry instance;

    // 登录核心
    private ILogin fbLogin;

    // 事件核心
    private IEvent fbEvent;

    // 代理 分享核心 实现类
    private FacebookSocialImpl fbSocial;

    // Facebook SDK 回调管理器
    private CallbackManager callbackManager;

    public static FacebookEntry getInstance() {
        if (instance == null) {
            synchronized (FacebookEntry.class) {
                if (instance == null) {
                    instance = new FacebookEntry();
                }
            }
        }
        return instance;
    }

    /**
     * A missing implementation stays null, and each isUse check tests for null, so the delegating
     * methods never call a null implementation.
     */
    private FacebookEntry() {
        super();
        if (hasLoginLibs) {
            fbLogin = new FacebookLoginImpl();
        }
        if (hasEventLibs) {
            fbEvent = new FacebookEventImpl();
        }
        if (hasSocialLibs) {
            fbSocial = new FacebookSocialImpl();
        }
    }

    @Override
    public void init(Context context) {
        // Only logs and carries on; with a null sdkInfo every isUse check returns false, so no
        // feature becomes active.
        if (sdkInfo == null) {
            Ut.logCommonE(TAG, "请检查第三方SDK清单是否有加入FB SDK");
        }
        // If login is not usable at this point, callbackManager stays null and getCallbackManager
        // returns null.
        if (isUseLogin()) {
            callbackManager = CallbackManager.Factory.create();
        }
    }

    @Override
    public boolean hasLoginLibs() {
        return true;
    }

    @Override
    public boolean hasPurchaseLibs() {
        return false;
    }

    @Override
    public boolean hasSocialLibs() {
        return true;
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
    public void onActivityResult(int requestCode, int resultCode, Intent data, PayCallback callback) {
        // Null when login was unusable at init, in which case the result is dropped; the callback
        // parameter is not used here.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 委托方法：执行登录
     */
    public void login(Activity activity, PayCallback callback) {
        // When login is unavailable the caller still gets an answer, code 1 with an empty
        // PayResult, unless the callback is null.
        if (isUseLogin()) {
            fbLogin.login(activity, null, callback);
        } else {
            if (callback != null) {
                callback.onCallback(1, "fb login not supported", new PayResult());
            }
        }
    }

    /**
     * 委托方法：执行登出
     */
    public void logout() {
        // Silent no-op when login is unavailable.
        if (isUseLogin()) {
            fbLogin.logout();
        }
    }

    /**
     * 委托方法：初始化事件
     */
    public void initEvent(Context context) {
        // The init outcome is only logged; the caller gets no result back.
        if (isUseEvent()) {
            if (fbEvent.init(context, null, null)) {
                Ut.logCommonI(TAG, "fb 事件初始化成功");
            } else {
                Ut.logCommonI(TAG, "fb 事件初始化失败");
            }
        }
    }

    /**
     * 委托方法：发送 FB 事件
     */
    public void logPurchaseEvent(Context context, String amount, String currency) {
        if (isUseEvent()) {
            fbEvent.logPurchaseEvent(context, amount, currency);
        }
    }

    public void logEvent(Context context, String eventName, PayResult respPayResult) {
        if (isUseEvent()) {
            fbEvent.logEvent(context, eventName, respPayResult);
        }
    }

    /**
     * 委托方法：执行分享
     */
    public void shareToFB(Activity activity, ThirdShareContent shareContent, PayCallback callback) {
        // Unlike login, an unavailable share path returns without ever invoking the callback.
        if (isUseSocial()) {
            fbSocial.share(activity, shareContent, callback);
        }
    }

    /**
     * 判断 FB 各功能是否可用
     */
    public boolean isUseLogin() {
        if (sdkInfo == null) {
            return false;
        } else {
            // The cast assumes sdkInfo is a FacebookSdkInfo, so another ThirdSdkInfo subtype
            // throws ClassCastException; FacebookSdk.isInitialized is read on every call, so
            // availability can change after init.
            return fbLogin != null
                    && sdkInfo.useSdk
                    && ((FacebookSdkInfo) sdkInfo).useLogin
                    && FacebookSdk.isInitialized();
        }

    }

    public boolean isUseEvent() {
        if (sdkInfo == null) {
            return false;
        } else {
            // Same four conditions as isUseLogin, using the useEvent flag.
            return fbEvent != null
                    && sdkInfo.useSdk
                    && ((FacebookSdkInfo) sdkInfo).useEvent
                    && FacebookSdk.isInitialized();
        }

    }

    public boolean isUseSocial() {
        if (sdkInfo == null) {
            return false;
        } else {
            return fbSocial != null
                    && sdkInfo.useSdk
                    && ((FacebookSdkInfo) sdkInfo).useSocial
                    && FacebookSdk.isInitialized();
        }
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }
}
