/*
 * Base for card channels that take a card number and password from a page. Subclasses implement
 * pay, and createBaseRequest exposes the inherited createRequestInfo so callers can build the
 * common request fields from the trade and the pay way.
 */
package com.welvaren.base.plugin.base.pay.third.core.channel.base.card;

import android.content.Context;

import com.welvaren.base.plugin.base.pay.third.core.order.flow.PayChannelBase;
import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.base.plugin.base.pay.third.core.view.PayView;
import com.welvaren.base.plugin.base.pay.third.core.view.base.BasePayView;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.business.request.CommonRequestInfo;

/**
 * Pays with a stored-value card the user types in.
 */
public abstract class BaseCardPay extends PayChannelBase {

    public abstract void pay(Context context, BasePayView basePayView, PayView payView, String cardNo, String cardPwd, WelvarenTradeInfo tradeInfo, PayParams params);

    public CommonRequestInfo createBaseRequest(WelvarenTradeInfo tradeInfo, PayParams params) {
        return createRequestInfo(tradeInfo, params);
    }
}
