/*
 * Supplies FNSpecialAdapterHW with the region from the platform config; a missing region gives an
 * empty string.
 */
package com.lanvelor.fnsdk.platform;

/**
 * The overseas special adapter SsjjFNSDK creates by name: FNSpecialAdapterHW for the region of
 * the FN platform config.
 */
public class FNSpecialAdapterHWImpl extends FNSpecialAdapterHW {

    public FNSpecialAdapterHWImpl() {
    }

    @Override
    String getRegion() {
        return FNPlatInternalMgr.getStringFnConfig("region");
    }
}
