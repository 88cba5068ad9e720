package com.welvaren.base.plugin.base.pay.third.core.channel.base.online;

/**
 * Upay card pay; the server answers the page to open.
 */
public abstract class BaseUpayPay extends BaseRequestPay {
}
