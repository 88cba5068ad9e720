/* Stand-in for AppLovin MAX's per-network response (only its type is reached: no networks here). */
package com.applovin.mediation;

public class MaxNetworkResponseInfo {
    public String getMediatedNetwork() {
        return "";
    }

    public String getAdLoadState() {
        return "";
    }

    public long getLatencyMillis() {
        return 0;
    }

    public String getCredentials() {
        return "";
    }

    public MaxError getError() {
        return null;
    }
}
