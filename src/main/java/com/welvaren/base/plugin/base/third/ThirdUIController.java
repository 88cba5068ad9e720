/*
 * One shared, process-wide store of per-service login button settings. setLoginBtnShowByService
 * writes it and isLoginBtnShow reads it, and both are synchronized on the single instance.
 */
package com.welvaren.base.plugin.base.third;

import java.util.HashMap;
import java.util.Map;

/**
 * Which third-party login buttons the login screen shows. The game config sets each service to
 * "yes"/"no", an app id (facebook), "" (not configured) or "localControl" (local setting decides).
 */
public class ThirdUIController {
    private static final ThirdUIController sInstance = new ThirdUIController();
    private final Map<String, String> mConfig = new HashMap<String, String>();

    public static ThirdUIController getInstance() {
        return sInstance;
    }

    public synchronized void setLoginBtnShowByService(String service, String config) {
        // null is stored as "", which reads back the same as a service that was never set.
        mConfig.put(service, config == null ? "" : config);
    }

    public synchronized boolean isLoginBtnShow(String service, boolean localDefault) {
        String config = mConfig.get(service);
        // "localControl" is matched case-sensitively, unlike "no".
        if (config == null || config.length() == 0 || "localControl".equals(config)) {
            return localDefault;
        }
        // Any other value, such as "yes" or a facebook app id, shows the button. "no" in any case
        // hides it, so "NO" gives false.
        return !"no".equalsIgnoreCase(config);
    }
}
