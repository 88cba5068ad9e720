/*
 * Keeps one process-wide instance of pay-screen state. Settings such as currency and the pay list
 * are not stored; they are read on each call from PayConfigCenter's current config, with an empty
 * object used when none exists. The coin balance is the only value that can override the config.
 */
package com.welvaren.base.plugin.base.pay.third.core;

import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.base.plugin.base.pay.third.core.config.PayConfigCenter;
import com.welvaren.base.plugin.base.pay.third.core.entity.PayInfo;
import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.report.ReportManager;

import org.json.JSONObject;

/**
 * State shared by the third-party pay screens: the Activity they show on, the pay session's
 * settings, the platform-coin balance and the close listener of the current purchase.
 */
public class PayActivityHolder {
    private static final PayActivityHolder INSTANCE = new PayActivityHolder();

    private Context context;
    private String platformCoin;
    private JSONObject platformCoinConfig;
    private DialogInterface.OnDismissListener onDismissListener;

    public static PayActivityHolder getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns whatever setContext stored, which is null before ThirdPayConfig.init runs.
     */
    public Context getActivity() {
        return context;
    }

    public PayInfo getPayInfo() {
        return new PayInfo(Ut.getJsonString(config(), "currency_code", ""));
    }

    /** The balance given by the pay config, until a coin purchase changes it. */
    public double getPlatformCoin() {
        // A stored balance counts only while the config it was set against is still the same
        // object; once a new config arrives, its plat_money wins again. E.g. after setting "50", a
        // fresh config with plat_money "80" gives 80.0.
        boolean cached = platformCoin != null && platformCoinConfig == PayConfigCenter.getInstance().getConfig();
        String coin = cached ? platformCoin : Ut.getJsonString(config(), "plat_money", "0");
        try {
            return Double.parseDouble(coin);
        } catch (NumberFormatException e) {
            // A non-numeric value such as "abc" reads as a balance of 0.
            return 0;
        }
    }

    public void setPlatformCoin(String platformCoin) {
        this.platformCoin = platformCoin;
        // Records which config object the balance belongs to, so that getPlatformCoin can tell
        // when the balance is stale.
        this.platformCoinConfig = PayConfigCenter.getInstance().getConfig();
    }

    /** The pay ways the server offers, as reported with each purchase. */
    public Object getThirdPayReportInfo() {
        return config().optJSONArray("pay_list");
    }

    public boolean isThirdPayReady() {
        // Ready means only that a config object is held, not that it enables any pay way.
        return PayConfigCenter.getInstance().getConfig() != null;
    }

    public void onPaySuccess(Context context, PayParams params) {
        Ut.logBaseI("third pay success, channel: " + params.getChannel());
        ReportManager.getInstance().ydCzEventLog(context, "event_t_cz_succ", ReportManager.getKV("channel", params.getChannel()));
    }

    /** The order check found the order paid. */
    public void startPayResult(Context context, PayParams params) {
        onPaySuccess(context, params);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    /** The pay screen closed. */
    public void onPayViewDismiss(DialogInterface dialog) {
        // The listener is cleared before it runs, so it fires at most once per purchase, even if
        // it triggers another dismiss or sets a new listener.
        DialogInterface.OnDismissListener listener = onDismissListener;
        onDismissListener = null;
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }

    private JSONObject config() {
        JSONObject config = PayConfigCenter.getInstance().getConfig();
        return config == null ? new JSONObject() : config;
    }
}
