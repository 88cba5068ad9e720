/*
 * Builds the E2p order request for the PayChannelBilling flow. It tags the request as razer, the
 * same key as GmolPayChannel, but sends the pay type id as channel_id. Amount and currency are
 * included only in PayMode.NORMAL.
 */
package com.welvaren.base.plugin.base.pay.third.core.channel;

import android.content.Context;

import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.pay.third.core.PayActivityHolder;
import com.welvaren.base.plugin.base.pay.third.core.channel.base.request.PayChannelBilling;
import com.welvaren.base.plugin.base.pay.third.core.mode.PayMode;
import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.business.request.CommonRequestInfo;

public class E2pPayChannel extends PayChannelBilling {

    @Override
    protected String getPayUrl() {
        return NetUrls.sE2pPayUrl;
    }

    @Override
    protected CommonRequestInfo buildPayRequest(Context context, WelvarenTradeInfo tradeInfo, String payMoney, PayParams payParams, String couponCode) {
        CommonRequestInfo requestInfo = createRequestInfo(tradeInfo, payParams);
        requestInfo.addParam("pay_type_key", "razer");
        if (payParams.getPayMode() == PayMode.NORMAL) {
            requestInfo.addParam("get_money", payMoney);
            requestInfo.addParam("currency_code", PayActivityHolder.getInstance().getPayInfo().getCurrencyCode());
        }
        requestInfo.addParam("callback_info", tradeInfo.callbackInfo);
        requestInfo.addParam("channel_id", payParams.getPayTypeId());
        requestInfo.addParam("coupon_code", couponCode);
        requestInfo.addParam("pay_id", payParams.getPayId());
        return requestInfo;
    }

}
