/*
 * Sends one custom log event for each pay step, with the step key as the event name and the
 * message as the value.
 */
package com.lanvelor.fnsdk.tool.catappult.core;

import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;

/**
 * Catappult pay steps as FN custom events ("catappult_pay", event name = step key).
 */
class EventUtils {
    private static final String PAY_LOG_EVENT = "catappult_pay";

    static void logPayEvent(String key, String msg) {
        // Any failure is printed and dropped, so logging never interrupts the pay step that calls
        // it.
        try {
            SsjjFNParams params = new SsjjFNParams();
            params.put("event", PAY_LOG_EVENT);
            params.put("eventname", key);
            params.put("eventvalue", msg);
            FNLog2Manager.getInstance().logCustomEvent(PAY_LOG_EVENT, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
