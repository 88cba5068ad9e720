/*
 * Drives NSdk's init, login, pay, common-event and lifecycle paths against a local NSdkServer,
 * with Robolectric running the main looper. setUp clears the singleton instances by reflection, so
 * each test gets a fresh NSdk. startInit then points PluginManager's "sdk" and "activity" entries
 * at TestChannel, which records every call in static lists and answers through the nsdk callbacks.
 * Server replies arrive off the main thread, so tests poll with waitFor, which idles the main
 * looper between checks. Most tests first run initAgreed, since login, pay and events expect an
 * initialised channel.
 */
package com.tordetix.nsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tordetix.nsdk.bean.NSAppInfo;
import com.tordetix.nsdk.bean.NSAntiAddictRet;
import com.tordetix.nsdk.bean.NSLoginResult;
import com.tordetix.nsdk.bean.NSPayInfo;
import com.tordetix.nsdk.bean.NSRealNameInfo;
import com.tordetix.nsdk.channel.AbstractChannelSdk;
import com.tordetix.nsdk.channel.ActivityLifecycleListener;
import com.tordetix.nsdk.privacy.AgreeSpan;
import com.tordetix.nsdk.privacy.WebViewDialog;
import com.tordetix.nsdk.tool.CommonEventDispatcher;
import com.tordetix.nsdk.tool.UserInfoHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.NSdkServer;

/**
 * NSdk's jobs through its own classes against the NSdk server stand-in: init with the privacy
 * screen, URL table, channel from PluginManager, login check, role submit, pay order signing,
 * common events and the lifecycle relay. The channel is a small test channel (see TestChannel).
 */
@RunWith(RobolectricTestRunner.class)
public class NSdkJobsTest {
    /**
     * Passed both to the server and to NSAppInfo; tests that change either side expect the server
     * to refuse the signed requests.
     */
    static final String GAME_ID = "10001";
    static final String APP_KEY = "demoappkey10001";

    /** A channel as sdkconf.xml would name it; it records what NSdk hands it. */
    public static class TestChannel extends AbstractChannelSdk implements ActivityLifecycleListener {
        /**
         * Static because NSdk creates the channel instance, not the test; setUp clears it. Entries
         * look like "init:10001", "login", "event:SET_LANGUAGE_EVENT", "startPay:<orderId>:<uid>"
         * or "onResume".
         */
        static final List<String> calls = new ArrayList<>();
        /**
         * The parameter maps handed to commonEvent, in call order, kept next to the matching
         * "event:" entries in calls.
         */
        static final List<HashMap<String, Object>> events = new ArrayList<>();
        /** The picked (and cropped) image the channel hands back. */
        static String image;

