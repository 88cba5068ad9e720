// Stand-in for Facebook Login (com.facebook.login.LoginManager): no Facebook app or server here.
// A login completes at once for this device's user (an id made once per process), with a new token
// that holds the permissions asked for, and is handed to the callback registered for it.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static final String USER_ID = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits() % 1000000000000000L));
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> loginCallback) {
        callback = loginCallback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (callback == null) {
            return;
        }
        if (!FacebookSdk.isInitialized()) {
            callback.onError(new FacebookException("The SDK has not been initialized"));
            return;
        }
        AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""),
                FacebookSdk.getApplicationId(), USER_ID, new LinkedHashSet<>(permissions));
        AccessToken.setCurrentAccessToken(token);
        callback.onSuccess(new LoginResult(token));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
