/*
 * Posts the order to the channel's pay URL first, and opens the web page only once the server
 * answers. pay binds the calling page to the PayView so the loading bar shows, builds the request
 * with the subclass's buildPayRequest, and sends it through HttpRequestManager. When the answer
 * parses, it builds a PayWebView that carries the billing_no and the pay way's result callback,
 * shows it and loads the url the server returned. A transport failure puts a retry button on the
 * PayView that reruns pay with the same arguments; a failure in the answer itself only shows a
 * message and reports it.
 */
package com.welvaren.base.plugin.base.pay.third.core.channel.base.request;

import android.content.Context;
import android.view.View;

import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.pay.third.core.http.HttpRequestManager;
import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.base.plugin.base.pay.third.core.view.PayView;
import com.welvaren.base.plugin.base.pay.third.core.view.base.BasePayView;
import com.welvaren.base.plugin.base.pay.third.core.view.common.PayWebView;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import org.json.JSONObject;

/**
 * A channel that first creates the order: the server answers the page's url and the order's
 * billing_no, and closing the page checks that order.
 */
public abstract class PayChannelBilling extends PayChannelStandard {

    @Override
    public void pay(final Context context, final BasePayView basePayView, final PayView payView, final WelvarenTradeInfo tradeInfo, final String payMoney, final PayParams payParams, final String couponCode) {
        // bindView must come first: it hides any earlier retry button and shows the loading bar,
        // which the callbacks below hide again through hideLoading, showPage or setRetryListener.
        payView.bindView(basePayView);
        CommonRequestInfo requestInfo = buildPayRequest(context, tradeInfo, payMoney, payParams, couponCode);
        final HttpInfo httpInfo = new HttpInfo.Builder()
                .method(HttpInfo.HttpMethod.POST)
                .url(getPayUrl())
                .addHead(requestInfo.getHeaders())
                .param(requestInfo.getParams())
                .build();
        // The same start event as the standard channel, so both pay modes log one start per
        // attempt, including each retry.
        ReportManager.getInstance().ydCzApiEventLog(context, "api_t_cz_start", "");
        HttpRequestManager.getInstance().send(httpInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                // The loading bar is hidden before parsing, so it is gone whether the answer
                // parses, fails or throws.
                payView.hideLoading();
                ResponseParser.parse(response.getMessage(), new ResponseParser.ParseCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        ResponseParser.ParsedResult result = (ResponseParser.ParsedResult) obj;
                        PayWebView payWebView = new PayWebView(context);
                        payWebView.setPayResultCallback(payParams);
                        // When the answer has no billing_no, the web view gets the fallback given
                        // here instead of a null.
                        payWebView.setBillingNo(result.getString("billing_no", ""));
                        // PayInfo comes from PayActivityHolder and may be absent; the setter is
                        // then skipped.
                        if (getPayInfo() != null) {
                            payWebView.setPayInfo(getPayInfo());
                        }
                        payView.showPage(payWebView);
                        payWebView.loadUrl(context, result.getUrl(), payParams.getName());
                    }

                    @Override
                    public void onFailed(String msg, JSONObject json) {
                        // The server answered but refused, so no retry button is offered here: the
                        // user sees the message, and the failure is logged and reported with code
                        // 104018 together with the request.
                        ReportManager.getInstance().ydCzApiEventLog(context, "api_t_cz_fail", ReportManager.getKV("msg", msg));
                        Ut.toastMsg(context, msg);
                        ReportManager.getInstance().reportError(104018, msg, httpInfo);
                    }

                    @Override
                    public void onException(Exception e) {
                        Ut.logBaseException(e);
                        Ut.toastMsg(context, BaseLanguageUtils.getValue("網路異常，請重新載入"));
                    }
                }, new String[]{"billing_no"}, new String[0]);
            }

            @Override
            public void onFailure(ErrorCodeException e) {
                payView.setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A retry reruns the whole flow, including bindView and a fresh
                        // buildPayRequest, so every press sends a new request built from the same
                        // trade info and coupon.
                        pay(context, basePayView, payView, tradeInfo, payMoney, payParams, couponCode);
                    }
                });
                Ut.toastMsg(context, e.getMessage());
                // The HTTP status from the exception is reported with code 204019, next to its
                // message and the request that failed.
                ReportManager.getInstance().reportError(204019, e.getHttpStatus(), e.getMessage(), httpInfo);
            }
        });
    }
}
