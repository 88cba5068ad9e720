/*
 * An enum holding one log kind, PHONE_PERMISSIONS.
 */
package com.tordetix.nsdk;

public enum NSLogType {
    PHONE_PERMISSIONS
}
