/*
 * Pays with a stored-value card. pay first checks that a card number and password were entered,
 * then binds the view and builds a POST that merges the common request headers and params with the
 * encoded card fields and callback info. It logs a start event and sends the request. The response
 * body goes to ResponseParser, whose callbacks show a result dialog on success or on a reported
 * failure. Parse exceptions and transport failures instead set a retry listener that reruns pay
 * with the same arguments, and show a toast. ReportManager logs a start, success or fail event for
 * each attempt.
 */
package com.welvaren.base.plugin.base.pay.third.core.channel;

import android.content.Context;
import android.view.View;

import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.pay.third.core.PayActivityHolder;
import com.welvaren.base.plugin.base.pay.third.core.channel.base.card.BaseCardPay;
import com.welvaren.base.plugin.base.pay.third.core.constant.PopupType;
import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.base.plugin.base.pay.third.core.http.HttpRequestManager;
import com.welvaren.base.plugin.base.pay.third.core.view.PayView;
import com.welvaren.base.plugin.base.pay.third.core.view.base.BasePayView;
import com.welvaren.base.plugin.base.pay.third.core.view.common.PayDialog;
import com.welvaren.base.plugin.base.utils.CredentialEncoder;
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

public class CardPay extends BaseCardPay {
    @Override
    public void pay(final Context context, final BasePayView basePayView, final PayView payView, final String cardNo, final String cardPwd, final WelvarenTradeInfo tradeInfo, final PayParams params) {
        // Both empty checks run before any view binding or request, so a missing field only shows
        // a localized toast and leaves the pay view as it was.
        if (Ut.isStringEmpty(cardNo)) {
            Ut.toastMsg(context, BaseLanguageUtils.getValue("請輸入卡號"));
            return;
        }
        if (Ut.isStringEmpty(cardPwd)) {
            Ut.toastMsg(context, BaseLanguageUtils.getValue("請輸入儲值卡密碼"));
            return;
        }
        payView.bindView(basePayView);
        CommonRequestInfo commonRequestInfo = createBaseRequest(tradeInfo, params);
        // The card number and password go through CredentialEncoder.encode before being added. The
        // channel-specific params are added after the common params, into the same request.
        HttpInfo httpInfo = new HttpInfo.Builder()
                .method(HttpInfo.HttpMethod.POST)
                .addHead(commonRequestInfo.getHeaders())
                .param(commonRequestInfo.getParams())
                .param("callback_info", tradeInfo.callbackInfo)
                .param("card_id", CredentialEncoder.encode(cardNo))
                .param("card_pwd", CredentialEncoder.encode(cardPwd))
                .param("pay_type_key", "card4399")
                .url(NetUrls.sSsjjCardPayUrl)
                .build();
        // This runs on every call to pay, including each retry, so every attempt logs its own
        // start event.
        ReportManager.getInstance().ydCzApiEventLog(context, "api_t_cz_start","");
        HttpRequestManager.getInstance().send(httpInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                // Loading is hidden as soon as a response arrives and before the body is parsed,
                // so it is already gone whichever parse callback runs.
                payView.hideLoading();
                ResponseParser.parse(response.getMessage(), new ResponseParser.ParseCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        // The parsed object is cast to String and becomes the message text of the
                        // success dialog.
                        showSuccess((String) obj);
                    }

                    public void showSuccess(String msg) {
                        ReportManager.getInstance().ydCzApiEventLog(context, "api_t_cz_succ","");
                        PayDialog dialog = new PayDialog.Builder()
                                .setTitle(BaseLanguageUtils.getValue("提示"))
                                .setMessage(msg)
                                .setButtonText(BaseLanguageUtils.getValue("確定"))
                                .setButtonListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Confirming success hides the dialog and then closes the
                                        // whole pay view. The failure dialog below only hides
                                        // itself.
                                        payView.hidePopup(PopupType.TYPE_CENTER);
                                        payView.close();
                                    }
                                }).build(context);
                        payView.showPopup(dialog, PopupType.TYPE_CENTER);
                        // The success listener in PayActivityHolder is notified right after the
                        // dialog is shown, without waiting for the button press.
                        PayActivityHolder.getInstance().onPaySuccess(context, params);
                    }

                    @Override
                    public void onFailed(String msg, JSONObject json) {
                        // A failure reported in the response body is logged with its message and
                        // shown in a dialog. No retry listener is set on this path.
                        ReportManager.getInstance().ydCzApiEventLog(context, "api_t_cz_fail", ReportManager.getKV("msg",msg));
                        PayDialog dialog = new PayDialog.Builder()
                                .setTitle(BaseLanguageUtils.getValue("提示"))
                                .setMessage(msg)
                                .setButtonText(BaseLanguageUtils.getValue("確定"))
                                .setButtonListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        payView.hidePopup(PopupType.TYPE_CENTER);
                                    }
                                }).build(context);
                        payView.showPopup(dialog, PopupType.TYPE_CENTER);
                    }

                    @Override
                    public void onException(Exception e) {
                        ReportManager.getInstance().ydCzApiEventLog(context, "api_t_cz_fail", ReportManager.getKV("msg",e.getMessage()));
                        // The retry listener captures every original argument. Pressing retry
                        // therefore repeats validation, view binding and the request with the same
                        // card data.
                        payView.setRetryListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pay(context, basePayView, payView, cardNo, cardPwd, tradeInfo, params);
                            }
                        });
                        Ut.logBaseException(e);
                        Ut.toastMsg(context, BaseLanguageUtils.getValue("網路異常，請重新載入"));
                    }
                });
            }

            @Override
            public void onFailure(ErrorCodeException e) {
                // Transport failures follow the same retry pattern as parse exceptions. Here the
                // toast shows the exception's own message instead of the localized network prompt.
                ReportManager.getInstance().ydCzApiEventLog(context, "api_t_cz_fail", ReportManager.getKV("msg",e.getMessage()));
                payView.setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pay(context, basePayView, payView, cardNo, cardPwd, tradeInfo, params);
                    }
                });
                Ut.logBaseException(e);
                Ut.toastMsg(context, e.getMessage());
            }
        });
    }
}
