// Stand-in for Google Play Games Services v2 (com.google.android.gms.games), called members only.
package com.google.android.gms.games.gamessignin;

import java.util.List;

public class AuthResponse {
    private final String authCode;
    private final List<AuthScope> grantedScopes;

    public AuthResponse(String authCode, List<AuthScope> grantedScopes) {
        this.authCode = authCode;
        this.grantedScopes = grantedScopes;
    }

    public String getAuthCode() { return authCode; }
}
