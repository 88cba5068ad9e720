/*
 * Singleton front for OneStore in-app purchases. The private constructor creates a
 * OneStorePurchaseImpl only when the inherited hasPurchaseLibs flag is set. setPayListener, pay,
 * setOrderUrl and setPrePayUrl each forward to that object only while isUsePurchase holds;
 * otherwise they return silently. The implementation reads the stored order and pre-pay URLs when
 * a purchase runs, so callers set them, along with the listener, before paying. All other
 * capability probes report false.
 */
package com.welvaren.third.onestore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welvaren.third.bean.PayInfo;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.base.ThirdSdkBase;
import com.welvaren.third.base.interfaces.IPurchase;
import com.welvaren.third.huawei.HuaWeiEntry;
import com.welvaren.third.onestore.core.OneStorePurchaseImpl;
import com.welvaren.utils.Ut;

public class OneStoreEntry extends ThirdSdkBase {

    /**
     * Stays null when the OneStore plugin is absent; isUsePurchase tests this first, so every
     * forwarding method then becomes a no-op.
     */
    private IPurchase purchase;
    private static OneStoreEntry instance;

    public static OneStoreEntry getInstance() {
        // The outer check avoids locking after creation; the inner check stops two racing threads
        // from each constructing an instance.
        if (instance == null) {
            synchronized (HuaWeiEntry.class) {
                if (instance == null) {
                    instance = new OneStoreEntry();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain one. The purchase object is decided once
     * here and is not re-evaluated later.
     */
    private OneStoreEntry() {
        if (hasPurchaseLibs) {
            purchase = new OneStorePurchaseImpl();
        }
    }

    public void setPayListener(Activity activity, PayCallback purchaseListener) {
        if (!isUsePurchase()) {
            return;
        }
        ((OneStorePurchaseImpl) purchase).setPayListener(activity, purchaseListener);
    }

    public void pay(Context context, PayInfo payInfo) {
        if (!isUsePurchase()) {
            return;
        }
        ((OneStorePurchaseImpl) purchase).pay(context, payInfo);
    }

    public void setOrderUrl(String orderUrl) {
        if (!isUsePurchase()) {
            return;
        }
        ((OneStorePurchaseImpl) purchase).setOrderUrl(orderUrl);
    }

    public void setPrePayUrl(String prePayUrl) {
        if (!isUsePurchase()) {
            return;
        }
        ((OneStorePurchaseImpl) purchase).setPrePayUrl(prePayUrl);
    }

    /**
     * Short-circuit order matters: a null purchase returns false before sdkInfo is touched. Once
     * purchase exists, the method reads the SDK-wide switch and then the purchase function switch
     * from the state object, cast to OneStorePurchaseState.
     */
    public boolean isUsePurchase() {
        return purchase != null &&
                sdkInfo.useSdk &&
                ((OneStorePurchaseState) sdkInfo).usePurchase;
    }
    @Override
    public void init(Context context) {
        if (sdkInfo == null) {
            Ut.logCommonE("OneStoreEntry", "请检查第三方SDK清单是否有加入OneStore SDK");
            return;
        }
    }

    @Override
    public boolean hasLoginLibs() {
        return false;
    }

    @Override
    public boolean hasPurchaseLibs() {
        boolean hasLibs;
        // Probes for the OneStore adapter class by name; a ClassNotFoundException means the plugin
        // is not packaged, so it logs and reports false.
        try {
            Class.forName("com.lanvelor.fnsdk.tool.haiwai_onestore.FNToolAdapter");
            hasLibs = true;
        } catch (ClassNotFoundException e) {
            hasLibs = false;
            Ut.logBaseI("没有onestore插件");
        }
        return hasLibs;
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
}
