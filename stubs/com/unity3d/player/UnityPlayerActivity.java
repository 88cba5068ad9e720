/*
 * Stand-in for the Unity engine's com.unity3d.player.UnityPlayerActivity (the engine can't run
 * here). It records itself as UnityPlayer.currentActivity; the lifecycle methods stay Activity's
 * protected, overridable ones for the activities built on it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    /**
     * Unlike Unity's, it creates no player view and shows nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