        @Override public void init(Activity a, Map<String, String> params, Bundle b) {
            // Records the appid that NSdk passes in, so the init test can check it reached the
            // channel as "init:10001".
            calls.add("init:" + params.get("appid"));
            // Code 10 is the init-success code that initAgreed and the other tests wait for in
            // initCodes.
            nsdk.onInitCallback(10, "ok", SDKState.Inited);
        }
        @Override public void login(Activity a) {
            calls.add("login");
            // Answers at once with code 20 and uid u42; the login tests expect the sid the game
            // finally sees to come from server.sessions, not from this result.
            nsdk.onLoginCallback(20, new NSLoginResult("u42", "channelToken", null, "ok", true), SDKState.Logined);
        }
        @Override public void commonEvent(Activity a, CommonEvent e, HashMap<String, Object> map) {
            calls.add("event:" + e);
            events.add(map);
            HashMap<String, Object> answer = new HashMap<>();
            if (e == CommonEvent.SET_LANGUAGE_EVENT) {
                // Echoes a copy of the request map with code 0, so the language test gets its
                // answer synchronously.
                nsdk.onCommonEventCallback(0, new HashMap<String, Object>(map));
            } else if (e == CommonEvent.PICK_IMAGE_EVENT || e == CommonEvent.CROP_IMAGE_EVENT) {
                // Pick and crop both answer with the same path, so one file carries the avatar
                // test through both steps.
                answer.put("imagePath", image);
                nsdk.onCommonEventCallback(0, answer);
            } else if (e == CommonEvent.UPLOAD_IMAGE_EVENT) {
                answer.put("imageId", "img1");
                answer.put("imageUrl", "http://127.0.0.1/img1.png");
                nsdk.onCommonEventCallback(0, answer);
            }
        }
        @Override protected void startPay(Activity a, NSPayInfo info, String orderId, String extend) {
            // The pay test splits this entry on ':' and takes index 1 as the order id, so it
            // relies on the id holding no colon.
            calls.add("startPay:" + orderId + ":" + info.uid);
        }
        @Override public void logout(Activity a) { }
        @Override public void reportAntiAddictExecute(NSAntiAddictRet r, long v) { }
        @Override public void reportEvent(Activity a, String n, NSLogType t, boolean o, int v) { }
        @Override public void queryChannelRealNameStatus(Activity a, NSRealNameInfo i) { }
        @Override public void onActivityResult(Activity a, int rq, int rs, Intent i) { }
        @Override public void onAttachedToWindow(Activity a) { }
        @Override public void onBackPressed(Activity a) { }
        @Override public void onConfigurationChanged(Activity a, Configuration c) { }
        @Override public void onDestroy(Activity a) { }
        @Override public void onNewIntent(Activity a, Intent i) { }
        /**
         * Only onPause and onResume of the lifecycle hooks are recorded;
         * lifecycleReachesTheChannelOnlyAfterInit checks just these two.
         */
        @Override public void onPause(Activity a) { calls.add("onPause"); }
        @Override public void onRequestPermissionsResult(Activity a, int r, String[] p, int[] g) { }
        @Override public void onRestart(Activity a) { }
        @Override public void onRestoreInstanceState(Activity a, Bundle b) { }
        @Override public void onResume(Activity a) { calls.add("onResume"); }
        @Override public void onSaveInstanceState(Activity a, Bundle b) { }
        @Override public void onStart(Activity a) { }
        @Override public void onStop(Activity a) { }
        @Override public void onWindowFocusChanged(Activity a, boolean f) { }
    }

