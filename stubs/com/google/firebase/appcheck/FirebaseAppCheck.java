// Stand-in for Firebase App Check (com.google.firebase.appcheck.FirebaseAppCheck): no attestation
// service (Play Integrity) here, so no token is ever issued; getAppCheckToken always fails.
package com.google.firebase.appcheck;

import com.google.android.gms.tasks.Task;

public class FirebaseAppCheck {
    private static final FirebaseAppCheck INSTANCE = new FirebaseAppCheck();
    private AppCheckProviderFactory factory;

    public static FirebaseAppCheck getInstance() {
        return INSTANCE;
    }

    public void installAppCheckProviderFactory(AppCheckProviderFactory providerFactory) {
        factory = providerFactory;
    }

    public Task<AppCheckToken> getAppCheckToken(boolean forceRefresh) {
        if (factory == null) {
            return Task.forException(new IllegalStateException("no App Check provider installed"));
        }
        return Task.forException(new IllegalStateException("device attestation is not available"));
    }
}
