package com.welvaren.base.plugin.base.pay.third.core.channel.base.request;

/**
 * A channel whose pay URL redirects to a Google Pay page of the channel; it opens like a standard channel.
 */
public abstract class PayChannelGoogleRedirect extends PayChannelStandard {
}
