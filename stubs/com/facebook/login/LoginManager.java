// Stand-in for Facebook Login (com.facebook.login.LoginManager): no Facebook app or server here.
// A login opens FacebookActivity for this device's user (an id made once per process); its result,
// handed on by the CallbackManager, gives a new token that holds the permissions asked for to the
// callback registered for it, or cancels.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.UUID;

public class LoginManager {
    /** The request code of the login screen, as the SDK's. */
    public static final int LOGIN_REQUEST_CODE = 0xface;
    private static final LoginManager INSTANCE = new LoginManager();
    private static final String USER_ID = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits() % 1000000000000000L));
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> loginCallback) {
        callback = loginCallback;
        ((CallbackManager.Impl) callbackManager).register(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                finishLogin(resultCode, data);
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // With no callback registered, nothing opens here. Facebook Login starts the login anyway.
        if (callback == null) {
            return;
        }
        // An uninitialised SDK is reported to the callback here, while the Facebook SDK throws
        // instead.
        if (!FacebookSdk.isInitialized()) {
            callback.onError(new FacebookException("The SDK has not been initialized"));
            return;
        }
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions))
                .putExtra(FacebookActivity.EXTRA_USER_ID, USER_ID), LOGIN_REQUEST_CODE);
    }

    private void finishLogin(int resultCode, Intent data) {
        if (callback == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onCancel();
            return;
        }
        // the token names its user (before the dot), so that the game's server can tell whose it is
        String userId = data.getStringExtra(FacebookActivity.EXTRA_USER_ID);
        AccessToken token = new AccessToken(userId + "." + UUID.randomUUID().toString().replace("-", ""),
                FacebookSdk.getApplicationId(), userId,
                new LinkedHashSet<>(data.getStringArrayListExtra("permissions")));
        AccessToken.setCurrentAccessToken(token);
        callback.onSuccess(new LoginResult(token));
    }

    /**
     * Only the current token is cleared. Facebook Login also clears the current profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
