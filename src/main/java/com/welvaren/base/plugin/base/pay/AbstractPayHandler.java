/*
 * Defines the payment module's contract: setup, server config, which pay entries show, purchase,
 * order checks, lifecycle and release. The only concrete piece is the four-argument pay, which
 * stores the dismiss listener in the shared PayActivityHolder and then delegates.
 */
package com.welvaren.base.plugin.base.pay;

import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.base.plugin.base.pay.third.core.PayActivityHolder;
import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;

/**
 * The payment module SdkManager drives by reflection; every method it looks up is public.
 */
public abstract class AbstractPayHandler {

    public abstract void init(Context context);

    public abstract void getThirdPayServerConfig(Context context);

    public abstract boolean isShowOfficialPay();

    public abstract boolean isShowThirdPay();

    public abstract void pay(Context context, WelvarenTradeInfo info, SsjjPurchaseCallBackListener listener);

    /**
     * Same as the 3-argument pay; the dismiss listener is told when the pay screen closes.
     */
    public void pay(Context context, WelvarenTradeInfo info, SsjjPurchaseCallBackListener listener, DialogInterface.OnDismissListener onDismissListener) {
        // The listener is stored before pay runs so that the pay screen's close can reach it.
        // PayActivityHolder keeps only one listener, so a newer purchase replaces an older one
        // that has not fired.
        PayActivityHolder.getInstance().setOnDismissListener(onDismissListener);
        pay(context, info, listener);
    }

    public abstract void realPay(Context context, WelvarenTradeInfo info, SsjjPurchaseCallBackListener listener);

    public abstract void setEnterGame(boolean enterGame);

    public abstract void checkOrder(Context context);

    public abstract void officialPay(Context context, WelvarenTradeInfo info);

    protected abstract void showSelectPayWayDialog(Context context, WelvarenTradeInfo info);

    public abstract void onStart();

    public abstract void release();
}
