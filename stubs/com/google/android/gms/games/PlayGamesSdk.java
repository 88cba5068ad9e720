// Stand-in for Google Play Games Services v2 (com.google.android.gms.games.PlayGamesSdk): no Play Games
// service here. initialize signs this device's player in (a player id made once per process) and the
// clients keep achievements, scores and events on the device.
package com.google.android.gms.games;

import android.content.Context;

import java.util.UUID;

public final class PlayGamesSdk {
    static volatile String playerId;

    public static synchronized void initialize(Context context) {
        if (playerId == null) {
            playerId = "g" + Math.abs(UUID.randomUUID().getLeastSignificantBits() % 100000000000000000L);
        }
    }
}
