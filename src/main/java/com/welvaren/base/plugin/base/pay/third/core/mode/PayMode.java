/*
 * Maps the pay_mode text of a pay way to one of two modes.
 */
package com.welvaren.base.plugin.base.pay.third.core.mode;

/**
 * How a third-party channel is paid: NORMAL shows the channel's page; BILLING first gets a billing
 * number from the server, so the order can be checked when the page closes.
 */
public enum PayMode {
    NORMAL,
    BILLING;

    public static PayMode from(String value) {
        // The match ignores case, and null, empty or any other text falls back to NORMAL; for
        // example, "Billing" gives BILLING.
        return "billing".equalsIgnoreCase(value) ? BILLING : NORMAL;
    }
}
