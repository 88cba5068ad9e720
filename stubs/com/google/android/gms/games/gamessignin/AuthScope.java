// Stand-in for Google Play Games Services v2 (com.google.android.gms.games), called members only.
package com.google.android.gms.games.gamessignin;

public enum AuthScope {
    EMAIL, PROFILE, OPEN_ID
}
