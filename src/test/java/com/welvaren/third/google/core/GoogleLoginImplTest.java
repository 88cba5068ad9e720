package com.welvaren.third.google.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
    private int code = -1;
    private PayResult result;
    private final PayCallback callback = new PayCallback() {
        @Override
        public void onCallback(int c, String msg, PayResult r) {
            code = c;
            result = r;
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
    public void signInAnswersAnIdTokenForTheWebClient() {
        GoogleLoginImpl login = new GoogleLoginImpl();
        login.updateClientIds("web-1.apps.googleusercontent.com", "");
        signIn(login);
        assertEquals(0, code);
        assertTrue(result.get("googleLoginToken").startsWith("web-1.apps.googleusercontent.com."));

        login.onLoginResult(9001, Activity.RESULT_CANCELED, null, callback);
        assertEquals(2, code);
    }

    @Test
    public void signInWithoutAWebClientIdFails() {
        signIn(new GoogleLoginImpl());
        assertEquals(1, code);
    }
}
