/*
 * Stand-in for the Unity engine's com.unity3d.player.UnityPlayer (the engine can't run here).
 * Only the members the Android layer uses: the current activity and UnitySendMessage, which
 * prints one line per message and keeps it so a test can read what the game would receive.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Every message sent, as {obj, method, msg}, oldest first. */
    public static final List<String[]> messages = new ArrayList<>();

    /**
     * Only records and prints, where Unity calls method on the GameObject named obj.
     */
    public static void UnitySendMessage(String obj, String method, String msg) {
        synchronized (messages) {
            messages.add(new String[]{obj, method, msg});
        }
        System.out.println("UnitySendMessage " + obj + " " + method + " " + msg);
    }
}
