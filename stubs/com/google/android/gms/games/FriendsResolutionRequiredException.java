// Stand-in for Google Play Games Services v2 (com.google.android.gms.games), called members only.
package com.google.android.gms.games;

import android.app.PendingIntent;

public class FriendsResolutionRequiredException extends Exception {
    private final PendingIntent resolution;

    public FriendsResolutionRequiredException(PendingIntent resolution) {
        super("friends list access needs the player's consent");
        this.resolution = resolution;
    }

    public PendingIntent getResolution() { return resolution; }
}
