package com.welvaren.base.plugin.base.pay.third.core.channel.base.request;

/**
 * A channel whose pay URL redirects to the channel's own page; it opens like a standard channel.
 */
public abstract class PayChannelRedirect extends PayChannelStandard {
}
