// Stand-in for Play Games v2 players (com.google.android.gms.games.PlayersClient): no friends on this
// device; the compare-profile screen is an intent for the player asked for.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class PlayersClient {
    public Task<AnnotatedData<PlayerBuffer>> loadFriends(int pageSize, boolean forceReload) {
        // This is always empty here, while the real call can fail for lack of the player's consent
        // to share friends.
        return Task.forResult(new AnnotatedData<>(new PlayerBuffer()));
    }

    public Task<Intent> getCompareProfileIntent(String playerId) {
        return Task.forResult(new Intent("com.google.android.gms.games.VIEW_PROFILE").putExtra("playerId", playerId));
    }
}
