/*
 * Reads game and channel identifiers from ChannelEnv's static fields; getValue looks a field up by
 * name through reflection.
 */
package com.lanvelor.fnsdk.core;

import com.lanvelor.fnsdk.core.log2.ChannelEnv;

import java.util.Locale;

/**
 * FN ids and channel values for the game: "langcode" is the device language, other keys are
 * the ChannelEnv values of that name ("" when unknown).
 */
public class FNInfo {

    public static String getValue(String key) {
        if ("langcode".equals(key)) {
            return Locale.getDefault().getLanguage();
        }
        try {
            // Reads a public static field. For example, key "fnpid" returns ChannelEnv.fnpid as
            // text, while a key that is missing, not public or not static ends in the catch and
            // gives "".
            Object value = ChannelEnv.class.getField(key).get(null);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getFNPid() {
        return ChannelEnv.fnpid;
    }

    /**
     * Returns the same value as getFNPid.
     */
    public static String getRawFNPid() {
        return ChannelEnv.fnpid;
    }

    public static String getFNGid() {
        return ChannelEnv.fngid;
    }

    /** Nothing is cached here: every getter reads ChannelEnv as it is now. */
    public static void refreshInfoData() {
    }

    public static String getSYChannel() {
        return ChannelEnv.fnchannel;
    }
}
