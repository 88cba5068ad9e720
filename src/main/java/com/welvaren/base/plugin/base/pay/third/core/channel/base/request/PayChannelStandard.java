/*
 * Opens the channel's page directly in a web view and makes no HTTP call itself. Subclasses supply
 * the request through buildPayRequest and the address through getPayUrl. pay builds the request,
 * logs the start, and shows a PayWebView that carries the pay way's result callback and, when
 * present, the session's PayInfo.
 */
package com.welvaren.base.plugin.base.pay.third.core.channel.base.request;

import android.content.Context;

import com.welvaren.base.plugin.base.pay.third.core.order.flow.PayChannelBase;
import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.base.plugin.base.pay.third.core.view.PayView;
import com.welvaren.base.plugin.base.pay.third.core.view.base.BasePayView;
import com.welvaren.base.plugin.base.pay.third.core.view.common.PayWebView;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.business.request.CommonRequestInfo;

/**
 * A channel whose pay URL answers the posted order with the channel's page: the page opens in a
 * PayWebView.
 */
public abstract class PayChannelStandard extends PayChannelBase {

    protected abstract CommonRequestInfo buildPayRequest(Context context, WelvarenTradeInfo tradeInfo, String payMoney, PayParams payParams, String couponCode);

    protected abstract String getPayUrl();

    public void pay(Context context, BasePayView basePayView, PayView payView, WelvarenTradeInfo tradeInfo, String payMoney, PayParams payParams, String couponCode) {
        // The request is built before anything is shown, once per pay attempt.
        CommonRequestInfo requestInfo = buildPayRequest(context, tradeInfo, payMoney, payParams, couponCode);
        ReportManager.getInstance().ydCzApiEventLog(context, "api_t_cz_start", "");
        PayWebView payWebView = new PayWebView(context);
        payWebView.setPayResultCallback(payParams);
        if (getPayInfo() != null) {
            payWebView.setPayInfo(getPayInfo());
        }
        // showPage replaces the current page and hides the loading bar, so the web view is on
        // screen before it starts loading.
        payView.showPage(payWebView);
        // The built request goes to loadUrl unsent, together with the pay URL and the pay way's
        // name.
        payWebView.loadUrl(context, getPayUrl(), payParams.getName(), requestInfo);
    }
}
