/*
 * Stand-in for AppLovin MAX's rewarded ad (there is no ad service here). One object per unit id.
 * loadAd makes an ad ready on the main thread; showAd "plays" it at once: displayed, the reward
 * granted, hidden. Showing with nothing loaded reports a display failure.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> sAds = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private boolean ready;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The activity is ignored.
     */
    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = sAds.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            sAds.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * A load here never fails and never reaches onAdLoadFailed. AppLovin MAX fetches an ad from
     * its network and can fail.
     */
    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.onAdLoaded(new MaxAd(adUnitId));
                }
            }
        });
    }

    public void showAd() {
        showAd(null);
    }

    /**
     * The placement is ignored, and the reward is always labelled "reward" with amount 1. AppLovin
     * MAX takes the reward from the ad unit's settings.
     */
    public void showAd(final String placement) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MaxAd ad = new MaxAd(adUnitId);
                if (!ready) {
                    if (listener != null) {
                        listener.onAdDisplayFailed(ad, new MaxError(-1, "no ad loaded"));
                    }
                    return;
                }
                ready = false;
                if (listener != null) {
                    listener.onAdDisplayed(ad);
                    listener.onUserRewarded(ad, new MaxReward("reward", 1));
                    listener.onAdHidden(ad);
                }
            }
        });
    }
}
