/*
 * Checks the order of rewarded-ad events that reach Unity when the game shows an ad before loading
 * one and again after loading it. adEvents reduces every recorded Unity message with SdkType 1 to
 * an EventType:Status pair taken from its BaseData, so a whole run compares as one list string.
 */
package com.prirotor.xsdk;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayer;
import com.yh.nad.UnionAd;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Rewarded video from the game's calls, after SActivity started, through SsjjFNSDK "fnadv_*", the ad_max
 * plugin and the AppLovin MAX stand-in, as SdkType 1 events to Unity.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionAdTest {
    final SdkAdapterJobsTest jobs = new SdkAdapterJobsTest();
    final StartCommand host = jobs.host;

    @Before
    public void setUp() throws Exception {
        jobs.setUp();
    }

    @After
    public void tearDown() throws Exception {
        jobs.tearDown();
    }

    private static List<String> adEvents() throws Exception {
        List<String> events = new ArrayList<>();
        // Iterating while holding the list's monitor keeps out any writer that locks the same
        // list.
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                JSONObject json = new JSONObject(m[2]);
                if (json.getInt("SdkType") == 1) {
                    JSONObject base = new JSONObject(json.getString("BaseData"));
                    events.add(base.getInt("EventType") + ":" + base.getInt("Status"));
                }
            }
        }
        return events;
    }

    @Test
    public void showBeforeLoadThenLoadShowAndReward() throws Exception {
        // The ad calls come only after start and the consent tap, so the ad plugin runs inside a
        // started SActivity.
        host.start();
        host.tap("同意");

        UnionAd.init("");
        host.settle();
        UnionAd.showAd("reward");
        host.settle();
        // With nothing loaded, the show yields 11 with Status 1, right after init's 1:0.
        assertEquals("[1:0, 11:1]", adEvents().toString());

        UnionAd.loadAd("reward");
        host.settle();
        UnionAd.showAd("reward");
        host.settle();
        // The list only grows, so the expected string repeats the first two entries before the
        // load and show results.
        assertEquals("[1:0, 11:1, 2:0, 6:0, 4:0]", adEvents().toString());
    }
}
