// Stand-in for the Facebook SDK's AccessToken (com.facebook): the token of the signed-in user.
package com.facebook;

import java.util.Set;

public class AccessToken {
    private static volatile AccessToken current;
    private final String token;
    private final String applicationId;
    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String token, String applicationId, String userId, Set<String> permissions) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
        this.permissions = permissions;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * The token is kept only in a static field and is lost when the process ends. The Facebook SDK
     * persists the current token.
     */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
