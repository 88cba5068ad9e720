/*
 * Runs a sign-in end to end under Robolectric. login starts an activity for result, and the test
 * launches the real SignInActivity with that intent. Its result code and data then go back through
 * onLoginResult with the original request code. With no web client id configured, the callback is
 * expected to get code 1.
 */
package com.welvaren.third.google.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.SignInActivity;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginImplTest {
    /**
     * Stays -1 until the callback fires, so the assertion fails if onLoginResult never answers.
     */
    private int code = -1;
    private final PayCallback callback = new PayCallback() {
        @Override
        public void onCallback(int c, String msg, PayResult r) {
            code = c;
        }
    };

    private void signIn(GoogleLoginImpl login) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        login.login(activity, null, callback);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(SignInActivity.class, started.intent).setup().get();
        Intent data = shadowOf(screen).getResultIntent();
        login.onLoginResult(started.requestCode, shadowOf(screen).getResultCode(), data, callback);
    }

    @Test
    public void signInWithoutAWebClientIdFails() {
        signIn(new GoogleLoginImpl());
        assertEquals(1, code);
    }
}
