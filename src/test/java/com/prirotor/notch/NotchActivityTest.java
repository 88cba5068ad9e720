/*
 * Starting NotchActivity under Robolectric fills the static NotchActivity._notchInfo, which is
 * read back as JSON through requestNotchInfo. The field is reset to {} first because it is static
 * and shared between tests.
 */
package com.prirotor.notch;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotchActivityTest {

    @Test
    public void attachingTheWindowFillsTheNotchInfo() throws Exception {
        NotchActivity._notchInfo = "{}";
        Robolectric.buildActivity(NotchActivity.class).setup();
        JSONObject info = new JSONObject(NotchActivity.requestNotchInfo());
        // API 35 always takes the platform cutout adapter; the emulated screen has no cutout
        assertEquals("1", info.getString("type"));
        assertEquals(0, info.getInt("notch"));
        assertEquals(0, info.getInt("inset"));
    }
}
