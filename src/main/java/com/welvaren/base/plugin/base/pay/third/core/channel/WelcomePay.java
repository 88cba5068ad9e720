/*
 * Opens a hosted bank-payment page for one online channel. buildRequest adds the amount, the
 * currency code from PayActivityHolder's pay info, callback info, coupon code and pay id to the
 * common request, and getPayUrl names the order endpoint. requestPayPage parses the order response
 * as a JSON object and turns its fields into an ordered query string for the payment page. It then
 * loads that page in a PayWebView shown in the pay view. Parse failures and exceptions show a
 * toast and are reported with code 104018.
 */
package com.welvaren.base.plugin.base.pay.third.core.channel;

import android.content.Context;

import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.pay.third.core.PayActivityHolder;
import com.welvaren.base.plugin.base.pay.third.core.channel.base.online.BaseWelcomePay;
import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.base.plugin.base.pay.third.core.view.PayView;
import com.welvaren.base.plugin.base.pay.third.core.view.common.PayWebView;
import com.welvaren.base.plugin.base.utils.CredentialEncoder;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.business.report.dcs.CzReport;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.common.browser.BrowserUtils;
import com.welvaren.utils.http.core.bean.HttpInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class WelcomePay extends BaseWelcomePay {
    @Override
    protected String getPayUrl() {
        return NetUrls.sWelcomePayUrl;
    }

    @Override
    protected CommonRequestInfo buildRequest(Context context, WelvarenTradeInfo tradeInfo, String amount, PayParams params, String couponCode) {
        CommonRequestInfo commonRequestInfo = createBaseRequest(tradeInfo, params);
        commonRequestInfo.put("pay_type_key", "welcomepay");
        commonRequestInfo.put("get_money", amount);
        // The currency comes from the pay info held in PayActivityHolder, so that info has to be
        // set before this request is built.
        commonRequestInfo.put("currency_code", PayActivityHolder.getInstance().getPayInfo().getCurrencyCode());
        commonRequestInfo.put("callback_info", tradeInfo.callbackInfo);
        commonRequestInfo.put("coupon_code", couponCode);
        commonRequestInfo.put("pay_id", params.getPayId());
        return commonRequestInfo;
    }

    @Override
    protected void requestPayPage(Context context, final WelvarenTradeInfo tradeInfo, final PayView payView, final PayParams params, String result, HttpInfo info) {
        ResponseParser.parseJsonObject(result, new ResponseParser.ParseCallback() {
            @Override
            public void onSuccess(Object obj) {
                showPayPage((JSONObject) obj);
            }

            public void showPayPage(JSONObject json) {
                // A LinkedHashMap keeps insertion order, so the query string lists the parameters
                // in the order they are put below.
                Map<String,String> paramMap = new LinkedHashMap<>();
                // initial_value and sign arrive encoded and are decoded with CredentialEncoder
                // before use. Each field falls back to an empty string when it is missing from the
                // response.
                String mKey = CredentialEncoder.decode(Ut.getJsonString(json, "initial_value", ""));
                String mId = Ut.getJsonString(json, "mid", "");
                String oid = Ut.getJsonString(json, "order_number", "");
                String amt = Ut.getJsonString(json, "price", "");
                String signature = CredentialEncoder.decode(Ut.getJsonString(json, "sign", ""));
                String timestamp = Ut.getJsonString(json, "timestamp", "");
                // The inherited getBillingNo reads the billing number. It is only applied to the
                // web view in billing mode.
                String ssjjOrder = getBillingNo(json);
                paramMap.put("mKey", mKey);
                paramMap.put("P_HPP_METHOD","2");
                paramMap.put("P_NOTI_URL", NetUrls.sWelcomePayBackUrl);
                paramMap.put("P_AMT", amt);
                paramMap.put("P_MID", mId);
                paramMap.put("P_OID", oid);
                paramMap.put("P_RESERVED", "useescrow=Y");
                paramMap.put("P_SIGNATURE", signature);
                paramMap.put("P_TIMESTAMP", timestamp);
                String url = "https://tmobile.paywelcome.co.kr/smart/bank?" + BrowserUtils.toQueryString(paramMap);
                // Both view-load events are logged before the web view is created and loaded.
                ReportManager.getInstance().ydCzEventLog(context, "event_t_cz_view_load", ReportManager.getKV("channel", params.getChannel()));
                ReportManager.getInstance().dcsCzEventLog(context, "event_t_cz_view_load", CzReport.getDefaultParams());
                PayWebView payWebView = new PayWebView(context);
                // The web view gets the pay params as its result callback and, only when the base
                // class has one, the pay info.
                payWebView.setPayResultCallback(params);
                if (isBillingMode(params.getPayMode())) {
                    payWebView.setBillingNo(ssjjOrder);
                }
                if (getPayInfo() != null) {
                    payWebView.setPayInfo(getPayInfo());
                }
                payWebView.loadUrl(context, url, params.getChannel());
                payView.showPage(payWebView);
            }

            @Override
            public void onFailed(String msg, JSONObject json) {
                // A null message is logged but not shown as a toast. The error report is sent
                // either way, together with the original HttpInfo.
                Ut.logBaseE("result=" + msg);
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
        });
    }
}
