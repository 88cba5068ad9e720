/*
 * Supplies the MyCard billing order URL and request for the PayChannelBilling flow. The amount is
 * sent under payment_amount instead of get_money, and no pay type id is sent.
 */
package com.welvaren.base.plugin.base.pay.third.core.channel;

import android.content.Context;

import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.pay.third.core.PayActivityHolder;
import com.welvaren.base.plugin.base.pay.third.core.channel.base.request.PayChannelBilling;
import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.business.request.CommonRequestInfo;

public class MycardBillingPayChannel extends PayChannelBilling {

    @Override
    protected String getPayUrl() {
        return NetUrls.sMycardBillingPayUrl;
    }

    @Override
    protected CommonRequestInfo buildPayRequest(Context context, WelvarenTradeInfo tradeInfo, String payMoney, PayParams payParams, String couponCode) {
        CommonRequestInfo requestInfo = createRequestInfo(tradeInfo, payParams);
        requestInfo.addParam("pay_type_key", "mycard_billing");
        requestInfo.addParam("currency_code", PayActivityHolder.getInstance().getPayInfo().getCurrencyCode());
        requestInfo.addParam("payment_amount", payMoney);
        requestInfo.addParam("callback_info", tradeInfo.callbackInfo);
        requestInfo.addParam("coupon_code", couponCode);
        requestInfo.addParam("pay_id", payParams.getPayId());
        return requestInfo;
    }
}
