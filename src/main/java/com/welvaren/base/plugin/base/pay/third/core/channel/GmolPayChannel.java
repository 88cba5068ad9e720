/*
 * Builds the Gmol order request for the PayChannelBilling flow. It uses its own key names
 * (payment_channel_id, amount, currencyCode) where other channels use pay_type, get_money and
 * currency_code. Amount and currency are sent only in NORMAL mode, and big_channel is sent only
 * when present.
 */
package com.welvaren.base.plugin.base.pay.third.core.channel;

import android.content.Context;

import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.pay.third.core.PayActivityHolder;
import com.welvaren.base.plugin.base.pay.third.core.channel.base.request.PayChannelBilling;
import com.welvaren.base.plugin.base.pay.third.core.mode.PayMode;
import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.request.CommonRequestInfo;

public class GmolPayChannel extends PayChannelBilling {

    @Override
    protected String getPayUrl() {
        return NetUrls.sGmolPayUrl;
    }

    @Override
    protected CommonRequestInfo buildPayRequest(Context context, WelvarenTradeInfo tradeInfo, String payMoney, PayParams payParams, String couponCode) {
        CommonRequestInfo requestInfo = createRequestInfo(tradeInfo, payParams);
        requestInfo.addParam("pay_type_key", "razer");
        requestInfo.addParam("payment_channel_id", payParams.getPayTypeId());
        if (payParams.getPayMode() == PayMode.NORMAL) {
            requestInfo.addParam("amount", payMoney);
            requestInfo.addParam("currencyCode", PayActivityHolder.getInstance().getPayInfo().getCurrencyCode());
        }
        requestInfo.addParam("callback_info", tradeInfo.callbackInfo);
        // An empty or missing big channel omits the key entirely rather than sending a blank
        // value.
        if (!Ut.isStringEmpty(payParams.getBigChannel())) {
            requestInfo.addParam("big_channel", payParams.getBigChannel());
        }
        requestInfo.addParam("coupon_code", couponCode);
        requestInfo.addParam("pay_id", payParams.getPayId());
        return requestInfo;
    }

}
