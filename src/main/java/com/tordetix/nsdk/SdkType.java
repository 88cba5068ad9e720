/*
 * valueOf accepts only the exact lowercase names sdk and activity.
 */
package com.tordetix.nsdk;

/**
 * The component types of assets/yynsdk/config/sdkconf.xml.
 */
public enum SdkType {
    sdk, activity
}
