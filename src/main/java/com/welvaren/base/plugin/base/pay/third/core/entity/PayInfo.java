/*
 * Immutable holder of the session's currency code, which channels read through PayActivityHolder
 * and pass to the web view.
 */
package com.welvaren.base.plugin.base.pay.third.core.entity;

/**
 * The pay session's settings from the server's pay config (nc_v2).
 */
public class PayInfo {
    private final String currencyCode;

    public PayInfo(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
