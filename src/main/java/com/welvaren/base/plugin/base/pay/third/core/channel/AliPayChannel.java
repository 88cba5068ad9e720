/*
 * Defines the Ali redirect channel: its order URL and the parameters sent to it, for the
 * PayChannelRedirect flow. The request is createRequestInfo's base plus the alipay key, amount,
 * holder currency, callback info, coupon code and pay id.
 */
package com.welvaren.base.plugin.base.pay.third.core.channel;

import android.content.Context;

import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.pay.third.core.PayActivityHolder;
import com.welvaren.base.plugin.base.pay.third.core.channel.base.request.PayChannelRedirect;
import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.business.request.CommonRequestInfo;

public class AliPayChannel extends PayChannelRedirect {

	@Override
	protected String getPayUrl() {
		return NetUrls.sAliPayUrl;
	}

    @Override
    protected CommonRequestInfo buildPayRequest(Context context, WelvarenTradeInfo tradeInfo, String payMoney, PayParams payParams, String couponCode) {
        CommonRequestInfo requestInfo = createRequestInfo(tradeInfo, payParams);
        requestInfo.addParam("pay_type_key", "alipay");
        requestInfo.addParam("get_money", payMoney);
        requestInfo.addParam("currency_code", PayActivityHolder.getInstance().getPayInfo().getCurrencyCode());
        requestInfo.addParam("callback_info", tradeInfo.callbackInfo);
        requestInfo.addParam("coupon_code", couponCode);
        requestInfo.addParam("pay_id", payParams.getPayId());
        return requestInfo;
    }
}
