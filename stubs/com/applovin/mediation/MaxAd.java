/* Stand-in for AppLovin MAX's loaded-ad description: the unit id and a waterfall with no networks. */
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final MaxAdWaterfallInfo waterfall = new MaxAdWaterfallInfo();

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdWaterfallInfo getWaterfall() {
        return waterfall;
    }

    public String getAdReviewCreativeId() {
        return "";
    }
}
