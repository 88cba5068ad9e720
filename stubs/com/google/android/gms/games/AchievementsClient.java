// Stand-in for Play Games v2 achievements (com.google.android.gms.games.AchievementsClient): keeps the
// steps of each achievement on the device (unlock counts as done); the list screen is an intent that
// carries them.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Map;

public class AchievementsClient {
    private final Map<String, Integer> steps = new LinkedHashMap<>();

    public synchronized void unlock(String id) {
        steps.put(id, Integer.MAX_VALUE);
    }

    public synchronized void increment(String id, int numSteps) {
        Integer now = steps.get(id);
        long sum = (now == null ? 0L : now) + numSteps;
        // No achievement has a step total here, so steps cap only at Integer.MAX_VALUE, not at the
        // total set for the achievement in Play Console.
        steps.put(id, (int) Math.min(Integer.MAX_VALUE, sum));
    }

    public synchronized Task<Intent> getAchievementsIntent() {
        Bundle state = new Bundle();
        for (Map.Entry<String, Integer> e : steps.entrySet()) {
            state.putInt(e.getKey(), e.getValue());
        }
        return Task.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS").putExtra("achievements", state));
    }
}
