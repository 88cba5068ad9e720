/*
 * Checks that EvtData.fire sends one message through UnityPlayer, which the test reads back from
 * UnityPlayer.messages as (object, method, JSON) triples. The payload nests BaseData and ExtraData
 * as JSON strings inside the outer object. A boolean put as true comes out as the string "1".
 */
package com.yh.commonutil;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EvtDataTest {

    @Test
    public void fireSendsTheEventToUnity() throws Exception {
        EvtData evt = new EvtData(1000);
        evt.reset(1001, 1, "ok");
        evt.putBoolean("done", true);
        evt.fire();

        String[] sent = null;
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                // Other code may also have sent messages, so only the one whose JSON mentions
                // "done" counts; the last such message wins.
                if (m[2].contains("done")) {
                    sent = m;
                }
            }
        }
        assertEquals("MonoSdk", sent[0]);
        assertEquals("OnSdkEvent", sent[1]);
        JSONObject json = new JSONObject(sent[2]);
        assertEquals(1000, json.getInt("SdkType"));
        assertEquals(1001, new JSONObject(json.getString("BaseData")).getInt("EventType"));
        assertEquals("1", new JSONObject(json.getString("ExtraData")).getString("done"));
    }
}
