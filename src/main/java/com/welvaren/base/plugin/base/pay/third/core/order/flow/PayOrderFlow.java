/*
 * Base for payment channels that create an order on the server and then show its payment page in
 * an in-app web view. Subclasses supply the request, the order URL, the pay type and a page
 * object. startPayment posts the order, decodes the returned pay_url into a JSON object, and hands
 * it to buildPayView while the web view is loaded. Failures end in a toast and an error report;
 * showResultDialog is the closing step, which ends the loading state and shows a success, waiting
 * or failure image dialog.
 */
package com.welvaren.base.plugin.base.pay.third.core.order.flow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.init.resource.BaseResourceUtils;
import com.welvaren.base.plugin.base.pay.third.core.PayActivityHolder;
import com.welvaren.base.plugin.base.pay.third.core.order.flow.PayChannelBase;
import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.base.plugin.base.pay.third.core.http.HttpRequestManager;
import com.welvaren.base.plugin.base.pay.third.core.view.PayView;
import com.welvaren.base.plugin.base.pay.third.core.view.base.BasePayView;
import com.welvaren.base.plugin.base.pay.third.core.view.common.PayWebView;
import com.welvaren.base.plugin.base.utils.CredentialEncoder;
import com.welvaren.base.plugin.base.utils.DensityUtil;
import com.welvaren.base.plugin.base.utils.dialog.CustomDialogUtil;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.common.BusinessExecutor;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import org.json.JSONObject;

/**
 * 支付顺序流程，分支付类型实现具体的支付流程
 */
public abstract class PayOrderFlow extends PayChannelBase {
    /**
     * Passed by subclasses to showResultDialog; any value other than SUCCESS or WAITING shows the
     * failure image.
     */
    public enum ResultStatus {
        SUCCESS, // 成功
        FAIL, //失败
        WAITING // 处理中
    }

    /**
     * 构建创建支付的请求
     */
    protected abstract CommonRequestInfo buildRequest(WelvarenTradeInfo tradeInfo, String payType, PayParams payParams);

    /**
     * 创建支付视图
     */
    protected abstract Object buildPayView(final Context context, final PayView payView, final PayParams payParams, final JSONObject responseJson);


    /**
     * Sent to the web view's JS bridge together with the order id.
     */
    public abstract String getPayType();

    /**
     * Endpoint that the order request is posted to.
     */
    protected abstract String getOrderUrl();

    /**
     * The base view is attached before the request is sent. coupon_code is sent as given, next to
     * the subclass's params, with pay_by_session fixed at 1.
     */
    public void startPayment(final Context context, final BasePayView basePayView, final PayView payView, final WelvarenTradeInfo tradeInfo, final String payType, final PayParams payParams, final String coupon_code) {
        payView.setBasePayView(basePayView);
        //创建普通订单
        CommonRequestInfo commonRequestInfo = buildRequest(tradeInfo, payType, payParams);
        final HttpInfo requestInfo = new HttpInfo.Builder()
                .method(HttpInfo.HttpMethod.POST)
                .useBgp(true)
                .addHead(commonRequestInfo.getHeaders())
                .param(commonRequestInfo.getParams())
                .param("pay_by_session", "1")
                .param("coupon_code", coupon_code)
                .url(this.getOrderUrl())
                .build();

        HttpRequestManager.getInstance().send(requestInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                // Loading is hidden as soon as any HTTP response arrives, before parsing, so a
                // parse failure shows only a toast.
                payView.hideLoading();
                ResponseParser.parse(response.getMessage(), new ResponseParser.ParseCallback() {
                    @Override
                    public void onSuccess(Object parsedData) {
                        handleParsed((JSONObject)parsedData);
                    }

                    public void handleParsed(JSONObject jsonObject) {
                        // A missing pay_url defaults to an empty credential. Whatever decode
                        // returns must parse as a JSON object; otherwise the catch below only logs
                        // it and no page is shown.
                        String credential = Ut.getJsonString(jsonObject, "pay_url", "");
                        final String payUrl = CredentialEncoder.decode(credential);

                        try {
                            final JSONObject payUrlJson = new JSONObject(payUrl);
                            // 使用内置的WebView加载
                            PayWebView payWebView = new PayWebView(context);
                            payWebView.setPayResultCallback(payParams);
                            // Pay info is attached only when the channel has one.
                            if(getPayInfo() != null) {
                                payWebView.setPayInfo(getPayInfo());
                            }
                            // buildPayView runs here with the decoded JSON. Its result goes to the
                            // bridge along with the pay type and the order id, before the page is
                            // shown.
                            payWebView.loadUrlWithJsBridge(context, getPayType(), payParams.getOrderId(),buildPayView(context, payView, payParams, payUrlJson));
                            payView.showPage(payWebView);
                        } catch (Exception e) {
                            Ut.logBaseException(e);
                        }
                    }

                    @Override
                    public void onFailed(String result, JSONObject jsonObject) {
                        Ut.logBaseE("result=" + result);
                        if (result != null) {
                            Ut.toastMsg(context, result);
                        }
                        // Server-reported failures and parse exceptions share report code 104018;
                        // transport failures below use 204019 together with the HTTP status.
                        ReportManager.getInstance().reportError(104018, result, requestInfo);
                    }

                    @Override
                    public void onException(Exception e) {
                        Ut.logBaseE("result=" + e);
                        Ut.toastMsg(context, e.getMessage());
                        ReportManager.getInstance().reportError(104018, e.getMessage(), requestInfo);
                    }
                });
            }

            @Override
            public void onFailure(ErrorCodeException error) {
                payView.hideLoading();
                Ut.toastMsg(context, BaseLanguageUtils.getValue("網路異常，請重新載入"));

                ReportManager.getInstance().reportError(204019, error.getHttpStatus(), error.getMessage(), requestInfo);
            }
        });
    }

    protected void showResultDialog(final PayView payView, final ResultStatus resultStatus) {
        // The activity comes from PayActivityHolder, not from payView, so the dialog opens on
        // whatever activity is held there.
        final Activity activity = (Activity)PayActivityHolder.getInstance().getActivity();
        BusinessExecutor.runOnMainThread(activity, new Runnable() {
            @Override
            public void run() {
                // When payView is null, only the dialog is shown.
                if(payView != null) {
                    payView.dismissLoading();
                    payView.onPayFinished();
                }
                Drawable resultDialogImageDrawable;
                if(resultStatus == ResultStatus.SUCCESS) {
                    resultDialogImageDrawable = BaseResourceUtils.getDrawable("ic_successed.png");
                } else if(resultStatus == ResultStatus.WAITING) {
                    resultDialogImageDrawable = BaseResourceUtils.getDrawable("ic_waiting.png");
                } else {
                    resultDialogImageDrawable = BaseResourceUtils.getDrawable("ic_failed.png");
                }
                // The dialog image is sized 64dp by 72dp, converted to pixels for this activity.
                CustomDialogUtil.createCustomImageDialog(activity, resultDialogImageDrawable, DensityUtil.dp2px(activity, 64.0F), DensityUtil.dp2px(activity, 72.0F)).show();
            }
        });
    }
}
