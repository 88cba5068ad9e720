/*
 * Opens a hosted payment page and keeps the last page URL, billing number and receive time in
 * static fields shared by every instance. pay clears that cache when it is older than ten seconds
 * and then runs the inherited flow. On each successful parse, requestPayPage stores a fresh URL,
 * billing number and time, then loads the URL in a PayWebView. If a later response reports failure
 * while a cached URL remains, the cached page is reopened instead of showing the error.
 */
package com.welvaren.base.plugin.base.pay.third.core.channel;

import android.content.Context;

import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.pay.third.core.channel.base.online.BaseRequestPay;
import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.base.plugin.base.pay.third.core.view.PayView;
import com.welvaren.base.plugin.base.pay.third.core.view.base.BasePayView;
import com.welvaren.base.plugin.base.pay.third.core.view.common.PayWebView;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.business.report.dcs.CzReport;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.http.core.bean.HttpInfo;

import org.json.JSONObject;

/**
 * Xsolla支付
 */
public class XsollaPay extends BaseRequestPay {

    /**
     * Time in milliseconds of the last successful parse. It only matters while cachedUrl is not
     * empty.
     */
    private static long cachedTime;
    private static String cachedUrl;
    private static String cachedBillingNo;

    /**
     * Expiry is checked only here, on the next call to pay. For a cache written at time T, a call
     * at T+12000 ms clears it, while a call at T+8000 ms keeps it for the failure fallback. An
     * already empty cache is left alone.
     */
    @Override
    public void pay(Context context, BasePayView payApi, PayView payView, WelvarenTradeInfo tradeInfo, String amount, PayParams params, String couponCode) {
        // 缓存的URL超过10秒即失效
        if (!Ut.isStringEmpty(cachedUrl) && System.currentTimeMillis() - cachedTime > 1000 * 10) {
            Ut.logBaseI("xsolla url缓存过期，刷新缓存");
            cachedUrl = "";
            cachedBillingNo = "";
        }
        super.pay(context, payApi, payView, tradeInfo, amount, params, couponCode);
    }

    @Override
    protected void requestPayPage(final Context context, final PayView payView, final PayParams params, String result, HttpInfo info) {
        ResponseParser.parse(result, new ResponseParser.ParseCallback() {
            @Override
            public void onSuccess(Object obj) {
                showPayPage((ResponseParser.ParsedResult) obj);
            }

            public void showPayPage(ResponseParser.ParsedResult result) {
                ReportManager.getInstance().ydCzApiEventLog(context, "api_t_cz_succ","");
                // The cache is overwritten before the page opens, so the stored time marks when
                // this URL was received.
                cachedUrl = result.getUrl();
                cachedBillingNo = result.getString("billing_no", "");
                cachedTime = System.currentTimeMillis();
                ReportManager.getInstance().ydCzEventLog(context, "event_t_cz_view_load", ReportManager.getKV("channel", params.getChannel()));
                ReportManager.getInstance().dcsCzEventLog(context, "event_t_cz_view_load", CzReport.getDefaultParams());
                PayWebView payWebView = new PayWebView(context);
                payWebView.setPayResultCallback(params);
                if (isBillingMode(params.getPayMode())) {
                    // The billing number is only passed to the web view in billing mode, though it
                    // is cached in every mode.
                    payWebView.setBillingNo(cachedBillingNo);
                }
                if (getPayInfo() != null) {
                    payWebView.setPayInfo(getPayInfo());
                }
                payWebView.loadUrl(context, cachedUrl, params.getChannel());
                payView.showPage(payWebView);
            }

            @Override
            public void onFailed(String msg, JSONObject json) {
                // This is the fallback path. A failed order with a still-cached URL reopens that
                // page with the cached billing number and logs the same view-load events as a
                // fresh page.
                if (!Ut.isStringEmpty(cachedUrl)) {
                    Ut.logBaseI("xsolla 采用缓存url");
                    ReportManager.getInstance().ydCzEventLog(context, "event_t_cz_view_load", ReportManager.getKV("channel", params.getChannel()));
                    ReportManager.getInstance().dcsCzEventLog(context, "event_t_cz_view_load", CzReport.getDefaultParams());
                    PayWebView payWebView = new PayWebView(context);
                    payWebView.setPayResultCallback(params);
                    if (isBillingMode(params.getPayMode())) {
                        payWebView.setBillingNo(cachedBillingNo);
                    }
                    if (getPayInfo() != null) {
                        payWebView.setPayInfo(getPayInfo());
                    }
                    payWebView.loadUrl(context, cachedUrl, params.getChannel());
                    payView.showPage(payWebView);
                } else {
                    Ut.logBaseE("result=" + msg);
                    if (msg != null) {
                        Ut.toastMsg(context, msg);
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                // Exceptions never use the cache. They only log and show the exception message.
                Ut.logBaseE("result=" + e);
                Ut.toastMsg(context, e.getMessage());
            }
        }, new String[]{"billing_no"}, new String[0]);
    }

    @Override
    protected String getPayUrl() {
        return NetUrls.sXsollaPayUrl;
    }

    @Override
    protected CommonRequestInfo buildRequest(Context context, WelvarenTradeInfo tradeInfo, String amount, PayParams params, String couponCode) {
        CommonRequestInfo commonRequestInfo = createBaseRequest(tradeInfo, params);
        commonRequestInfo.put("pay_type_key", "xsollapay");
        // The amount sent is tradeInfo.money, not the amount argument passed to buildRequest.
        commonRequestInfo.put("get_money", tradeInfo.money);
        commonRequestInfo.put("callback_info", tradeInfo.callbackInfo);
        commonRequestInfo.put("coupon_code", couponCode);
        commonRequestInfo.put("pay_id", params.getPayId());
        return commonRequestInfo;
    }
}
