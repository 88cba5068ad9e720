/*
 * Process-wide holder of the latest real-name result: refreshCache keeps the parsed result in a
 * field, and saveRealNameInfo writes the raw JSON to private preferences. AuthResultCallback calls
 * both after a successful parse.
 */
package com.lanvelor.fn.common.realname;

import android.content.Context;

import com.lanvelor.fn.common.realname.core.RealNameCore;
import com.lanvelor.fn.common.realname.core.RealnameBase;

/**
 * Keeps the last real-name result: in memory for this process and, as the server's JSON, in
 * preferences.
 */
public class RealNameManager {
    private static final String SP_FILE = "fn_realname";
    private static final String SP_KEY_INFO = "realname_info";
    /**
     * Created lazily in the synchronized getInstance.
     */
    private static RealNameManager instance;
    private RealnameBase.AuthResult authResult;

    public static synchronized RealNameManager getInstance() {
        if (instance == null) {
            instance = new RealNameManager();
        }
        return instance;
    }

    /**
     * Replaces the previous result, null included.
     */
    public void refreshCache(Context context, RealnameBase.AuthResult authResult) {
        this.authResult = authResult;
    }

    public RealnameBase.AuthResult getAuthResult() {
        return authResult;
    }

    /**
     * A null context skips the write; apply saves in the background and overwrites any earlier
     * info.
     */
    public static void saveRealNameInfo(Context context, String info) {
        if (context != null) {
            context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE).edit().putString(SP_KEY_INFO, info).apply();
        }
    }

    /**
     * The "is_visitor" value the server expects: "1" in visitor mode, else "0".
     */
    public String getTempTag() {
        return RealNameCore.getInstance().isVisitorMode() ? "1" : "0";
    }
}
