/*
 * Feeds a sample login_init response to RealNameConfigParser and checks the fields it fills, then
 * checks that RealNameCore's tip lookup falls back to the built-in defaults when no server text is
 * loaded.
 */
package com.lanvelor.fn.common.realname.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The login_init config lands in the fields the real-name checks read.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameConfigParserTest {

    @Test
    public void loginInitFillsTimeLimitsSlotsAndRechargeState() {
        RealNameConfigParser config = new RealNameConfigParser();
        assertTrue(config.parseResponse("{\"initialization\":1,"
                + "\"recharge_realname\":{\"type\":1,\"limit_config\":\"8:0|16:50\"},"
                + "\"ban_time\":\"22|8\",\"game_time\":5400,\"visitor_duration\":\"1.5\",\"visitor_gap\":\"15\"}"));
        // realnameStatus follows initialization, and recharge_realname type 1 yields verifyState
        // 2.
        assertEquals(1, config.realnameStatus);
        assertEquals(2, config.verifyState);
        // limit_config "8:0|16:50" splits on | into two slots and each slot on the colon, so the
        // second slot reads start 16 and end 50.
        assertEquals(2, config.timeSlots.size());
        assertEquals(16, config.timeSlots.get(1).startHour);
        assertEquals(50, config.timeSlots.get(1).endHour);
        assertEquals("22", config.timeLimit.startTime);
        assertEquals("8", config.timeLimit.endTime);
        assertEquals(5400, config.timeLimit.playTime);
        // visitor_duration and visitor_gap arrive as strings and are parsed into a double and an
        // int.
        assertEquals(1.5, config.timeLimit.visitorPlayTime, 0.0001);
        assertEquals(15, config.timeLimit.visitorGap);
    }

    @Test
    public void tipFallsBackToDefaultTipsWithoutServerText() {
        RealNameCore core = new RealNameCore();
        assertEquals(RealnameBase.defaultTips[7], core.getTip(7));
    }
}
