/*
 * Runs an Ali card payment inside a web page. getPayType returns the page URL, and getOrderUrl
 * with buildRequest define the order call. buildPayView turns the order response's
 * payment_session_data into a JavaScript bridge object, which the page calls to read the session
 * and to report success, failure or cancellation. Outcomes go to showResultDialog, and success
 * also goes to PayActivityHolder.
 */
package com.welvaren.base.plugin.base.pay.third.core.channel;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.init.net.SiteConfig;
import com.welvaren.base.plugin.base.pay.third.core.PayActivityHolder;
import com.welvaren.base.plugin.base.pay.third.core.order.flow.PayOrderFlow;
import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.base.plugin.base.pay.third.core.view.PayView;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.request.CommonRequestInfo;

import org.json.JSONObject;

public class AliCardPayChannel extends PayOrderFlow {

    @Override
    protected Object buildPayView(final Context context, final PayView payView, final PayParams payParams, JSONObject jsonObject) {
        try {
            final String sessionData = Ut.getJsonString(jsonObject, "payment_session_data", "");
            Ut.logBaseI("AliCardPay", "sessionData = " + sessionData);
            final SsjjHaiWaiParams sessionParams = new SsjjHaiWaiParams();
            sessionParams.add("sessionData", sessionData);
            return new Object() {
                // The @JavascriptInterface annotation is what makes each method callable from the
                // page's JavaScript on current Android versions; a method without it stays hidden
                // from the page.
                @JavascriptInterface
                public String getSessionData() {
                    if (sessionParams != null) {
                        return sessionParams.get("sessionData");
                    }
                    return "";
                }

                @JavascriptInterface
                public void onSuccess() {
                    Ut.logBaseI("AliCardPay", "pay successful");
                    showResultDialog(payView, ResultStatus.SUCCESS);
                    if (payParams != null) {
                        PayActivityHolder.getInstance().onPaySuccess(context, payParams);
                    }
                }

                @JavascriptInterface
                public void onFailed(String code, String msg) {
                    Ut.logBaseE("AliCardPay", "pay failed: code = " + code + ", msg = " + msg);
                    // pending or processing codes mean the payment result is not final yet
                    if ("SDK_PAYMENT_PENDING".equalsIgnoreCase(code)
                            || "SDK_PAYMENT_PROCESSING".equalsIgnoreCase(code)) {
                        showResultDialog(payView, ResultStatus.WAITING);
                    } else {
                        showResultDialog(payView, ResultStatus.FAIL);
                    }
                }

                @JavascriptInterface
                public void onCancel() {
                    Ut.logBaseI("AliCardPay", "pay cancel");
                    if (payView != null) {
                        payView.close();
                    }
                }
            };
        } catch (Exception e) {
        }
        return new Object();
    }

    @Override
    public String getPayType() {
        String path;
        if (SiteConfig.isTestServer()) {
            path = "/static/content/ali/demo/index.html";
        } else {
            path = "/static/content/ali/index.html";
        }
        return "https://sy-cdnres." + WelvarenLocalConfig.sDomainName + path;
    }

    @Override
    protected String getOrderUrl() {
        return NetUrls.sAliPayUrl;
    }

    @Override
    protected CommonRequestInfo buildRequest(WelvarenTradeInfo tradeInfo, String payMoney, PayParams payParams) {
        CommonRequestInfo requestInfo = createRequestInfo(tradeInfo, payParams);
        requestInfo.addParam("pay_type_key", "alipay");
        requestInfo.addParam("get_money", payMoney);
        requestInfo.addParam("currency_code", PayActivityHolder.getInstance().getPayInfo().getCurrencyCode());
        requestInfo.addParam("callback_info", tradeInfo.callbackInfo);
        requestInfo.addParam("pay_id", payParams.getPayId());
        return requestInfo;
    }
}
