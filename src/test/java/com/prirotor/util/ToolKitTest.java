/*
 * Sets UnityPlayer.currentActivity for ToolKit to use, plays a vibration pattern given as a
 * string, and checks what reaches the system Vibrator and that cancelling stops it.
 */
package com.prirotor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolKitTest {

    @Test
    public void vibratesThePatternAndCancels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        assertTrue(ToolKit.isVibrate());
        // Each comma-separated entry is a pair joined by a colon, and only the first numbers, 200,
        // 100 and 300, end up in the pattern.
        ToolKit.vibrate("200:-1,100:0,300:-1", -1);
        ToolKit.startVibrate();
        assertTrue(shadowOf(vibrator).isVibrating());
        assertArrayEquals(new long[]{200, 100, 300}, shadowOf(vibrator).getPattern());
        ToolKit.cancelVibrate();
        assertFalse(shadowOf(vibrator).isVibrating());
    }
}
