/* Stand-in for AppLovin MAX's waterfall info: the stand-in mediates no networks. */
package com.applovin.mediation;

import java.util.Collections;
import java.util.List;

public class MaxAdWaterfallInfo {
    public String getName() {
        return "";
    }

    public String getTestName() {
        return "";
    }

    public long getLatencyMillis() {
        return 0;
    }

    public List<MaxNetworkResponseInfo> getNetworkResponses() {
        return Collections.emptyList();
    }
}
