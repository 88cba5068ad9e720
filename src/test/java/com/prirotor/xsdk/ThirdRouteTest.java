/*
 * Drives the third-party work through the same entry points the game and the player use, reusing
 * SdkAdapterJobsTest's setup, teardown and StartCommand host. Each test first reaches a guest
 * login through startLoggedIn. It then calls SdkAdapter or FNSDK.invoke and runs host.settle so
 * that queued work finishes. It checks what landed in the AppsFlyer, Facebook and Firebase event
 * logs, in Unity messages read through SdkAdapterJobsTest.only and events, in the host's recorded
 * intents and server requests, or on screen. The hw helper keeps each FNSDK callback's outcome in
 * answer, so assertions read the most recent callback.
 */
package com.prirotor.xsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The third-party jobs as the game and the user run them: SdkAdapter, FN hw_api_*, the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ThirdRouteTest {
    /**
     * jobs is a plain instance rather than a rule, so its setUp and tearDown are forwarded below;
     * every test starts from what SdkAdapterJobsTest.setUp prepares.
     */
    final SdkAdapterJobsTest jobs = new SdkAdapterJobsTest();
    /**
     * Read from jobs at construction, so this is the same StartCommand that jobs.setUp prepares;
     * reassigning jobs.host later would not reach this field.
     */
    final StartCommand host = jobs.host;
    /**
     * Slot 0 holds the last callback's type_shared value, or null when it had no data, and slot 1
     * its message; a call whose callback never runs leaves the previous values in place.
     */
    final String[] answer = new String[2];

    @Before
    public void setUp() throws Exception {
        jobs.setUp();
    }

    @After
    public void tearDown() throws Exception {
        jobs.tearDown();
    }

    /** Started, agreed and logged in as the guest. */
    void startLoggedIn() throws Exception {
        // The order matters: login shows its screen only after settle runs the queued work, and
        // only then can the tap find the guest entry.
        jobs.startAgreed();
        SdkAdapter.login();
        host.settle();
        host.tap("進入遊戲");
        // Every test relies on this single 1002 message carrying Status 1 before it goes on.
        assertEquals(1, SdkAdapterJobsTest.only(1002).getInt("Status"));
    }

    /**
     * Keys and values alternate, so hw(api, "k", "v") puts k=v; an odd count throws
     * ArrayIndexOutOfBoundsException when it reads the last key's value.
     */
    void hw(String api, String... keyValues) throws Exception {
        FNParam params = new FNParam();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        FNSDK.invoke(api, params, (code, msg, back) -> {
            answer[0] = back == null ? null : back.get("type_shared");
            answer[1] = msg;
        });
        // settle runs posted work, so a callback that fires asynchronously has filled answer
        // before the caller checks it.
        host.settle();
    }

    /** A person's pause before the next tap (the login screen drops double taps). */
    void pause() {
        // Moves the Robolectric clock forward without real sleeping, so the wait costs no test
        // time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    }

    /**
     * Checks every window the host reports, not just the top one, and collects each one's views
     * through StartCommand.visible.
     */
    boolean shows(String text) {
        for (View root : host.windows()) {
            for (View view : StartCommand.visible(root, new ArrayList<>())) {
                // Only a TextView whose whole text equals text counts; a partial match does not.
                if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the public name field of each event by reflection, so one helper serves the event
     * types of all three SDKs; an event without that field throws NoSuchFieldException.
     */
    static List<String> names(List<?> events, int from) throws Exception {
        List<String> names = new ArrayList<>();
        // from is usually a size taken before the test, so events logged by earlier steps are
        // skipped.
        for (Object e : events.subList(from, events.size())) {
            names.add((String) e.getClass().getField("name").get(e));
        }
        return names;
    }

    @Test
    public void theGameLogsReachAppsFlyerFacebookAndFirebase() throws Exception {
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        // The three log sizes are taken before anything runs, so the name checks below only see
        // events this test caused.
        int af = AppsFlyerLib.getInstance().getLoggedEvents().size();
        int fb = AppEventsLogger.getLoggedEvents().size();
        int fa = firebase.getLoggedEvents().size();
        startLoggedIn();
        // This role submission is the step that the role_login name expected below in all three
        // logs relies on.
        SdkAdapter.submitGameInfo("{\"roleId\":\"r1\",\"uid\":\"x_u1\",\"roleName\":\"Hero\",\"roleLevel\":\"3\","
                + "\"zoneId\":\"1\",\"zoneName\":\"S1\",\"dataType\":\"1\"}");
        // _not_has_cb true asks for no reply to Unity; the contentEvent name is expected to reach
        // each log unchanged.
        SdkAdapter.commonAction("{\"_common_event_\":\"AF_LOG\",\"_not_has_cb\":\"true\",\"zSid\":\"1\",\"contentEvent\":\"af_level_5\"}");
        SdkAdapter.commonAction("{\"_common_event_\":\"DELIVER_FINISH_LOG\",\"_not_has_cb\":\"true\",\"zSid\":\"2\","
                + "\"amount\":\"4.99\",\"orderid\":\"o-1\"}");
        host.settle();
        hw("hw_api_logFinishGuide", "hw_param_logFinishGuide_contentId", "c1");

        // containsAll ignores order and extra entries, so other events the SDKs log in between do
        // not break the check.
        List<String> expected = Arrays.asList("login", "role_login", "af_level_5", "finish_guide");
        assertTrue(names(AppsFlyerLib.getInstance().getLoggedEvents(), af).containsAll(expected));
        assertTrue(names(AppEventsLogger.getLoggedEvents(), fb).containsAll(expected));
        assertTrue(names(firebase.getLoggedEvents(), fa).containsAll(expected));
        // lastIndexOf runs over the whole AppsFlyer log from index 0, so the index lines up with
        // getLoggedEvents; if no af_purchase was logged it returns -1 and get throws.
        AppsFlyerLib.LoggedEvent purchase = AppsFlyerLib.getInstance().getLoggedEvents().get(
                names(AppsFlyerLib.getInstance().getLoggedEvents(), 0).lastIndexOf("af_purchase"));
        // The amount and order id sent with DELIVER_FINISH_LOG must arrive as the af_revenue and
        // af_order_id values, still as strings.
        assertEquals("4.99", purchase.values.get("af_revenue"));
        assertEquals("o-1", purchase.values.get("af_order_id"));
        assertTrue(names(AppEventsLogger.getLoggedEvents(), fb).contains("fb_mobile_purchase"));
        assertTrue(names(firebase.getLoggedEvents(), fa).contains("purchase"));
    }

    @Test
    public void googleFacebookAndVkSignInFromTheLoginScreenAndCancelBackToIt() throws Exception {
        startLoggedIn();
        // Each row holds the login-screen button, the text its sign-in page shows, and the suffix
        // that the created account's username must end with.
        String[][] logins = {{"Google", "Continue", "@google"}, {"Facebook", "Continue", "@facebook"}, {"VK", "Allow", "@vk"}};
        for (String[] login : logins) {
            // Every round starts again from accountSwitch, so the loop also checks that the
            // previous round's login leaves the switch path usable.
            SdkAdapter.accountSwitch();
            host.settle();
            host.tap("切換帳號");
            pause();
            host.tap(login[0]);
            assertTrue(login[0], shows(login[1]));
            // Backing out of the sign-in page must return to SActivity with its account login
            // screen, not end the flow.
            host.back();
            assertEquals(login[0], SActivity.class, host.top().activity().getClass());
            assertTrue(login[0], shows("帳號登入"));

            // Clearing Unity messages here lets only(1002) see this round's result instead of the
            // login that startLoggedIn made.
            UnityPlayer.messages.clear();
            // The same button was tapped moments ago, so a pause is needed or the tap would be
            // dropped.
            pause();
            host.tap(login[0]);
            host.tap(login[1]);
            JSONObject done = SdkAdapterJobsTest.only(1002);
            assertEquals(login[0], 1, done.getInt("Status"));
            boolean known = false;
            // The sign-in counts only if some server account has the uid sent to Unity and a
            // username ending in the row's suffix; |= keeps any single match.
            for (stubserver.WelvarenServer.Account account : host.welvaren.accounts.values()) {
                known |= account.suid.equals(done.getString("uid")) && account.username.endsWith(login[2]);
            }
            assertTrue(login[0] + " account " + done, known);
        }
    }

    @Test
    public void firebaseTokenPushAndPlayGamesScreens() throws Exception {
        startLoggedIn();
        // _not_has_cb false this time, so a 1101 reply carrying the token is expected.
        SdkAdapter.commonAction("{\"_common_event_\":\"FIRE_BASE_TOKEN\",\"_not_has_cb\":\"false\",\"zSid\":\"5\"}");
        host.settle();
        JSONObject token = SdkAdapterJobsTest.only(1101);
        assertEquals(1, token.getInt("Status"));
        // The token sent to Unity must equal the result of the FirebaseMessaging token task.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), token.getString("firebaseToken"));

        // The test only checks that the customize.php request was sent after the push; it does not
        // check the request body.
        host.push("{\"push_msg_id\":\"m-7\",\"push_campaign\":\"winter\",\"push_send_time\":\"1700000000\"}");
        assertTrue(host.welvaren.requests.toString(), host.welvaren.requests.contains("/psgw/dcs/service/sdk/customize.php"));

        // host.asked.intent is read right after each call because each call records its own
        // request there in turn.
        hw("hw_api_pgsShowAchievements");
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", host.asked.intent.getAction());
        hw("hw_api_pgsShowLeaderBoard", "hw_param_pgs_leaderboard_id", "board_1");
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD", host.asked.intent.getAction());
        assertEquals("board_1", host.asked.intent.getStringExtra("leaderboardId"));
    }

    @Test
    public void shareToFacebookAndVkAndJoinTheVkGroup() throws Exception {
        startLoggedIn();
        // The share dialog is opened with role and server ids; the tap then picks the network, and
        // answer holds that network's type_shared value and message.
        hw("hw_api_fbShowShareDialog", "hw_param_fb_roleId", "r1", "hw_param_fb_serverId", "1");
        host.tap("Facebook");
        assertEquals("facebook", answer[0]);
        assertEquals("fb share success", answer[1]);

        hw("hw_api_fbShowShareDialog", "hw_param_fb_roleId", "r1", "hw_param_fb_serverId", "1");
        host.tap("VK");
        assertEquals("vk", answer[0]);
        assertEquals("share page opened", answer[1]);

        // With a null callback, the only thing checked is the view activity started for the group
        // page, whose address is built from the group id.
        FNSDK.invoke("hw_api_joinVKGroup", new FNParam().put("hw_param_vk_group_id", "1234"), null);
        assertEquals("https://vk.com/club1234", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getDataString());
    }

    @Test
    public void theGameSharesToTheNetworkItNamesAndHearsItsOutcome() throws Exception {
        startLoggedIn();
        // share is deliberately left open; each call appends shareTo, and a link when needed, and
        // then closes the JSON.
        String share = "{\"shareType\":\"link\",\"title\":\"Join me\",\"desc\":\"Epic raid tonight\",\"roleId\":\"r77\",\"serverId\":\"3\",";
        SdkAdapter.shareTo(share + "\"shareTo\":\"facebook\"}");
        host.settle();
        // Without a link, the Facebook share reports Private1 -1 in its 3013 event.
        assertEquals(-1, SdkAdapterJobsTest.only(3013).getInt("Private1"));

        SdkAdapter.shareTo(share + "\"shareTo\":\"facebook\",\"link\":\"https://game.example/invite/r77\"}");
        host.settle();
        // events(1000, 3013) lists every such event in order, so index 1 is this second share and
        // index 2 below is the third.
        assertEquals(1, SdkAdapterJobsTest.events(1000, 3013).get(1).getInt("Private1"));
        // The FacebookShare log line must end with the link followed by the quoted description.
        assertTrue(ShadowLog.getLogsForTag("FacebookShare").get(0).msg.endsWith("https://game.example/invite/r77 \"Epic raid tonight\""));

        // There is no settle after the VK share, so its event and the started activity must
        // already exist when this call returns.
        SdkAdapter.shareTo(share + "\"shareTo\":\"vk\",\"link\":\"https://game.example/invite/r77\"}");
        assertEquals(1, SdkAdapterJobsTest.events(1000, 3013).get(2).getInt("Private1"));
        // The share page address carries url, title and description percent-encoded, with spaces
        // as %20.
        assertEquals("https://vk.com/share.php?url=https%3A%2F%2Fgame.example%2Finvite%2Fr77&title=Join%20me&description=Epic%20raid%20tonight",
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getDataString());
    }
}
