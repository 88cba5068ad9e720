/*
 * A shared key name for the stored device id.
 */
package com.tordetix.net.config;

public class Constants {
    /** Key of the saved device id in the "nsdk.db" preferences. */
    public static final String DEVICE_ID_KEY = "DEVICE_ID_KEY";
}
