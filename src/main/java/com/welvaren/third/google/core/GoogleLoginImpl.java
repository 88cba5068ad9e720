/*
 * Google Sign-In for an id token tied to webClientId. init fills that id from manifest meta-data
 * unless updateClientIds set one first. login builds a client and starts the sign-in activity. The
 * host must forward its activity result to onLoginResult, which turns it into one callback, and
 * the client is kept only for logout.
 */
package com.welvaren.third.google.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.welvaren.third.base.interfaces.ILogin;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.utils.Ut;

/**
 * Google sign-in for an id token of the web client id: code 0 with googleLoginToken, 1 on error,
 * 2 on cancel.
 */
public class GoogleLoginImpl implements ILogin {
    /**
     * Request code that marks the sign-in activity; onLoginResult ignores results with any other
     * code.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Status treated as a user cancel when it comes inside an ApiException.
     */
    private static final int STATUS_CANCELED = 12501;
    private String webClientId = "";
    private String androidClientId = "";
    private GoogleSignInClient client;

    @Override
    public boolean init(Context context, PayResult extra, PayCallback callback) {
        // the server's OAuth client (the one Play Games asks server access for) until game_ct_conf names one
        if (webClientId.isEmpty()) {
            webClientId = Ut.getMetaDataString(context, "com.welvaren.google.oauthclientid");
        }
        return true;
    }

    /**
     * Overrides both ids; a non-empty webId also stops init from reading the meta-data.
     */
    public void updateClientIds(String webId, String androidId) {
        webClientId = webId;
        androidClientId = androidId;
    }

    @Override
    public void login(Activity activity, PayResult extra, PayCallback callback) {
        // The id token is requested for whatever webClientId holds at this moment, so init or
        // updateClientIds should run first.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(webClientId)
                .requestEmail()
                .build();
        client = GoogleSignIn.getClient(activity, options);
        activity.startActivityForResult(client.getSignInIntent(), RC_SIGN_IN);
    }

    @Override
    public void logout() {
        // Without an earlier login there is no client, and nothing is signed out.
        if (client != null) {
            client.signOut();
        }
    }

    @Override
    public void onLoginResult(int requestCode, int resultCode, Intent data, PayCallback callback) {
        // With a null callback, the result is dropped unread.
        if (requestCode != RC_SIGN_IN || callback == null) {
            return;
        }
        // A canceled activity result is reported as a cancel before the intent is read.
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCallback(2, "google login cancel", new PayResult());
            return;
        }
        // Otherwise the intent is parsed. Success gives the id token, id and email; an
        // ApiException with the cancel status is code 2; any other failure is code 1 with the
        // exception's message.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        if (task.isSuccessful()) {
            GoogleSignInAccount account = task.getResult();
            callback.onCallback(0, "google login success", new PayResult()
                    .put("googleLoginToken", account.getIdToken())
                    .put("googleUserId", account.getId())
                    .put("googleEmail", account.getEmail()));
        } else if (task.getException() instanceof ApiException
                && ((ApiException) task.getException()).getStatusCode() == STATUS_CANCELED) {
            callback.onCallback(2, "google login cancel", new PayResult());
        } else {
            callback.onCallback(1, String.valueOf(task.getException().getMessage()), new PayResult());
        }
    }

    public void release() {
        client = null;
    }
}
