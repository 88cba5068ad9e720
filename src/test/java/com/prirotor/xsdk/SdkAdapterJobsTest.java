/*
 * Runs the SDK's non-payment jobs through a StartCommand host that simulates the launcher
 * activity, its dialogs, and stub Welvaren and NSdk servers. Tests drive the host by calling
 * SdkAdapter directly or by text commands such as login, tap and input. Every answer the SDK gives
 * the game is recorded in UnityPlayer.messages. events() and only() flatten those raw messages
 * into JSON objects, selected by SdkType and EventType. startAgreed() is the shared prefix: start,
 * accept the privacy screen, init, settle, and require one successful 1001.
 */
package com.prirotor.xsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.JsonObject;
import com.prirotor.util.ToolKit;
import com.tordetix.nsdk.NSdk;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The start, permission, notch, getter, account and exit jobs as the game and the user run them, from the launcher activity on. */
@RunWith(RobolectricTestRunner.class)
public class SdkAdapterJobsTest {
    /**
     * The 10001 here reappears in the expected channel string ssjj_overseas@0@10001.
     */
    static final String INIT = "{\"appId\":\"10001\",\"appKey\":\"demoappkey10001\"}";
    /**
     * Each test instance owns its host; the stub servers are reached through host.welvaren and
     * host.nsdk.
     */
    final StartCommand host = new StartCommand();

