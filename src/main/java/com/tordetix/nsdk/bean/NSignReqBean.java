/*
 * Collects an order's fields through the public Builder fields and copies them into a JSONObject
 * once, in the constructor. toJson returns that fixed snapshot as text.
 */
package com.tordetix.nsdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order to be signed by the pay server; built through {@link Builder}.
 */
public class NSignReqBean {
    /**
     * This is filled only in the constructor, so changing the Builder after build() does not
     * change an existing bean.
     */
    private final JSONObject json = new JSONObject();

    private NSignReqBean(Builder b) {
        try {
            // Null string fields are left out of the JSON. money and itemAmount are always
            // written, so an unset amount appears as 0.
            json.put("userId", b.userId);
            json.put("serverId", b.serverId);
            json.put("roleId", b.roleId);
            json.put("money", b.money);
            json.put("currency", b.currency);
            json.put("itemSubject", b.itemSubject);
            json.put("itemBody", b.itemBody);
            json.put("itemAmount", b.itemAmount);
            json.put("privateField", b.privateField);
            json.put("extend", b.extend);
            json.put("ip", b.ip);
            json.put("imei", b.imei);
            json.put("mac", b.mac);
            json.put("model", b.model);
            json.put("osVersion", b.osVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String toJson() {
        return json.toString();
    }

    /**
     * Callers assign the fields directly and then call build(). Each build() makes a new,
     * independent snapshot.
     */
    public static class Builder {
        public String userId;
        public String serverId;
        public String roleId;
        public String currency;
        public String itemSubject;
        public String itemBody;
        public String privateField;
        public String extend;
        public String ip;
        public String imei;
        public String mac;
        public String model;
        public String osVersion;
        public int money;
        public int itemAmount;

        public NSignReqBean build() {
            return new NSignReqBean(this);
        }
    }
}
