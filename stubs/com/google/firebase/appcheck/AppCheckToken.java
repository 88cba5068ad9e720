// Stand-in for Firebase App Check's token (com.google.firebase.appcheck), called members only.
package com.google.firebase.appcheck;

public abstract class AppCheckToken {
    public abstract String getToken();
}
