/* Stand-in for AppLovin MAX's configuration answer: no Amazon units, no test mode, no country. */
package com.applovin.sdk;

import java.util.Collections;
import java.util.List;

public class AppLovinSdkConfiguration {
    public List<String> getEnabledAmazonAdUnitIds() {
        return Collections.emptyList();
    }

    public boolean isTestModeEnabled() {
        return false;
    }

    public String getCountryCode() {
        return "";
    }
}