    @Before
    public void setUp() throws Exception {
        // NSdk and its parts live as long as the process: each test starts as a new process would.
        StartCommand.newProcess();
        // Clears the shared message list so events from earlier tests are never counted.
        UnityPlayer.messages.clear();
        host.freePorts = true;
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    /** The game's events of one type: {Status, Private1, Message, extras...}. */
    static List<JSONObject> events(int sdkType, int eventType) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        // Iterates while holding the list's monitor, so it does not interleave with code that
        // appends while holding the same lock.
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                // Each message is a String[] whose third element is the JSON payload; BaseData
                // inside it is itself a JSON string.
                JSONObject msg = new JSONObject(m[2]);
                JSONObject base = new JSONObject(msg.getString("BaseData"));
                if (msg.getInt("SdkType") == sdkType && base.getInt("EventType") == eventType) {
                    // ExtraData is optional; when it is missing, the event holds only the base
                    // keys.
                    JSONObject event = new JSONObject(msg.optString("ExtraData", "{}"));
                    for (String key : new String[]{"Status", "Private1", "Message"}) {
                        // opt gives null for an absent key, and org.json's put with null removes
                        // the key, so absent base fields stay absent.
                        event.put(key, base.opt(key));
                    }
                    found.add(event);
                }
            }
        }
        return found;
    }

    static JSONObject only(int eventType) throws Exception {
        // Considers SdkType 1000 only, and fails unless exactly one event of the type arrived,
        // which catches duplicate answers.
        List<JSONObject> found = events(1000, eventType);
        assertEquals("events " + eventType, 1, found.size());
        return found.get(0);
    }

    void startAgreed() throws Exception {
        host.start();
        // The privacy screen must be accepted before init can be answered. settle then lets the
        // queued work run before 1001 is read.
        host.tap("同意");
        SdkAdapter.init(INIT);
        host.settle();
        assertEquals(1, only(1001).getInt("Status"));
    }

    @Test
    public void startAnswersInitAfterThePrivacyScreen() throws Exception {
        host.start();
        // 4001 arrives at start, before any consent.
        assertEquals(1, only(4001).getInt("Status"));
        SdkAdapter.init(INIT);
        host.settle();
        assertTrue("deferred while the privacy screen waits", events(1000, 1001).isEmpty());

        host.tap("同意");
        JSONObject init = only(1001);
        assertEquals(1, init.getInt("Status"));
        // Private1 10 goes with a successful init answer.
        assertEquals(10, init.getInt("Private1"));
        assertEquals("ssjj_overseas@0@10001", init.getString("channel"));
        assertEquals("3.1.8.40.6", init.getString("sdkVersion"));
    }

    @Test
    public void activityResultsAndNewIntentsReachTheGame() throws Exception {
        startAgreed();
        Activity activity = host.top().activity();
        // Starts a GET_CONTENT picker for result. The id from the input comes back in the event,
        // so replies can be matched to requests.
        ToolKit.SelectPhoto("{\"id\":5}");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A cancelled pick is expected as SdkType 11, event 1, with Status 1.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        JSONObject photo = events(11, 1).get(0);
        assertEquals("5", photo.getString("id"));
        assertEquals(1, photo.getInt("Status"));
        // a picked 1800x900 image comes back at a sample size of 3, as a JPEG in the cache
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(1800, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ToolKit.SelectPhoto("{\"id\":6}");
        pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        photo = events(11, 1).get(1);
        assertEquals(0, photo.getInt("Status"));
        Bitmap cached = BitmapFactory.decodeFile(photo.getString("file"));
        // 600 is the 1800-pixel width divided by that sample size of 3.
        assertEquals(600, cached.getWidth());

        // Delivers a new intent to the running activity; getIntentData must return JSON that holds
        // its from extra.
        host.top().controller.newIntent(new Intent().putExtra("from", "push"));
        assertEquals("push", new JSONObject(SdkAdapter.getIntentData()).getString("from"));
    }

    @Test
    public void cutoutAnswersItsTopSize() throws Exception {
        // Set before start so the activity sees the cutout. Event 2001 reports that a cutout
        // exists, and 2002 reports its height as the string "80".
        host.cutoutPx = 80;
        startAgreed();
        SdkAdapter.hasCutout();
        host.settle();
        assertEquals("1", only(2001).getString("_hasCutout"));
        assertEquals("80", only(2002).getString("_top"));
    }

    @Test
    public void permissionsAreAskedAndAnswered() throws Exception {
        startAgreed();
        host.tap("Deny"); // the app's own notification request, made by its fragment at the start
        String phone = Manifest.permission.READ_PHONE_STATE;
        assertEquals(PackageManager.PERMISSION_DENIED, SdkAdapter.hasPermission(phone));
        // Code 7 is echoed back in event 5000 so the request can be matched. Result "0" equals
        // PERMISSION_GRANTED.
        SdkAdapter.requestPermission("{\"Code\":7,\"Permission\":\"" + phone + "\"}");
        host.settle();
        host.tap("Allow");
        JSONObject result = only(5000);
        assertEquals("7", result.getString("Code"));
        assertEquals("0", result.getString("Result"));
        assertEquals(PackageManager.PERMISSION_GRANTED, SdkAdapter.hasPermission(phone));

        // An explanation dialog whose positive button carries the given text comes before the
        // system prompt. Status 1 in 1102 follows the grant.
        SdkAdapter.checkPermissions("{\"permissions\":\"android.permission.CAMERA\",\"explainPositiveBtnText\":\"Go on\"}");
        host.settle();
        host.tap("Go on");
        host.tap("Allow");
        assertEquals(1, only(1102).getInt("Status"));
    }

    @Test
    public void tlogEventIsReported() throws Exception {
        startAgreed();
        SdkAdapter.onTLogEvent("{\"eventName\":\"level_up\"}");
        host.settle();
        // The event name is only reported; success comes back as 4002 with Status 1.
        assertEquals(1, only(4002).getInt("Status"));
    }

    @Test
    public void gettersAnswerTheGame() throws Exception {
        startAgreed();
        assertEquals("ssjj_overseas@0@10001", SdkAdapter.getChannel());
        assertEquals("3.1.8.40.6", SdkAdapter.getSdkVersion());
        // Five fields joined by a pipe; split takes a regex, so the pipe is escaped.
        assertEquals(5, SdkAdapter.getExt().split("\\|").length);
        assertEquals("en", new JSONObject(SdkAdapter.getLanguage("")).getString("language"));
        assertEquals(Build.VERSION.SDK_INT, SdkAdapter.getOsVersion(""));
        String imei = SdkAdapter.getIMEI();
        // The generated IMEI has the autoimei prefix and must not change between calls.
        assertTrue(imei.startsWith("autoimei"));
        assertEquals(imei, SdkAdapter.getIMEI());
        // Answers through event 3022 instead of a return value.
        SdkAdapter.getLanguageCode("");
        assertEquals("en", only(3022).getString("langcode"));
    }

    @Test
    public void exitConfirmedClosesTheGame() throws Exception {
        startAgreed();
        SdkAdapter.exit();
        host.settle();
        host.tap("Exit");
        JSONObject exit = only(1005);
        assertEquals(1, exit.getInt("Status"));
        // Private1 50 marks the confirmed exit; an empty stack means the activity finished.
        assertEquals(50, exit.getInt("Private1"));
        assertTrue(host.stack.isEmpty());
    }

    /**
     * Role data as the game sends it (0 select server, 1 enter game, 2 create role, 3 level) reaches
     * the NSdk server and, through the account SDK, its event module.
     */
    @Test
    public void submitGameInfoReachesTheServerAndEvents() throws Exception {
        startAgreed();
        host.command("login");
        host.command("tap 進入遊戲");
        // Records the log size first, so only events from these four submissions are inspected.
        int before = AppsFlyerLib.getInstance().getLoggedEvents().size();
        for (int type = 0; type < 4; type++) {
            // dataType runs from 0 to 3 with roleLevel type+1, so the last call sends level 4,
            // which matches role_level_4.
            SdkAdapter.submitGameInfo("{\"roleId\":\"r1\",\"uid\":\"x_u1\",\"roleName\":\"Hero\",\"roleLevel\":\"" + (type + 1)
                    + "\",\"zoneId\":\"1\",\"zoneName\":\"S1\",\"dataType\":\"" + type + "\"}");
            host.settle();
        }
        // The key u1/r1 shows that the stub stores roles under the uid without its x_ prefix, plus
        // the role id.
        JsonObject role = host.nsdk.roles.get("u1/r1");
        assertNotNull(host.nsdk.roles.toString(), role);
        assertEquals("Hero", role.get("roleName").getAsString());
        List<String> events = new ArrayList<>();
        for (AppsFlyerLib.LoggedEvent e : AppsFlyerLib.getInstance().getLoggedEvents().subList(before, AppsFlyerLib.getInstance().getLoggedEvents().size())) {
            events.add(e.name);
        }
        for (String name : new String[]{"select_server", "role_login", "create_role", "role_level_4"}) {
            assertTrue(name + " in " + events, events.contains(name));
        }
    }

    /**
     * The game's login: the consent the game config asks for comes first (refusing it does not stop
     * the login), then the guest enters with the uid and the NSdk session. Switching to a newly
     * registered account and logging out both reach the game as 1003.
     */
    @Test
    public void loginSwitchAndLogoutReachTheGame() throws Exception {
        host.start();
        // Set after start but before login, so the consent step appears during login.
        host.welvaren.gameConfig.put("open_gl_cs_model", "yes");
        host.tap("同意");
        SdkAdapter.init(INIT);
        host.settle();
        host.command("login");
        // tapIn reports whether the button was found; refusing still leads on to the guest entry.
        assertTrue("consent asked", host.tapIn("拒絕"));
        host.settle();
        host.command("tap 進入遊戲");
        JSONObject login = only(1002);
        assertEquals(1, login.getInt("Status"));
        String guest = host.welvaren.accounts.values().iterator().next().suid;
        assertEquals(guest, login.getString("uid"));
        // The sid must be the session the NSdk stub issued for that uid.
        assertEquals(host.nsdk.sessions.get(guest), login.getString("sid"));

        // Cleared so only() sees just the switch's events.
        UnityPlayer.messages.clear();
        host.command("accountSwitch");
        host.command("tap 切換帳號");
        host.command("wait 1000");
        host.command("tap 註冊帳號");
        // Fields by position: account, password, then the password again.
        host.command("input #1 ann@example.com");
        host.command("input #2 secret1");
        host.command("input #3 secret1");
        host.command("tap 註冊");
        // Private1 60 marks the switch's 1003, and a new 1002 follows with the registered
        // account's suid.
        assertEquals(60, only(1003).getInt("Private1"));
        assertEquals(host.welvaren.accounts.get("ann@example.com").suid, only(1002).getString("uid"));

        UnityPlayer.messages.clear();
        // Logs out through NSdk directly rather than through SdkAdapter.
        NSdk.getInstance().logout(host.top().activity());
        host.settle();
        assertEquals(1, only(1003).getInt("Status"));
    }

    /** The activity ends while a login screen shows; in the next one the account screens show again. */
    @Test
    public void accountScreensShowAgainAfterTheActivityEnds() throws Exception {
        startAgreed();
        host.command("login");
        // Ends the activity while the login screen shows; the next activity needs init again
        // before login.
        host.command("restart");
        SdkAdapter.init(INIT);
        host.settle();
        host.command("login");
        host.command("accountSwitch");
        assertTrue("welcome back shows", host.tapIn("切換帳號"));
        host.settle();
    }

    /** A guest binds an account from the game (1101 with the account), then deletes it with its password (3003). */
    @Test
    public void guestBindsThenDeletesItsAccount() throws Exception {
        startAgreed();
        host.command("login");
        host.command("tap 進入遊戲");
        String guest = only(1002).getString("uid");
        // Opens the bind screen. The answer is a 1101 carrying the new userName and the guest's
        // unchanged suid.
        host.command("commonAction {\"_common_event_\":\"BIND_TEMP_ACCOUNT\",\"_not_has_cb\":\"false\",\"zSid\":\"1\"}");
        host.command("tap 綁定帳號");
        host.command("input #1 bob@example.com");
        host.command("input #2 secret2");
        host.command("input #3 secret2");
        host.command("tap 註冊");
        JSONObject bind = only(1101);
        assertEquals(1, bind.getInt("Status"));
        assertEquals("bob@example.com", bind.getString("userName"));
        assertEquals(guest, bind.getString("suid"));

        host.command("deleteAccount");
        // The password field is addressed by its hint text.
        host.command("input 請輸入密碼 secret2");
        host.command("tap 確認註銷");
        assertEquals(1, only(3003).getInt("Status"));
        // Deleting must remove the account from the stub server.
        assertNull(host.welvaren.accounts.get("bob@example.com"));
    }

    @Test
    public void commonActionAnswersEvenWithoutMsg() throws Exception {
        startAgreed();
        // The input has no msg field, yet the answer still echoes zSid and the event name.
        SdkAdapter.commonAction("{\"_common_event_\":\"GET_OVERSEAS_IP\",\"_not_has_cb\":\"false\",\"zSid\":\"3\"}");
        host.settle();
        JSONObject ip = only(1101);
        assertEquals(1, ip.getInt("Status"));
        assertEquals("3", ip.getString("zSid"));
        assertEquals("GET_OVERSEAS_IP", ip.getString("_common_event_"));

        // the channel's reply when getCfgData is not supported: an empty map
        UnityPlayer.messages.clear();
        // Code 1 with an empty map must still reach the game as Status 0.
        NSdk.getInstance().onCommonEventCallback(1, new HashMap<String, Object>());
        assertEquals(0, only(1101).getInt("Status"));
    }
}
