/* Stand-in for AppLovin MAX's settings holder: keeps what it is given. */
package com.applovin.sdk;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdkSettings {
    private boolean verboseLogging;
    private boolean muted;
    private String userIdentifier;
    private final Map<String, String> extraParameters = new HashMap<>();

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * Only kept in this map; the SDK applies extra parameters to its behaviour, but nothing reads
     * them here.
     */
    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }
}
