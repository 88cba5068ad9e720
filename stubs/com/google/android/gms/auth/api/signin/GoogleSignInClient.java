// Stand-in for the Google Sign-In client (com.google.android.gms.auth.api.signin): the sign-in intent
// opens SignInActivity with the options asked for.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, SignInActivity.class)
                .putExtra(SignInActivity.EXTRA_CLIENT_ID, options.serverClientId)
                .putExtra(SignInActivity.EXTRA_EMAIL, options.email);
    }

    /**
     * Completes at once and only clears the stored account; the real signOut goes through Play
     * services asynchronously.
     */
    public Task<Void> signOut() {
        GoogleSignIn.signedIn = null;
        return Task.forResult(null);
    }
}
