// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignIn): no Google account
// service here. SignInActivity signs this device's user in; the account comes back in the result intent.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    static volatile GoogleSignInAccount signedIn;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /**
     * The account is read from the extras SignInActivity sets; without an account id the task
     * fails with the intent's status, or 12501.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(SignInActivity.EXTRA_ACCOUNT_ID) == null) {
            int status = data == null ? 12501 : data.getIntExtra(SignInActivity.EXTRA_STATUS, 12501);
            return Task.forException(new ApiException(status, data == null ? "sign in cancelled" : data.getStringExtra(SignInActivity.EXTRA_MESSAGE)));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(SignInActivity.EXTRA_ACCOUNT_ID),
                data.getStringExtra(SignInActivity.EXTRA_ACCOUNT_EMAIL), data.getStringExtra(SignInActivity.EXTRA_ID_TOKEN));
        signedIn = account;
        return Task.forResult(account);
    }
}
