/*
 * Facebook read-permission login that registers a result listener on the shared LoginManager
 * before starting the flow. Answers go to the caller's callback, and init does no setup.
 */
package com.welvaren.third.fb.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.welvaren.third.base.interfaces.ILogin;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.fb.FacebookEntry;

import java.util.Collections;

/**
 * Facebook login: code 0 with facebookLoginToken/facebookUserId, 1 on error, 2 on cancel.
 * The result arrives through FacebookEntry's CallbackManager.
 */
public class FacebookLoginImpl implements ILogin {

    @Override
    public boolean init(Context context, PayResult extra, PayCallback callback) {
        return true;
    }

    @Override
    public void login(Activity activity, PayResult extra, final PayCallback callback) {
        // The listener is tied to FacebookEntry's CallbackManager, so the outcome reaches it only
        // once the host activity passes its activity results to that manager.
        LoginManager.getInstance().registerCallback(FacebookEntry.getInstance().getCallbackManager(),
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult result) {
                        if (callback != null) {
                            // Both the token and the user id come from the access token in the
                            // result.
                            callback.onCallback(0, "fb login success", new PayResult()
                                    .put("facebookLoginToken", result.getAccessToken().getToken())
                                    .put("facebookUserId", result.getAccessToken().getUserId()));
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCallback(2, "fb login cancel", new PayResult());
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        if (callback != null) {
                            callback.onCallback(1, error.getMessage(), new PayResult());
                        }
                    }
                });
        // Only the public_profile permission is asked for. The call must come after the
        // registration above so that the result has a listener.
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    @Override
    public void logout() {
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onLoginResult(int requestCode, int resultCode, Intent data, PayCallback callback) {
    }
}
