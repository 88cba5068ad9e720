/*
 * Single process-wide front end that forwards billing calls to one CatappultPay only after setup
 * succeeds. applicationInit creates the pay object and starts the client when a public key is
 * configured, and init repeats that from the activity if it has not run yet, then attaches the
 * activity. checkOrder additionally waits for setEnterGame(true).
 */
package com.lanvelor.fnsdk.tool.catappult.core;

import android.app.Activity;
import android.content.Context;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.util.Ut;
import com.lanvelor.fnsdk.tool.catappult.FNToolConfig;

public class CatappultPayEntry {
    private CatappultPay mCatappultPay;
    private boolean mEnterGame = false;
    /**
     * True only after applicationInit got a non-empty key and the client build did not throw;
     * every forwarding method except onRelease checks it.
     */
    private boolean mIsIntiSuc = false;

    public static CatappultPayEntry getInstance() {
        return Singleton.SINGLETON.getInstance();
    }

    /**
     * The JVM initializes the enum once, so every getInstance call returns the same object.
     */
    private enum Singleton {
        SINGLETON;

        private CatappultPayEntry instance;

        Singleton() {
            instance = new CatappultPayEntry();
        }

        public CatappultPayEntry getInstance() {
            return instance;
        }
    }

    public void applicationInit(Context context) {
        // A new pay object replaces any earlier one even when the key is missing; it then stays
        // unused, because mIsIntiSuc is false.
        mCatappultPay = new CatappultPay();
        String cataPublicKey = FNToolConfig.catappultPublicKey;
        LogUtil.i("CPK:"+cataPublicKey);
        if (Ut.isStringEmpty(cataPublicKey)) {
            mIsIntiSuc = false;
            return;
        }

        try {
            // A failed connection is not an exception, so success here only means the client was
            // built; connecting can still fail later.
            mCatappultPay.applicationInit(context, cataPublicKey);
            mIsIntiSuc = true;
            LogUtil.i("cata init finished");
        } catch (Exception e) {
            mIsIntiSuc = false;
            LogUtil.e("cata init exception: " + e.getMessage());
        }
    }

    public void init(Activity activity) {
        // The billing client is started by FNCatappultApplication; when another Application runs,
        // it starts here with the plugin instead.
        if (mCatappultPay == null && activity != null) {
            applicationInit(activity.getApplicationContext());
        }
        if (mCatappultPay != null && mIsIntiSuc) {
            mCatappultPay.init(activity);
        }
    }

    public void setPayListener(SsjjFNListener payListener){
        if (mCatappultPay != null && mIsIntiSuc) {
            LogUtil.i("设置Cata支付回调");
            mCatappultPay.setPayListener(payListener);
        }
    }

    public void setEnterGame(boolean enterGame) {
        mEnterGame = enterGame;
    }

    public void checkOrder(Activity activity) {
        // Unconsumed purchases are rechecked only after the game has reported entering through
        // setEnterGame(true).
        if (mCatappultPay != null && mIsIntiSuc && mEnterGame) {
            mCatappultPay.checkOrder(activity);
        }
    }

    public void pay(Activity activity, CatappultProduct product) {
        if (mCatappultPay != null && mIsIntiSuc) {
            mCatappultPay.pay(activity, product);
        }
    }

    public void onRelease() {
        if (mCatappultPay != null) {
            mCatappultPay.onRelease();
        }
    }

    /**
     * 查询商品的币种ID
     * 
     * @param productId 商品ID
     * @param listener 查询结果监听器
     */
    public void queryProductCurrencyCode(String productId, SsjjFNListener listener) {
        if (mCatappultPay != null && mIsIntiSuc) {
            mCatappultPay.queryProductCurrencyCode(productId, listener);
        } else {
            // Callers still get a code-1 reply when setup has not succeeded.
            if (listener != null) {
                listener.onCallback(1, "Catappult not initialized", new SsjjFNParams());
            }
        }
    }

}
