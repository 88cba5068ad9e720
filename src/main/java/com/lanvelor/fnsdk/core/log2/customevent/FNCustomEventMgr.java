/*
 * Singleton that hands out one random device id per install, cached in memory and kept in prefs.
 */
package com.lanvelor.fnsdk.core.log2.customevent;

import android.content.Context;

import com.lanvelor.fnsdk.core.util.SharePrefUtils;

import java.util.UUID;

public class FNCustomEventMgr {
    private static final FNCustomEventMgr INSTANCE = new FNCustomEventMgr();
    private String randDid;

    public static FNCustomEventMgr getInstance() {
        return INSTANCE;
    }

    /** A random device id made once per install and kept in the app's prefs. */
    public synchronized String getRandDid(Context context) {
        // With a null context before the id is loaded, nothing is cached and "" is returned; a
        // later call with a context loads the id.
        if (randDid == null && context != null) {
            randDid = SharePrefUtils.getStringParam(context, "fn_custom_event", "rand_did", "");
            if (randDid.length() == 0) {
                // A UUID without dashes: 32 hex characters.
                randDid = UUID.randomUUID().toString().replace("-", "");
                SharePrefUtils.setStringParam(context, "fn_custom_event", "rand_did", randDid);
            }
        }
        return randDid == null ? "" : randDid;
    }
}
