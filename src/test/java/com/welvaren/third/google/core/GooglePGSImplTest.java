/*
 * Checks GooglePGSImpl's silent sign-in in two states. Before init it must fail with a fixed
 * message. After init it must succeed with a non-empty auth code and session id, and no failure
 * may follow later.
 */
package com.welvaren.third.google.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GooglePGSImplTest {

    @Test
    public void silentSignInAnswersAnAuthCodeForTheOAuthClientAndASession() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GooglePGSImpl pgs = new GooglePGSImpl();
        // Slots 0 and 1 hold the success values and slot 2 the failure message; an array is used
        // because the anonymous callback can only capture effectively final locals.
        final String[] answer = new String[3];
        GooglePGSImpl.PGSLoginCallback callback = new GooglePGSImpl.PGSLoginCallback() {
            @Override
            public void onSuccess(String authCode, String sessionId) {
                answer[0] = authCode;
                answer[1] = sessionId;
            }

            @Override
            public void onFailure(String message) {
                answer[2] = message;
            }
        };
        pgs.signInSilently(callback);
        assertEquals("GamesSignInClient not initialized", answer[2]);

        // Cleared so that a failure from the second call isn't hidden by the message left from the
        // first.
        answer[2] = null;
        assertTrue(pgs.init(activity, null, null));
        pgs.signInSilently(callback);
        assertNull(answer[2]);
        assertFalse(answer[0].isEmpty());
        assertFalse(answer[1].isEmpty());
        // Advances the main looper by 11 seconds so any failure the client posts on a delay would
        // run now; none is expected.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        assertNull(answer[2]);
    }
}
