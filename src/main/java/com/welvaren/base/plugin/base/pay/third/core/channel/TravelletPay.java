/*
 * Fills the two hooks BaseRequestPay declares for this channel. buildRequest adds the channel's
 * pay_type_key, the chosen amount, callback info, coupon code and pay id to the common request
 * from createBaseRequest. getPayUrl names the endpoint from NetUrls.
 */
package com.welvaren.base.plugin.base.pay.third.core.channel;

import android.content.Context;

import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.pay.third.core.channel.base.online.BaseRequestPay;
import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.business.request.CommonRequestInfo;

public class TravelletPay extends BaseRequestPay {
    @Override
    protected CommonRequestInfo buildRequest(Context context, WelvarenTradeInfo tradeInfo, String amount, PayParams params, String couponCode) {
        // createBaseRequest comes first because each put below adds to the common fields it
        // returns.
        CommonRequestInfo commonRequestInfo = createBaseRequest(tradeInfo, params);
        commonRequestInfo.put("pay_type_key", "travellet");
        commonRequestInfo.put("amount", amount);
        commonRequestInfo.put("callback_info", tradeInfo.callbackInfo);
        commonRequestInfo.put("coupon_code", couponCode);
        commonRequestInfo.put("pay_id", params.getPayId());
        return commonRequestInfo;
    }

    @Override
    protected String getPayUrl() {
        return NetUrls.sTravelletPayUrl;
    }
}
