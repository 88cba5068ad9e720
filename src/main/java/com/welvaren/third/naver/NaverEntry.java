/*
 * Lazily created singleton that controls Naver advertising. startNaverGamerAdv calls
 * NaverAdvStarter.init and then start on the given activity, but only when the ad plugin's adapter
 * class is on the classpath and the SDK state enables both the SDK and its advertising function.
 * Every other capability probe reports false. init only logs when the SDK entry is missing, and
 * release and onActivityResult do nothing.
 */
package com.welvaren.third.naver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welvaren.third.base.ThirdSdkBase;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.utils.Ut;

public class NaverEntry extends ThirdSdkBase {

    private static NaverEntry instance;

    public static NaverEntry getInstance() {
        // The outer null test skips locking once the instance exists; the inner test stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (GoogleEntry.class) {
                if (instance == null) {
                    instance = new NaverEntry();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        if (sdkInfo == null) {
            Ut.logCommonE("NaverEntry", "请检查第三方SDK清单是否有加入Naver SDK");
            return;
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
        return false;
    }

    @Override
    public boolean hasAdLibs() {
        boolean hasLibs;
        // Looks the adapter class up by name; a ClassNotFoundException means the Naver plugin is
        // not packaged, so the probe logs and returns false.
        try {
            Class.forName("com.lanvelor.fnsdk.tool.naver.FNToolAdapter");
            hasLibs = true;
        } catch (ClassNotFoundException e) {
            hasLibs = false;
            Ut.logBaseI("没有naver插件");
        }
        return hasLibs;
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

    public void startNaverGamerAdv(Activity activity) {
        if (!isAdvertiseEnabled()) {
            return;
        }
        NaverAdvStarter.init(activity);
        NaverAdvStarter.start(activity);
    }

    /**
     * All three conditions must hold; without sdkInfo the ads stay off.
     */
    private boolean isAdvertiseEnabled() {
        // The sdkInfo null test comes before the field reads and the cast, so a missing SDK entry
        // yields false rather than an exception. The cast expects sdkInfo to be a
        // NaverAdvertiseState, and the hasAdLibs tested here is the inherited flag, not the
        // method.
        return hasAdLibs &&
                sdkInfo != null &&
                sdkInfo.useSdk &&
                ((NaverAdvertiseState) sdkInfo).useAdvertise;
    }
}
