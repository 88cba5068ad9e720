/*
 * Runs one online payment attempt. The subclass builds the request, pay sends it through
 * HttpRequestManager, and on success the raw body goes to a hook that does nothing here. On a
 * network failure the pay screen gets a retry listener that repeats the whole call with the same
 * arguments, a toast shows the message and the error is reported. Billing helpers let subclasses
 * read billing_no.
 */
package com.welvaren.base.plugin.base.pay.third.core.channel.base.online;

import android.content.Context;
import android.view.View;

import com.welvaren.base.plugin.base.pay.third.core.http.HttpRequestManager;
import com.welvaren.base.plugin.base.pay.third.core.mode.PayMode;
import com.welvaren.base.plugin.base.pay.third.core.order.flow.PayChannelBase;
import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.base.plugin.base.pay.third.core.view.PayView;
import com.welvaren.base.plugin.base.pay.third.core.view.base.BasePayView;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import org.json.JSONObject;

/**
 * An online channel: posts the order to its pay URL and hands the answer to onPayResponse.
 */
public abstract class BasePay extends PayChannelBase {

    protected abstract CommonRequestInfo buildRequest(Context context, WelvarenTradeInfo tradeInfo, String amount, PayParams params, String couponCode);

    /**
     * Empty by default. Both request subclasses here redeclare it abstract, so their concrete
     * channels must supply a URL.
     */
    protected String getPayUrl() {
        return "";
    }

    /** The pay URL's answer. */
    protected void onPayResponse(Context context, WelvarenTradeInfo tradeInfo, PayView payView, PayParams params, String result, HttpInfo info) {
    }

    public void pay(final Context context, final BasePayView basePayView, final PayView payView, final WelvarenTradeInfo tradeInfo, final String amount, final PayParams params, final String couponCode) {
        payView.bindView(basePayView);
        CommonRequestInfo requestInfo = buildRequest(context, tradeInfo, amount, params, couponCode);
        final HttpInfo httpInfo = new HttpInfo.Builder()
                .method(HttpInfo.HttpMethod.POST)
                .url(getPayUrl())
                .addHead(requestInfo.getHeaders())
                .param(requestInfo.getParams())
                .build();
        // Logged once per attempt, including each retry, since a retry calls pay again.
        ReportManager.getInstance().ydCzApiEventLog(context, "api_t_cz_start", "");
        HttpRequestManager.getInstance().send(httpInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                // hideLoading runs before onPayResponse whatever the body holds, even a server
                // error message.
                payView.hideLoading();
                onPayResponse(context, tradeInfo, payView, params, response.getMessage(), httpInfo);
            }

            @Override
            public void onFailure(ErrorCodeException e) {
                payView.setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A retry re-enters pay with the captured arguments, so the request is
                        // rebuilt and a new start event is logged.
                        pay(context, basePayView, payView, tradeInfo, amount, params, couponCode);
                    }
                });
                Ut.toastMsg(context, e.getMessage());
                // Reports a fixed error code together with the HTTP status, the message and the
                // request that was sent.
                ReportManager.getInstance().reportError(204019, e.getHttpStatus(), e.getMessage(), httpInfo);
            }
        });
    }

    public CommonRequestInfo createBaseRequest(WelvarenTradeInfo tradeInfo, PayParams params) {
        return createRequestInfo(tradeInfo, params);
    }

    public boolean isBillingMode(PayMode payMode) {
        // True only for PayMode.BILLING; BaseRequestPay reads billing_no only in that mode.
        return payMode == PayMode.BILLING;
    }

    public String getBillingNo(JSONObject json) {
        // Returns "" when billing_no is missing.
        return Ut.getJsonString(json, "billing_no", "");
    }
}
