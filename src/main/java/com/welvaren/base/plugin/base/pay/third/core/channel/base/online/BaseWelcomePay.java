/*
 * Online channels whose subclass turns the pay response into a page. onPayResponse passes the
 * body, now with the trade info, to the abstract requestPayPage. getPayUrl is redeclared abstract,
 * so no subclass keeps the empty URL.
 */
package com.welvaren.base.plugin.base.pay.third.core.channel.base.online;

import android.content.Context;

import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.base.plugin.base.pay.third.core.view.PayView;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.http.core.bean.HttpInfo;

/**
 * An online channel whose pay URL answers the signing data of a bank page.
 */
public abstract class BaseWelcomePay extends BasePay {

    @Override
    protected abstract String getPayUrl();

    @Override
    protected void onPayResponse(Context context, WelvarenTradeInfo tradeInfo, PayView payView, PayParams params, String result, HttpInfo info) {
        requestPayPage(context, tradeInfo, payView, params, result, info);
    }

    protected abstract void requestPayPage(Context context, WelvarenTradeInfo tradeInfo, PayView payView, PayParams params, String result, HttpInfo info);
}
