// Stand-in for Play Games v2 recall (com.google.android.gms.games.RecallClient): one recall session id
// per process for the signed-in player.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class RecallClient {
    private String sessionId;

    public synchronized Task<RecallAccess> requestRecallAccess() {
        if (PlayGamesSdk.playerId == null) {
            return Task.forException(new ApiException(4, "SIGN_IN_REQUIRED"));
        }
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return Task.forResult(new RecallAccess(sessionId));
    }
}
