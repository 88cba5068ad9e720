/*
 * Gives every channel the session's PayInfo and a request filled with the common fields and the
 * trade's fields. createRequestInfo starts from the app's common request, then adds the server,
 * role, product and money of the trade and the chosen pay way's big_channel and channel.
 */
package com.welvaren.base.plugin.base.pay.third.core.order.flow;

import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.pay.third.core.PayActivityHolder;
import com.welvaren.base.plugin.base.pay.third.core.entity.PayInfo;
import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.business.request.CommonRequestInfo;

/**
 * What every third-party pay channel sends: the common parameters with the user's token and role,
 * the product and the chosen pay way.
 */
public abstract class PayChannelBase {

    /**
     * Read on every call, so a channel sees whatever PayInfo the holder has at that moment, which
     * may be null.
     */
    public PayInfo getPayInfo() {
        return PayActivityHolder.getInstance().getPayInfo();
    }

    public CommonRequestInfo createRequestInfo(WelvarenTradeInfo tradeInfo, PayParams payParams) {
        CommonRequestInfo requestInfo = AppInfo.getInstance().getCommonHttpRequestInfo("", true, true);
        requestInfo.put("server_id", tradeInfo.serverId);
        requestInfo.put("role_id", tradeInfo.roleId);
        requestInfo.put("role_level", tradeInfo.roleLevel);
        requestInfo.put("product_id", tradeInfo.sku);
        requestInfo.put("product_name", tradeInfo.productName);
        requestInfo.put("money", tradeInfo.money);
        // Both channel fields come from PayParams, which stores an empty string when the pay way's
        // JSON lacks the key.
        requestInfo.put("big_channel", payParams.getBigChannel());
        requestInfo.put("channel", payParams.getChannel());
        return requestInfo;
    }
}
