/*
 * Pays for a product out of the platform coin balance. pay binds the view, builds a POST from the
 * common request plus product id, coin amount and callback info, and sends it. After a successful
 * parse it subtracts the spent coins from the balance kept in PayActivityHolder, notifies the
 * success listener, and shows a dialog whose button closes the pay view. Parse failures and
 * exceptions are shown to the user and reported with code 104016. Transport failures set a retry
 * listener and are reported with code 204017 and the HTTP status.
 */
package com.welvaren.base.plugin.base.pay.third.core.channel;

import android.content.Context;
import android.view.View;

import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.pay.third.core.PayActivityHolder;
import com.welvaren.base.plugin.base.pay.third.core.channel.base.online.BasePay;
import com.welvaren.base.plugin.base.pay.third.core.constant.PopupType;
import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.base.plugin.base.pay.third.core.http.HttpRequestManager;
import com.welvaren.base.plugin.base.pay.third.core.view.PayView;
import com.welvaren.base.plugin.base.pay.third.core.view.base.BasePayView;
import com.welvaren.base.plugin.base.pay.third.core.view.common.PayDialog;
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
 * 平台币购买
 */
public class PlatformCoinPay extends BasePay {
    @Override
    public void pay(final Context context, final BasePayView basePayView, final PayView payView, final WelvarenTradeInfo tradeInfo, final String amount, final PayParams params, final String couponCode) {
        payView.bindView(basePayView);
        // buildRequest below ignores the amount and coupon code. The request therefore carries
        // only the common fields plus the ones added here.
        CommonRequestInfo commonRequestInfo = buildRequest(context, tradeInfo, amount, params, couponCode);
        // The variable is final because the anonymous callbacks pass it to reportError. The coin
        // amount is the trade's money times 100 as a double, turned into text: money "6" gives
        // 600.0 and is sent as "600.0". A money string that is not a number throws
        // NumberFormatException here, before anything is sent.
        final HttpInfo httpInfo = new HttpInfo.Builder()
                .method(HttpInfo.HttpMethod.POST)
                .url(NetUrls.sPlatformCoinPayUrl)
                .addHead(commonRequestInfo.getHeaders())
                .param(commonRequestInfo.getParams())
                .param("product_id", tradeInfo.sku)
                .param("plat_money", String.valueOf(Double.parseDouble(tradeInfo.money) * 100))
                .param("callback_info", tradeInfo.callbackInfo)
                .param("pay_type_key", "plat_money")
                .build();
        HttpRequestManager.getInstance().send(httpInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                payView.hideLoading();
                ResponseParser.parse(response.getMessage(), new ResponseParser.ParseCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        showSuccess((String) obj);
                    }

                    public void showSuccess(String msg) {
                        // The stored balance is reduced by the same money-times-100 value that was
                        // sent. A balance of 1000 after a payment with money "6" becomes 400.0 and
                        // is stored as the text "400.0".
                        String remainCoin = String.valueOf(PayActivityHolder.getInstance().getPlatformCoin() - (Double.parseDouble(tradeInfo.money) * 100));
                        PayActivityHolder.getInstance().setPlatformCoin(remainCoin);
                        PayDialog dialog = new PayDialog.Builder()
                                .setTitle(BaseLanguageUtils.getValue("提示"))
                                .setMessage(BaseLanguageUtils.getValue("本次支付完成"))
                                .setButtonText(BaseLanguageUtils.getValue("我知道了"))
                                .setButtonListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        payView.close();
                                    }
                                }).build(context);
                        // Here the success listener is notified before the dialog is shown. The
                        // dialog button closes the pay view without hiding the popup first.
                        PayActivityHolder.getInstance().onPaySuccess(context, params);
                        payView.showPopup(dialog, PopupType.TYPE_CENTER);
                    }

                    @Override
                    public void onFailed(String msg, JSONObject json) {
                        PayDialog dialog = new PayDialog.Builder()
                                .setTitle(BaseLanguageUtils.getValue("提示"))
                                .setMessage(msg)
                                .setButtonText(BaseLanguageUtils.getValue("繼續支付"))
                                .setButtonListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The failure dialog only hides itself and leaves the pay
                                        // view open for another attempt.
                                        payView.hidePopup(PopupType.TYPE_CENTER);
                                    }
                                }).build(context);
                        payView.showPopup(dialog, PopupType.TYPE_CENTER);
                        ReportManager.getInstance().reportError(104016, msg, httpInfo);
                    }

                    @Override
                    public void onException(Exception e) {
                        Ut.logBaseException(e);
                        // Parse exceptions show the localized network prompt. Unlike transport
                        // failures, they set no retry listener.
                        Ut.toastMsg(context, BaseLanguageUtils.getValue("網路異常，請重新載入"));
                        ReportManager.getInstance().reportError(104016, e.getMessage(), httpInfo);
                    }
                });
            }

            @Override
            public void onFailure(ErrorCodeException e) {
                // Transport failures set a retry listener that reruns pay with the original
                // arguments, including amount and couponCode. No toast is shown on this path.
                payView.setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pay(context, basePayView, payView, tradeInfo, amount, params, couponCode);
                    }
                });
                ReportManager.getInstance().reportError(204017, e.getHttpStatus(), e.getMessage(), httpInfo);
            }
        });
    }

    /**
     * Only createBaseRequest is used. The amount, couponCode and context arguments match the
     * inherited signature but add nothing to the request.
     */
    @Override
    protected CommonRequestInfo buildRequest(Context context, WelvarenTradeInfo tradeInfo, String amount, PayParams params, String couponCode) {
        return createBaseRequest(tradeInfo, params);
    }
}