    NSdkServer server;
    Activity activity;
    /**
     * Every code the init callback reports, in arrival order; 10 means the channel started, 11
     * means init failed.
     */
    final List<Integer> initCodes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Each listed class keeps its instance in a static field of its own type; nulling those
        // fields makes every getInstance build a new object for this test.
        for (Class<?> c : new Class<?>[]{NSdk.class, SdkConfig.class, PluginManager.class, ActivityDelegate.class,
                CommonEventDispatcher.class, UserInfoHolder.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only self-typed static fields are cleared; other statics such as the NSdkConfig
                // values are reset by hand just below.
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        NSdkConfig.sid = null;
        NSdkConfig.accountUrl = null;
        TestChannel.calls.clear();
        TestChannel.events.clear();
        // Port 0 lets the server pick a free port, which baseUrl reflects.
        server = new NSdkServer(0, GAME_ID, APP_KEY);
        server.start();
        // setup() takes the activity through create, start and resume, so dialogs can be shown on
        // it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms, so about 10 s, idling the main looper each round so posted
        // callbacks can run.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs anything posted after the last check; the assertion then fails the
        // test with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** NSdk.init as SActivity calls it, with the test channel in place of the asset's class. */
    void startInit(String appKey) throws Exception {
        NSAppInfo info = new NSAppInfo();
        info.appId = GAME_ID;
        info.appKey = appKey;
        // initUrl carries the server's base URL, so every later request made by init reaches the
        // test server.
        info.initUrl = server.baseUrl();
        NSdk.getInstance().init(activity, info, (code, msg) -> initCodes.add(code));
        // Confirms the configured plugin name was read during init before it is replaced below.
        assertEquals("com.prirotor.nsdk.ssjj_overseas.v3_1_8_40_6.SsjjOverseasNSdk",
                PluginManager.getInstance().pluginClassNames.get("sdk"));
        // Replaced right after init returns and before the looper is idled, so the channel created
        // later is TestChannel.
        PluginManager.getInstance().pluginClassNames.put("sdk", TestChannel.class.getName());
        PluginManager.getInstance().pluginClassNames.put("activity", TestChannel.class.getName());
    }

    Dialog waitForPrivacyDialog() throws InterruptedException {
        // Waits for a dialog that is both created and showing, not just the most recent one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The view showing exactly text, or a longer text holding it when text is in 《》. */
    static View find(View v, String text) {
        // Depth-first search, returning the first match in child order.
        String shown = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        // && binds before ||, so a view matches if its text equals text exactly, or if text starts
        // with 《 and appears inside it. "《用户协议》" thus finds the whole agreement paragraph, while
        // "同意" does not match the "不同意" button.
        if (shown != null && (shown.equals(text) || text.startsWith("《") && shown.contains(text))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The normal start: init, press 同意 on the consent screen, then wait for code 10.
     */
    void initAgreed() throws Exception {
        startInit(APP_KEY);
        Dialog privacy = waitForPrivacyDialog();
        find(privacy.getWindow().getDecorView(), "同意").performClick();
        waitFor(() -> initCodes.contains(10));
    }

    @Test
    public void initShowsPrivacyThenFetchesUrlTableAndStartsTheChannel() throws Exception {
        startInit(APP_KEY);
        Dialog privacy = waitForPrivacyDialog();
        // The 《》 form matches the long agreement text, so content is the paragraph holding the
        // policy names.
        View content = find(privacy.getWindow().getDecorView(), "《用户协议》");
        assertNotNull("policy names replace their codes", content);
        assertNotNull("the server's title", find(privacy.getWindow().getDecorView(), "用户协议与隐私保护"));
        // Nothing is reported to the game while the consent screen is still open.
        assertTrue(initCodes.isEmpty());

        find(privacy.getWindow().getDecorView(), "同意").performClick();
        waitFor(() -> initCodes.contains(10));

        // After consent, accountUrl is expected to come from the server's URL table, as the base
        // URL plus "/nweb".
        assertEquals(server.baseUrl() + "/nweb", NSdkConfig.accountUrl);
        assertTrue(TestChannel.calls.contains("init:10001"));
        // The accepted policy version "1" is expected under "version" in the versionfile
        // preferences.
        assertEquals("1", activity.getSharedPreferences("versionfile", 0).getString("version", ""));
    }

    @Test
    public void policyLinkOpensItsPage() throws Exception {
        startInit(APP_KEY);
        Dialog privacy = waitForPrivacyDialog();
        TextView content = (TextView) find(privacy.getWindow().getDecorView(), "《隐私政策》");
        // Each policy name in the paragraph carries an AgreeSpan; the one with key "2" is the
        // privacy policy link.
        AgreeSpan[] spans = ((Spanned) content.getText()).getSpans(0, content.length(), AgreeSpan.class);
        AgreeSpan privacyLink = null;
        for (AgreeSpan span : spans) {
            if ("2".equals(span.getKey())) {
                privacyLink = span;
            }
        }
        // If no span has key "2", privacyLink is still null here and the test fails on this call.
        privacyLink.onClick(content);
        // Lets the dialog that the click posted actually show before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page instanceof WebViewDialog);
        assertNotNull(find(page.getWindow().getDecorView(), "《隐私政策》"));
        assertEquals(server.baseUrl() + "/policy/privacy",
                shadowOf(findWebView(page.getWindow().getDecorView())).getLastLoadedUrl());
        // Opening the page is expected to store version "1" under that policy's key "2".
        assertEquals("1", activity.getSharedPreferences("versionfile", 0).getString("2", ""));
    }

    /**
     * Same depth-first walk as find, returning the first WebView found.
     */
    static android.webkit.WebView findWebView(View v) {
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void disagreeEndsTheAppAfterStoringTheChoice() throws Exception {
        startInit(APP_KEY);
        Dialog privacy = waitForPrivacyDialog();
        SecurityManager before = System.getSecurityManager();
        // checkExit turns System.exit into a SecurityException carrying the status.
        // checkPermission allows everything else, so the manager can be swapped back afterwards.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
            @Override public void checkPermission(Permission perm) { }
        });
        String exit = null;
        try {
            find(privacy.getWindow().getDecorView(), "不同意").performClick();
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            // Restored in finally so a failed click cannot leave the exit trap in place for later
            // code.
            System.setSecurityManager(before);
        }
        assertEquals("exit 0", exit);
        // Refusal is expected to store "-1" under "stats" and to report nothing to the game.
        assertEquals("-1", activity.getSharedPreferences("versionfile", 0).getString("stats", ""));
        assertTrue(initCodes.isEmpty());
    }

    @Test
    public void consentIsStoredUntilThePolicyVersionChanges() throws Exception {
        initAgreed();
        // a later start with the same policy version goes on without the screen
        tearDown();
        setUp();
        initCodes.clear();
        startInit(APP_KEY);
        waitFor(() -> initCodes.contains(10));
        Dialog last = ShadowDialog.getLatestDialog();
        // Either no dialog was created after the restart, or it is not showing.
        assertTrue(last == null || !last.isShowing());
        // a new version asks again
        tearDown();
        setUp();
        // A version other than the stored "1" is expected to bring the consent screen back.
        server.privacyVersion = "2";
        startInit(APP_KEY);
        assertTrue(waitForPrivacyDialog() instanceof com.tordetix.nsdk.privacy.PrivacyDialog);
    }

    @Test
    public void urlTableFailureEndsInitWith11() throws Exception {
        server.stop();
        // The server only knows "other-game", so requests signed for GAME_ID are turned down.
        server = new NSdkServer(0, "other-game", APP_KEY);
        server.start();
        // privacy is refused for the unknown game, so init goes straight to the URL table
        startInit(APP_KEY);
        waitFor(() -> initCodes.contains(11));
        // The URL table never arrived, so the account login URL is expected to stay empty.
        assertEquals("", NSdkConfig.getNSAccountLogin());
        assertFalse(TestChannel.calls.contains("init:10001"));
    }

    @Test
    public void missingChannelEndsInitWith11() throws Exception {
        startInit(APP_KEY);
        // Overrides the swap made in startInit with a class that cannot be loaded; after consent,
        // init is expected to report 11 instead of 10.
        PluginManager.getInstance().pluginClassNames.put("sdk", "no.such.Channel");
        find(waitForPrivacyDialog().getWindow().getDecorView(), "同意").performClick();
        waitFor(() -> initCodes.contains(11));
        assertFalse(initCodes.contains(10));
    }

    @Test
    public void loginIsCheckedWithTheServer() throws Exception {
        initAgreed();
        final List<NSLoginResult> results = new ArrayList<>();
        final List<Integer> codes = new ArrayList<>();
        // The callback records the code and result; the assertions below expect the sid from the
        // server's session for u42.
        NSdk.getInstance().login(activity, (code, r) -> { codes.add(code); results.add(r); });
        waitFor(() -> !codes.isEmpty());
        assertEquals(Integer.valueOf(20), codes.get(0));
        assertEquals("u42", results.get(0).uid);
        assertEquals(server.sessions.get("u42"), results.get(0).sid);
        // The same sid is expected to be kept in NSdkConfig.sid for later requests.
        assertEquals(NSdkConfig.sid, results.get(0).sid);
    }

    @Test
    public void aWrongAppKeyIsRefusedAtLogin() throws Exception {
        // The key no longer matches the server's, so each signed request fails.
        startInit("not-the-key");
        // the privacy request is refused too (bad sign), so init goes on without the screen
        waitFor(() -> initCodes.contains(10));
        final List<Integer> codes = new ArrayList<>();
        NSdk.getInstance().login(activity, (code, r) -> codes.add(code));
        waitFor(() -> !codes.isEmpty());
        // Login is expected to fail with 21, and the server creates no session.
        assertEquals(Integer.valueOf(21), codes.get(0));
        assertTrue(server.sessions.isEmpty());
    }

    @Test
    public void captchaWrongCodeKeepsTheDialogRightCodeLogsIn() throws Exception {
        initAgreed();
        // From here on the server asks for a captcha before accepting the login.
        server.captchaRequired = true;
        final List<Integer> codes = new ArrayList<>();
        NSdk.getInstance().login(activity, (code, r) -> codes.add(code));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CodeVerifyDialog);
        CodeVerifyDialog dialog = (CodeVerifyDialog) ShadowDialog.getLatestDialog();
        String first = server.captchas.get("u42");
        // reload gives a new code
        dialog.refreshCallback.onRefresh();
        // Waits until the stored code for u42 has changed or been removed, showing that the
        // refresh reached the server.
        waitFor(() -> !first.equals(server.captchas.get("u42")) || server.captchas.get("u42") == null);
        String code = server.captchas.get("u42");
        EditText input = dialog.codeInput;
        // Picks a code that is surely wrong: "0001" if the real one is "0000", otherwise "0000".
        input.setText(code.equals("0000") ? "0001" : "0000");
        find(dialog.getWindow().getDecorView(), "发送").performClick();
        // A fixed half second with idling instead of waitFor, because the expected outcome is that
        // nothing happens.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(codes.isEmpty());
        assertTrue(dialog.isShowing());

        input.setText(code);
        find(dialog.getWindow().getDecorView(), "发送").performClick();
        waitFor(() -> !codes.isEmpty());
        assertEquals(Integer.valueOf(20), codes.get(0));
        assertEquals(server.sessions.get("u42"), NSdkConfig.sid);
        // The right code is expected to log in with the server's session and close the dialog.
        assertFalse(dialog.isShowing());
    }

    /**
     * A valid order; payFieldChecksStopBadOrdersBeforeTheServer changes one field at a time to
     * make bad ones.
     */
    NSPayInfo payInfo() {
        NSPayInfo p = new NSPayInfo();
        p.gameName = "game";
        p.productId = "gem60";
        p.productName = "60 gems";
        p.productDesc = "60 gems";
        p.uid = "u42";
        p.roleId = "r1";
        p.roleName = "hero";
        p.price = 600;
        p.buyNum = 1;
        p.coinNum = 60;
        p.serverId = "s1";
        p.roleLevel = 7;
        return p;
    }

    @Test
    public void payGetsTheOrderSignedThenStartsTheChannelPay() throws Exception {
        initAgreed();
        NSdk.getInstance().pay(activity, payInfo(), (code, msg) -> { });
        waitFor(() -> TestChannel.calls.stream().anyMatch(c -> c.startsWith("startPay:")));
        String call = TestChannel.calls.stream().filter(c -> c.startsWith("startPay:")).findFirst().get();
        // Index 1 of "startPay:<orderId>:u42" is the order id, which the server must have
        // recorded.
        String orderId = call.split(":")[1];
        assertTrue(server.orders.containsKey(orderId));
        assertEquals("startPay:" + orderId + ":u42", call);
    }

    @Test
    public void payFieldChecksStopBadOrdersBeforeTheServer() throws Exception {
        initAgreed();
        NSPayInfo noPrice = payInfo();
        // Three bad orders: price 0, server id "0", and an empty role name.
        noPrice.price = 0;
        NSPayInfo serverZero = payInfo();
        serverZero.serverId = "0";
        NSPayInfo noRole = payInfo();
        noRole.roleName = "";
        for (NSPayInfo bad : new NSPayInfo[]{noPrice, serverZero, noRole}) {
            TestChannel.calls.clear();
            NSdk.getInstance().pay(activity, bad, (code, msg) -> { });
            // One idle is enough, because the rejection is expected without a server call and
            // shows up as a TRANSLATE_CONTENT_EVENT sent to the channel.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(TestChannel.calls.contains("event:TRANSLATE_CONTENT_EVENT"));
        }
        // Gives any request that slipped through time to reach the server before checking that no
        // order was made.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void h5PayOpensThePayPage() throws Exception {
        initAgreed();
        // The server now answers orders with the H5 pay mode.
        server.h5Pay = true;
        NSdk.getInstance().pay(activity, payInfo(), (code, msg) -> { });
        // Waits until the next started activity is NsdkH5WebView, not just any activity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
                && NsdkH5WebView.class.getName().equals(shadowOf(activity).peekNextStartedActivity().getComponent().getClassName()));
        // getNextStartedActivity takes the intent off the queue, unlike the peek used while
        // waiting.
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra("url");
        assertTrue(url.startsWith(server.baseUrl() + "/nh5/pay/page?order=NS"));

        // The H5 URL now points at a path the server does not serve; pay is expected to end with
        // code 31.
        NSdkConfig.h5Url = server.baseUrl() + "/gone";
        final List<Integer> codes = new ArrayList<>();
        NSdk.getInstance().pay(activity, payInfo(), (code, msg) -> codes.add(code));
        waitFor(() -> !codes.isEmpty());
        assertEquals(Integer.valueOf(31), codes.get(0));
    }

    @Test
    public void commonEventGoesToTheChannelAndBack() throws Exception {
        initAgreed();
        final List<Integer> codes = new ArrayList<>();
        HashMap<String, Object> params = new HashMap<>();
        params.put("languageType", "en");
        // TestChannel answers SET_LANGUAGE_EVENT inline, so the results are checked without
        // waiting.
        NSdk.getInstance().commonEvent(activity, CommonEvent.SET_LANGUAGE_EVENT, params, (code, map) -> codes.add(code));
        assertTrue(TestChannel.calls.contains("event:SET_LANGUAGE_EVENT"));
        // The language from the parameters is expected to be kept in NSdkConfig.language.
        assertEquals("en", NSdkConfig.language);
        assertEquals(Integer.valueOf(0), codes.get(0));
    }

    @Test
    public void avatarPickCropUploadEndsAtTheServer() throws Exception {
        initAgreed();
        java.io.File file = new java.io.File(activity.getCacheDir(), "avatar.png");
        // A 7-byte file starting with the first four PNG signature bytes.
        java.nio.file.Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        TestChannel.image = file.getPath();
        final List<HashMap> answers = new ArrayList<>();
        final List<Integer> codes = new ArrayList<>();
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", GAME_ID);
        params.put("gameKey", APP_KEY);
        params.put("roleId", "r1");
        params.put("serverId", "s1");
        params.put("uid", "u42");
        NSdk.getInstance().commonEvent(activity, CommonEvent.PICK_IMAGE_EVENT, params, (code, map) -> { codes.add(code); answers.add(map); });
        // Two callbacks, both code 0, are expected; the second one carries the server's pid.
        waitFor(() -> codes.size() == 2);
        assertEquals(java.util.Arrays.asList(0, 0), codes);
        String pid = (String) answers.get(1).get("pid");
        // 7 is the byte length of the file written above.
        assertEquals(Integer.valueOf(7), server.avatars.get(pid));
    }

    @Test
    public void stepTrackingReportsToTheLogServer() throws Exception {
        HashMap<String, String> data = new HashMap<>();
        data.put("appId", GAME_ID);
        data.put("serverUrl", server.baseUrl() + "/nlog/step");
        // Called before init, with a log server URL pointing at the test server's step endpoint.
        NSdk.getInstance().initDataInfo(activity, data);
        initAgreed();
        waitFor(() -> server.logs.stream().anyMatch(l -> "nsdk_init_success".equals(l.get("reportType").getAsString())));
        // The step body is expected to hold the game id between '|' marks and the init-success
        // step line.
        waitFor(() -> server.steps.stream().anyMatch(b -> b.contains("|" + GAME_ID + "|")
                && b.contains("step_code:nsdk_init_success#sequence:10552#result:0")));
        // The same report is also passed to the channel as a T_LOG event.
        assertTrue(TestChannel.calls.contains("event:T_LOG"));
    }

    @Test
    public void lifecycleReachesTheChannelOnlyAfterInit() throws Exception {
        // Before init there is no channel, so nothing is recorded.
        NSdk.getInstance().onResume(activity);
        assertTrue(TestChannel.calls.isEmpty());
        initAgreed();
        NSdk.getInstance().onResume(activity);
        NSdk.getInstance().onPause(activity);
        assertTrue(TestChannel.calls.contains("onResume"));
        assertTrue(TestChannel.calls.contains("onPause"));
    }
}
