package com.yh.nad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Rewarded video from the game's calls through SsjjFNSDK "fnadv_*", the ad_max plugin and the
 * AppLovin MAX stand-in, as SdkType 1 events to Unity.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionAdTest {

    private static List<String> adEvents() throws Exception {
        List<String> events = new ArrayList<>();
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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showBeforeLoadThenLoadShowAndReward() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        UnityPlayer.messages.clear();

        UnionAd.init("");
        idle();
        UnionAd.showAd("reward");
        idle();
        assertEquals("[1:0, 11:1]", adEvents().toString());

        UnionAd.loadAd("reward");
        idle();
        UnionAd.showAd("reward");
        idle();
        assertEquals("[1:0, 11:1, 2:0, 6:0, 4:0]", adEvents().toString());
    }
}
