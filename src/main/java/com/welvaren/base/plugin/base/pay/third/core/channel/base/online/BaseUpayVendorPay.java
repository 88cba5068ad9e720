package com.welvaren.base.plugin.base.pay.third.core.channel.base.online;

/**
 * Upay card pay through a vendor; the server answers the page to open.
 */
public abstract class BaseUpayVendorPay extends BaseRequestPay {
}
