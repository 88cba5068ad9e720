/*
 * Exposes a lazily created singleton that forwards Samsung purchase calls to a
 * SamsungPurchaseImpl. The forwarding happens only when purchaseImpl exists and the SDK state
 * enables both the SDK and its purchase function. Each forwarding method checks isUsePurchase
 * first, so calls made while the SDK is off or absent do nothing. The order URL, pre-pay URL and
 * pay listener are stored in the implementation, and the order it submits posts to the stored
 * order URL.
 */
package com.welvaren.third.samsung;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welvaren.third.bean.PayInfo;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.base.ThirdSdkBase;
import com.welvaren.third.base.interfaces.IPurchase;
import com.welvaren.third.samsung.core.SamsungPurchaseImpl;
import com.welvaren.utils.Ut;

public class SamsungEntry extends ThirdSdkBase {
    private static SamsungEntry instance;

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check keeps two racing threads from each building one.
     */
    public static SamsungEntry getInstance()
    {
        if (instance == null)
        {
            synchronized (SamsungEntry.class)
            {
                if (instance == null)
                {
                    instance = new SamsungEntry();
                }
            }
        }
        return instance;
    }

    private IPurchase purchaseImpl;

    private SamsungEntry()
    {
        // hasPurchaseLibs here is the inherited field, not the method below; when it is false
        // purchaseImpl stays null, so isUsePurchase returns false for the life of the singleton.
        if (hasPurchaseLibs)
        {
            purchaseImpl = new SamsungPurchaseImpl();
        }
    }

    public void setPayListener(Activity activity, PayCallback callback)
    {
        if(isUsePurchase()){
            ((SamsungPurchaseImpl) purchaseImpl).setPayListener(activity, callback);
        }
    }

    public void pay(Context context, PayInfo info)
    {
        if(isUsePurchase()){
            ((SamsungPurchaseImpl) purchaseImpl).pay(context, info);
        }
    }

    public void setOrderUrl(String url)
    {
        if(isUsePurchase()){
            ((SamsungPurchaseImpl)purchaseImpl).setOrderUrl(url);
        }
    }

    public void setPrePayUrl(String prePayUrl)
    {
        if(isUsePurchase()){
            ((SamsungPurchaseImpl)purchaseImpl).setPrePayUrl(prePayUrl);
        }
    }

    @Override
    public boolean hasLoginLibs() {
        return false;
    }

    @Override
    public boolean hasPurchaseLibs() {
        boolean hasLibs = false;
        try
        {
            // Only the presence of the adapter class is probed; loading it by name lets this entry
            // load without the Samsung adapter linked in, and a ClassNotFoundException just logs
            // and reports no libs.
            Class.forName("com.lanvelor.fnsdk.tool.haiwai_samsung.FNToolAdapter");
            hasLibs = true;
        } catch (ClassNotFoundException e)
        {
            Ut.logBaseI("没有三星插件");
        }
        return hasLibs;
    }

    public boolean isUsePurchase() {
        // The cast requires sdkInfo to have been built as a SamsungSdkState; usePurchase is the
        // flag that its refreshState copies from the "funcPurchase" key.
        return purchaseImpl != null && sdkInfo != null && sdkInfo.useSdk && ((SamsungSdkState) sdkInfo).usePurchase;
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data, PayCallback callback) {

    }

    @Override
    public void release() {

    }

    @Override
    public void init(Context context) {
        // This check only logs; a missing SDK entry leaves sdkInfo null, so isUsePurchase keeps
        // returning false.
        if(sdkInfo == null){
            Ut.logCommonE("SamsungEntry", "请检查第三方SDK清单是否有加入Samsung SDK");
        }
    }
}
