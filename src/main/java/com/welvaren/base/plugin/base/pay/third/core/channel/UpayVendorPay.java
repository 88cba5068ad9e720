/*
 * Supplies the request and endpoint for the vendor variant built on BaseUpayVendorPay. It sends
 * callback info, vendor, coupon code and pay id on top of the common request. Unlike UpayPay, it
 * sends no role id and no amount, but it uses the same pay_type_key and endpoint.
 */
package com.welvaren.base.plugin.base.pay.third.core.channel;

import android.content.Context;

import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.pay.third.core.channel.base.online.BaseUpayVendorPay;
import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.business.request.CommonRequestInfo;

public class UpayVendorPay extends BaseUpayVendorPay {
    @Override
    protected CommonRequestInfo buildRequest(Context context, WelvarenTradeInfo tradeInfo, String amount, PayParams params, String couponCode) {
        CommonRequestInfo commonRequestInfo = createBaseRequest(tradeInfo, params);
        commonRequestInfo.put("pay_type_key", "upay");
        commonRequestInfo.put("callback_info", tradeInfo.callbackInfo);
        commonRequestInfo.put("vendor", params.getVendor());
        commonRequestInfo.put("coupon_code", couponCode);
        commonRequestInfo.put("pay_id", params.getPayId());
        return commonRequestInfo;
    }

    @Override
    protected String getPayUrl() {
        return NetUrls.sUpayPayUrl;
    }
}
