/*
 * Contract for a login part: login starts the flow and reports through the callback, onLoginResult
 * takes forwarded activity results, and logout ends the session.
 */
package com.welvaren.third.base.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;

/**
 * Login part of a third-party SDK.
 */
public interface ILogin {
    boolean init(Context context, PayResult extra, PayCallback callback);

    void login(Activity activity, PayResult extra, PayCallback callback);

    void logout();

    void onLoginResult(int requestCode, int resultCode, Intent data, PayCallback callback);
}
