// Stand-in for Google Play Games Services v2 (com.google.android.gms.games), called members only.
package com.google.android.gms.games;

public class RecallAccess {
    private final String sessionId;

    RecallAccess(String sessionId) { this.sessionId = sessionId; }

    public String getSessionId() { return sessionId; }
}
