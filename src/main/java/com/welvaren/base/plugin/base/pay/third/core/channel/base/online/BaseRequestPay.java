/*
 * Turns a successful pay response into an in-app web page. requestPayPage parses the body, logs
 * the load events, and configures a PayWebView with the pay way, the billing_no in billing mode,
 * and the pay info. It then loads the returned URL and shows the page on the pay screen. Parse
 * failures toast the message and report the request instead.
 */
package com.welvaren.base.plugin.base.pay.third.core.channel.base.online;

import android.content.Context;

import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.base.plugin.base.pay.third.core.view.PayView;
import com.welvaren.base.plugin.base.pay.third.core.view.common.PayWebView;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.business.report.dcs.CzReport;
import com.welvaren.utils.http.core.bean.HttpInfo;

import org.json.JSONObject;

/**
 * An online channel whose pay URL answers the page to open (data.url, and billing_no).
 */
public abstract class BaseRequestPay extends BasePay {

    /**
     * Redeclared abstract so every subclass must supply a URL and cannot keep BasePay's empty
     * default.
     */
    @Override
    protected abstract String getPayUrl();

    @Override
    protected void onPayResponse(Context context, WelvarenTradeInfo tradeInfo, PayView payView, PayParams params, String result, HttpInfo info) {
        requestPayPage(context, payView, params, result, info);
    }

    protected void requestPayPage(final Context context, final PayView payView, final PayParams params, String result, final HttpInfo info) {
        // billing_no is named in the first array passed below, matching the key read from the
        // parsed result in onSuccess.
        ResponseParser.parse(result, new ResponseParser.ParseCallback() {
            @Override
            public void onSuccess(Object obj) {
                ResponseParser.ParsedResult parsed = (ResponseParser.ParsedResult) obj;
                ReportManager.getInstance().ydCzApiEventLog(context, "api_t_cz_succ", "");
                ReportManager.getInstance().ydCzEventLog(context, "event_t_cz_view_load", ReportManager.getKV("channel", params.getChannel()));
                ReportManager.getInstance().dcsCzEventLog(context, "event_t_cz_view_load", CzReport.getDefaultParams());
                PayWebView payWebView = new PayWebView(context);
                payWebView.setPayResultCallback(params);
                // billing_no is read only in billing mode, and a missing value becomes "".
                if (isBillingMode(params.getPayMode())) {
                    payWebView.setBillingNo(parsed.getString("billing_no", ""));
                }
                // The pay info is set only when the inherited getPayInfo returns one.
                if (getPayInfo() != null) {
                    payWebView.setPayInfo(getPayInfo());
                }
                payWebView.loadUrl(context, parsed.getUrl(), params.getChannel());
                // The web page replaces the current page on the same PayView after loading has
                // started.
                payView.showPage(payWebView);
            }

            @Override
            public void onFailed(String msg, JSONObject json) {
                Ut.logBaseE("result=" + msg);
                // A null message skips the toast but is still logged and reported.
                if (msg != null) {
                    Ut.toastMsg(context, msg);
                }
                ReportManager.getInstance().reportError(104018, msg, info);
            }

            @Override
            public void onException(Exception e) {
                Ut.logBaseE("result=" + e);
                Ut.toastMsg(context, e.getMessage());
                ReportManager.getInstance().reportError(104018, e.getMessage(), info);
            }
        }, new String[]{"billing_no"}, new String[0]);
    }
}
