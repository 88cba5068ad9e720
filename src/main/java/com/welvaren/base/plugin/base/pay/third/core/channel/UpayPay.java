/*
 * Supplies the request and endpoint for an online channel built on BaseUpayPay. buildRequest adds
 * role id, callback info, vendor from the pay params, amount, coupon code and pay id to the common
 * request. getPayUrl returns the endpoint shared with UpayVendorPay.
 */
package com.welvaren.base.plugin.base.pay.third.core.channel;

import android.content.Context;

import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.pay.third.core.channel.base.online.BaseUpayPay;
import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.business.request.CommonRequestInfo;

public class UpayPay extends BaseUpayPay {
    @Override
    protected String getPayUrl() {
        return NetUrls.sUpayPayUrl;
    }

    @Override
    protected CommonRequestInfo buildRequest(Context context, WelvarenTradeInfo tradeInfo, String amount, PayParams params, String couponCode) {
        CommonRequestInfo commonRequestInfo = createBaseRequest(tradeInfo, params);
        // Uses the same pay_type_key as UpayVendorPay. This request also carries role_id and
        // amount, which the vendor variant does not send.
        commonRequestInfo.put("pay_type_key", "upay");
        commonRequestInfo.put("role_id", tradeInfo.roleId);
        commonRequestInfo.put("callback_info", tradeInfo.callbackInfo);
        commonRequestInfo.put("vendor", params.getVendor());
        commonRequestInfo.put("amount", amount);
        commonRequestInfo.put("coupon_code", couponCode);
        commonRequestInfo.put("pay_id", params.getPayId());
        return commonRequestInfo;
    }
}
