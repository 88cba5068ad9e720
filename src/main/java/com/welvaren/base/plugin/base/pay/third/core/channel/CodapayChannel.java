/*
 * Gives the Codapay channel its order URL and request parameters for the PayChannelBilling flow.
 * The request is createRequestInfo's base plus the codapay key, amount, the holder's currency, pay
 * type id, callback info, coupon code and pay id.
 */
package com.welvaren.base.plugin.base.pay.third.core.channel;

import android.content.Context;

import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.pay.third.core.PayActivityHolder;
import com.welvaren.base.plugin.base.pay.third.core.channel.base.request.PayChannelBilling;
import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.business.request.CommonRequestInfo;

public class CodapayChannel extends PayChannelBilling {

    @Override
    protected String getPayUrl() {
        return NetUrls.sCodapayPayUrl;
    }

    @Override
    protected CommonRequestInfo buildPayRequest(Context context, WelvarenTradeInfo tradeInfo, String payMoney, PayParams payParams, String couponCode) {
        CommonRequestInfo requestInfo = createRequestInfo(tradeInfo, payParams);
        requestInfo.addParam("pay_type_key", "codapay");
        requestInfo.addParam("get_money", payMoney);
        requestInfo.addParam("currency_code", PayActivityHolder.getInstance().getPayInfo().getCurrencyCode());
        requestInfo.addParam("pay_type", payParams.getPayTypeId());
        requestInfo.addParam("callback_info", tradeInfo.callbackInfo);
        requestInfo.addParam("coupon_code", couponCode);
        requestInfo.addParam("pay_id", payParams.getPayId());
        return requestInfo;
    }
}
