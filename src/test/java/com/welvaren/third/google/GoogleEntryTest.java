package com.welvaren.third.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvaren.third.ThirdSdkConfig;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoogleEntryTest {
    private int code = -1;
    private PayResult result;

    @Test
    public void theListedGoogleEntryAnswersTheFirebaseTokenAndTakesEvents() {
        Application app = RuntimeEnvironment.getApplication();
        ThirdSdkConfig.init(app);
        GoogleEntry google = GoogleEntry.getInstance();
        google.getFirebaseToken(new PayCallback() {
            @Override
            public void onCallback(int c, String msg, PayResult r) {
                code = c;
                result = r;
            }
        });
        assertEquals(0, code);
        assertFalse(result.get("firebaseToken").isEmpty());

        google.initEvent(app);
        google.logEvent(app, "tutorial_complete", new PayResult().put("step", "3"));
        FirebaseAnalytics.LoggedEvent last = FirebaseAnalytics.getInstance(app).getLoggedEvents()
                .get(FirebaseAnalytics.getInstance(app).getLoggedEvents().size() - 1);
        assertEquals("tutorial_complete", last.name);
        assertEquals("3", last.params.getString("step"));
        assertTrue(google.isUsePGS());
    }
}
