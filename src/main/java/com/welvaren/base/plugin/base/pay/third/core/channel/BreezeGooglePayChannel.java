/*
 * Provides the Breeze Google Pay order URL and request for the PayChannelRedirect flow. The
 * parameters are the same as BreezePayChannel's, including the breezepay key and pay_type, so only
 * the endpoint and base flow tell the two apart.
 */
package com.welvaren.base.plugin.base.pay.third.core.channel;

import android.content.Context;

import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.pay.third.core.PayActivityHolder;
import com.welvaren.base.plugin.base.pay.third.core.channel.base.request.PayChannelRedirect;
import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.business.request.CommonRequestInfo;

public class BreezeGooglePayChannel extends PayChannelRedirect {
    @Override
    protected String getPayUrl() {
        return NetUrls.sBreezeGooglePayUrl;
    }

    @Override
    protected CommonRequestInfo buildPayRequest(Context context, WelvarenTradeInfo tradeInfo, String payMoney, PayParams payParams, String couponCode) {
        CommonRequestInfo requestInfo = createRequestInfo(tradeInfo, payParams);
        requestInfo.addParam("pay_type_key", "breezepay");
        requestInfo.addParam("get_money", payMoney);
        requestInfo.addParam("currency_code", PayActivityHolder.getInstance().getPayInfo().getCurrencyCode());
        requestInfo.addParam("pay_type", payParams.getPayTypeId());
        requestInfo.addParam("callback_info", tradeInfo.callbackInfo);
        requestInfo.addParam("coupon_code", couponCode);
        requestInfo.addParam("pay_id", payParams.getPayId());
        return requestInfo;
    }
}
