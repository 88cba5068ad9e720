/*
 * The fields are public and not final, so any code can reassign an event name.
 */
package com.welvaren.base.plugin.base.event;

/**
 * Names of the events the SDK itself logs to the event module.
 */
public class EventNames {
    public static String sCheckoutEvent = "initiated_checkout";
    public static String sMarryEvent = "marry";
    public static String sJoinGangsEvent = "join_gangs";
    public static String sSpeakWorldEvent = "speak_world";
}
