// Stand-in for Play Games v2 leaderboards (com.google.android.gms.games.LeaderboardsClient): keeps the
// player's best score of each board on the device; the board screen is an intent that carries it.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    private final Map<String, Long> best = new HashMap<>();

    public synchronized void submitScore(String leaderboardId, long score) {
        Long now = best.get(leaderboardId);
        // A higher score always wins here, while a real board can rank lower scores first if set
        // up that way.
        if (now == null || score > now) {
            best.put(leaderboardId, score);
        }
    }

    public synchronized Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
        Long score = best.get(leaderboardId);
        if (score != null) {
            intent.putExtra("score", score.longValue());
        }
        return Task.forResult(intent);
    }
}
