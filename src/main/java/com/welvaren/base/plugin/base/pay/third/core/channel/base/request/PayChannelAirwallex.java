package com.welvaren.base.plugin.base.pay.third.core.channel.base.request;

/**
 * A channel whose pay URL shows the Airwallex page; it opens like a standard channel.
 */
public abstract class PayChannelAirwallex extends PayChannelStandard {
}
