/*
 * Gives the Airwallex Google Pay channel its order URL and request parameters for the
 * PayChannelGoogleRedirect flow. The request is the createRequestInfo base plus the airwallexpay
 * key, callback info, amount, the holder's currency, coupon code and pay id.
 */
package com.welvaren.base.plugin.base.pay.third.core.channel;

import android.content.Context;

import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.pay.third.core.PayActivityHolder;
import com.welvaren.base.plugin.base.pay.third.core.channel.base.request.PayChannelGoogleRedirect;
import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.business.request.CommonRequestInfo;

public class AirwallexGooglePayChannel extends PayChannelGoogleRedirect {
    @Override
    protected CommonRequestInfo buildPayRequest(Context context, WelvarenTradeInfo tradeInfo, String payMoney,
                                  PayParams payParams, String couponCode) {
        CommonRequestInfo requestInfo = createRequestInfo(tradeInfo, payParams);
        requestInfo.addParam("pay_type_key", "airwallexpay");
        requestInfo.addParam("callback_info", tradeInfo.callbackInfo);
        requestInfo.addParam("get_money", payMoney);
        requestInfo.addParam("currency_code", PayActivityHolder.getInstance().getPayInfo().getCurrencyCode());
        requestInfo.addParam("coupon_code", couponCode);
        requestInfo.addParam("pay_id", payParams.getPayId());
        return requestInfo;
    }

    @Override
    protected String getPayUrl() {
        return NetUrls.sAirwallexGooglePayUrl;
    }
}
