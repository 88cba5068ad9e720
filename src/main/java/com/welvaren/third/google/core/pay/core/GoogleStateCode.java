/*
 * Each constant carries a fixed lowercase string that callers read through getCode(). That string,
 * not the constant name, is what leaves the enum, so renaming a constant changes nothing outside
 * it, while editing a string changes the reported value.
 */
package com.welvaren.third.google.core.pay.core;

/**
 * States a Google Play purchase ends in, as the purchase module answers them under the result key
 * "code".
 */
public enum GoogleStateCode {
    STATE_REPLENISH_UN_CONSUME_ORDER_EXIST("replenish_un_consume_order_exist"),
    STATE_REPLENISH_UN_CONSUME_PENDING_ORDER("replenish_un_consume_pending_order"),
    STATE_NOT_SUPPORTED("not_supported"),
    STATE_ORDER_CLIENT_CANCEL("order_client_cancel"),
    STATE_ORDER_UNSUCCESSFUL("order_unsuccessful"),
    STATE_ORDER_QUERY_PRODUCT_FAILED("order_query_product_failed");

    private final String code;

    GoogleStateCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
