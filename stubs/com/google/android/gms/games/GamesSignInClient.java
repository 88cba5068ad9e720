// Stand-in for Play Games v2 sign-in (com.google.android.gms.games.GamesSignInClient): the player
// PlayGamesSdk.initialize signed in is authenticated; server-side access answers a new auth code for
// the client id asked for (none: ApiException).
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.gamessignin.AuthResponse;
import com.google.android.gms.games.gamessignin.AuthScope;
import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.UUID;

public class GamesSignInClient {
    public Task<AuthenticationResult> isAuthenticated() {
        return Task.forResult(new AuthenticationResult(PlayGamesSdk.playerId != null));
    }

    public Task<AuthenticationResult> signIn() {
        // This only reports whether initialize already made a player, while the real client can
        // show a sign-in screen.
        return isAuthenticated();
    }

    public Task<AuthResponse> requestServerSideAccess(String serverClientId, boolean forceRefreshToken, List<AuthScope> scopes) {
        if (PlayGamesSdk.playerId == null) {
            return Task.forException(new ApiException(4, "SIGN_IN_REQUIRED"));
        }
        if (serverClientId == null || serverClientId.isEmpty()) {
            return Task.forException(new ApiException(10, "DEVELOPER_ERROR: no server client id"));
        }
        return Task.forResult(new AuthResponse("4/" + UUID.randomUUID().toString().replace("-", ""), scopes));
    }
}
