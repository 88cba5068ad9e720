/*
 * Provides the Ebanx order URL and request for the PayChannelStandard flow. The request adds the
 * ebanxpay key, amount, holder currency, pay type id, callback info, coupon code and pay id to the
 * base from createRequestInfo.
 */
package com.welvaren.base.plugin.base.pay.third.core.channel;

import android.content.Context;

import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.pay.third.core.PayActivityHolder;
import com.welvaren.base.plugin.base.pay.third.core.channel.base.request.PayChannelStandard;
import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.business.request.CommonRequestInfo;

public class EbanxPayChannel extends PayChannelStandard {

    @Override
    protected String getPayUrl() {
        return NetUrls.sEbanxPayUrl;
    }

	@Override
	protected CommonRequestInfo buildPayRequest(Context context, WelvarenTradeInfo tradeInfo, String payMoney, PayParams payParams, String couponCode) {
		CommonRequestInfo requestInfo = createRequestInfo(tradeInfo, payParams);
		requestInfo.addParam("pay_type_key", "ebanxpay");
		requestInfo.addParam("get_money", payMoney);
		requestInfo.addParam("currency_code", PayActivityHolder.getInstance().getPayInfo().getCurrencyCode());
		requestInfo.addParam("pay_type", payParams.getPayTypeId());
		requestInfo.addParam("callback_info", tradeInfo.callbackInfo);
		requestInfo.addParam("coupon_code", couponCode);
		requestInfo.addParam("pay_id", payParams.getPayId());
		return requestInfo;
	}

}
