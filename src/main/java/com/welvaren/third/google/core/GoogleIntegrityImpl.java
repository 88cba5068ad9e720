/*
 * Sets up Firebase App Check with the Play Integrity provider and fetches its token on request.
 * init must run first so that token requests use that provider.
 */
package com.welvaren.third.google.core;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appcheck.AppCheckToken;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import com.welvaren.third.base.interfaces.IPurchase;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;

/**
 * Firebase App Check with Play Integrity: the token comes under google_integrity_token (code 0),
 * any failure is code 1.
 */
public class GoogleIntegrityImpl implements IPurchase {

    @Override
    public boolean init(Context context, PayResult extra, PayCallback callback) {
        // A null context fails at once, before the provider is installed and without calling back.
        if (context == null) {
            return false;
        }
        FirebaseAppCheck.getInstance().installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory.getInstance());
        if (callback != null) {
            callback.onCallback(0, "app check ready", new PayResult());
        }
        return true;
    }

    public void getIntegrityToken(Context context, final PayCallback callback) {
        // false asks for the cached token while it is still valid rather than forcing a fresh one.
        FirebaseAppCheck.getInstance().getAppCheckToken(false).addOnCompleteListener(new OnCompleteListener<AppCheckToken>() {
            @Override
            public void onComplete(Task<AppCheckToken> task) {
                if (callback == null) {
                    return;
                }
                if (task.isSuccessful()) {
                    callback.onCallback(0, "success", new PayResult().put("google_integrity_token", task.getResult().getToken()));
                } else {
                    // If the exception has no message, the callback gets the text "null".
                    callback.onCallback(1, String.valueOf(task.getException().getMessage()), new PayResult());
                }
            }
        });
    }
}
