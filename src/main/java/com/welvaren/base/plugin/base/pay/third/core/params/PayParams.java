/*
 * Parses one pay way from its JSON once, into final fields; only orderId changes afterwards,
 * through setOrderId. A missing key becomes an empty string, except name, which falls back to the
 * channel.
 */
package com.welvaren.base.plugin.base.pay.third.core.params;

import com.welvaren.base.plugin.base.pay.third.core.mode.PayMode;
import com.welvaren.utils.Ut;

import org.json.JSONObject;

/**
 * One pay way of the server's pay config (an entry of pay_list), and, once an order exists, its
 * order id.
 */
public class PayParams {
    private final String payId;
    private final String payTypeId;
    private final String bigChannel;
    private final String channel;
    private final String vendor;
    private final String name;
    private final PayMode payMode;
    /**
     * Empty until an order exists; callers set it once the order is created.
     */
    private String orderId = "";

    public PayParams(JSONObject json) {
        payId = Ut.getJsonString(json, "pay_id", "");
        payTypeId = Ut.getJsonString(json, "pay_type", "");
        bigChannel = Ut.getJsonString(json, "big_channel", "");
        channel = Ut.getJsonString(json, "channel", "");
        vendor = Ut.getJsonString(json, "vendor", "");
        // The fallback is the channel already parsed above, so this line must stay after it; for
        // example, {"channel":"x"} with no name gives the name "x".
        name = Ut.getJsonString(json, "name", channel);
        // A missing pay_mode reaches PayMode.from as an empty string and so gives NORMAL.
        payMode = PayMode.from(Ut.getJsonString(json, "pay_mode", ""));
    }

    public String getPayId() {
        return payId;
    }

    public String getPayTypeId() {
        return payTypeId;
    }

    public PayMode getPayMode() {
        return payMode;
    }

    public String getBigChannel() {
        return bigChannel;
    }

    public String getChannel() {
        return channel;
    }

    public String getVendor() {
        return vendor;
    }

    public String getName() {
        return name;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
