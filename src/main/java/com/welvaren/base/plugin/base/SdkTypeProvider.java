/*
 * Returns "plat" when Version reports a non-empty platform SDK version, and "base" when it reports
 * null or empty.
 */
package com.welvaren.base.plugin.base;

/**
 * The SDK type the custom UI data carries ("sdk_type"): the platform build's, else the base one.
 */
public class SdkTypeProvider {
    public static String getSdkType() {
        String platVersion = Version.getPlatSdkVersion();
        return platVersion == null || platVersion.length() == 0 ? "base" : "plat";
    }
}
