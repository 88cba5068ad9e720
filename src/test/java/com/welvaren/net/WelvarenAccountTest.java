/*
 * Runs every account job as steps of one test through FNSDK, and each step leaves the state the
 * next one relies on. The login-state callback records its codes in states and its params in
 * users. Steps clear these lists before acting, so index 0 is always their own answer. Screens are
 * found by view tag in the showing dialogs, filled in with type, pressed with tap, and awaited
 * with until, which pumps the main looper.
 */
package com.welvaren.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.welvaren.base.plugin.base.init.config.ConfigManager;
import com.welvaren.base.plugin.base.init.net.SiteConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.WelvarenServer;

/**
 * The account jobs through the FN SDK as the game reaches it (FNSDK -> platform adapter ->
 * Welvaren -> SdkManager), against the account server stand-in. The SDK keeps its state in
 * singletons for the process, so the jobs run in order on one device.
 */
@RunWith(RobolectricTestRunner.class)
public class WelvarenAccountTest {
    /**
     * Static because a single server serves every step. It is started in startServer and stopped
     * in stopServer.
     */
    static WelvarenServer server;

    /**
     * Login-state codes are kept as strings in arrival order, and users holds the matching params
     * at the same index.
     */
    static final List<String> states = new ArrayList<>();
    static final List<FNParam> users = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new WelvarenServer(0, "20001", "democlientkey20001");
        System.setProperty(SiteConfig.SITE_PROPERTY, server.start());
        // the SDK takes its site once per process, and keeps the accounts it saved: start as a new process would
        com.prirotor.xsdk.StartCommand.newProcess();
    }

    @AfterClass
    public static void stopServer() {
        // The SDK is shut down before its server stops.
        FNSDK.onDestroy();
        server.stop();
        System.clearProperty(SiteConfig.SITE_PROPERTY);
    }

    /**
     * Built in accountJobs and used again when agreementFromGameConfig runs FNSDK.init a second
     * time.
     */
    static Activity activity;


    /**
     * Checks the condition every 20 ms, idling the main looper each time, and throws
     * AssertionError after 10 s of wall-clock time. One more idle after the condition holds runs
     * any work posted together with the answer before the caller asserts.
     */
    static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The visible view with the tag under root. */
    static View find(View root, String tag) {
        // A subtree that is not visible is skipped whole, so hidden screens in the same window
        // never match.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (tag.equals(root.getTag())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            // Children are searched from last to first, so when two children carry the same tag,
            // the one added later is returned.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View v = find(group.getChildAt(i), tag);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The view with the tag in the showing dialogs, the latest first. */
    static View view(String tag) {
        // getShownDialogs still lists dialogs that were dismissed, so isShowing filters them out.
        // Searching from the end of the list lets the newest screen win.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View v = dialogs.get(i).isShowing() ? find(dialogs.get(i).getWindow().getDecorView(), tag) : null;
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /**
     * Throws NullPointerException if no showing view has the tag, and ClassCastException if it is
     * not an EditText.
     */
    static void type(String tag, String text) {
        ((EditText) view(tag)).setText(text);
    }

    /** A tap, a second after the last one (the screens drop a tap within a second of another). */
    static void tap(String tag) {
        // Idling the looper for 1100 ms moves the clock past the one-second guard before the
        // click. The idle after the click runs whatever the click posted.
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        view(tag).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The jobs in the order a player meets them. Init: the FN SDK starts the account SDK, which
     * reads the game config from the server.
     */
    @Test
    public void accountJobs() throws Exception {
        // The privacy guide is off for init, so no login is held up by the agreement until
        // agreementFromGameConfig switches it on.
        server.gameConfig.put("open_privacy_guide", "no");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous callback write back a result the test can read.
        final int[] code = {0};
        FNParam param = new FNParam();
        param.putObj("activity", activity);
        FNSDK.init(param, new FNBack() {
            @Override
            public void onBack(int c, String msg, FNParam p) {
                code[0] = c;
            }
        });
        // Everything the game later hears about login, switch and logout passes through this
        // callback into states and users.
        FNSDK.invoke("setCallbackLoginState", new FNParam(), new FNBack() {
            @Override
            public void onBack(int c, String msg, FNParam p) {
                states.add(String.valueOf(c));
                users.add(p);
            }
        });
        // No waiting is done here, because init's callback has already set code to 1 by the time
        // this line runs.
        assertEquals(1, code[0]);
        // Init counts as done only after the game config was requested and the web pay URL has
        // been read from it.
        until(() -> server.requests.contains("/setting/game/game_op_conf")
                && ConfigManager.getInstance().getWebPayUrl().length() > 0);
        assertEquals(server.baseUrl() + "pay/web", ConfigManager.getInstance().getWebPayUrl());
        assertFalse(ConfigManager.getInstance().isShowProtocol());

        // The order matters. bindGuest reads the guest's uid from users[0], logout follows a
        // login, several steps use the passwords earlier steps set, and agreementFromGameConfig
        // logs in bob after deleteAccount removed ann.
        firstLoginIsGuest();
        bindGuest();
        registerFromLoginScreen();
        logout();
        laterLoginIsAutomatic();
        limitedAccountIsTold();
        roleDataReachesSdk();
        bindEmail();
        forgotAndChangePassword();
        wrongPasswordShowsServerMessage();
        emptyPasswordRefused();
        deleteAccount();
        agreementFromGameConfig();
        exitThroughPlatform();
    }

    /**
     * A first start logs in as guest, with the device's guest account, and welcomes it. With the
     * guest captcha switched on (its game-config key stays hidden, so the test sets the switch) and
     * asked for by the server, the guest login waits for a solved captcha.
     */
    void firstLoginIsGuest() throws Exception {
        // The captcha request comes first, and no guest account is created until it is solved.
        ConfigManager.getInstance().setOpenDirectGuide(true);
        server.captchaRequired = true;
        FNSDK.invoke("login");
        until(() -> !server.captchas.isEmpty() && webView() != null);
        assertTrue(server.guests.isEmpty());
        java.util.Map.Entry<String, String> captcha = server.captchas.entrySet().iterator().next();
        // The captcha page exposes a JavaScript interface named fnCaptcha. Its verifySucc method
        // is called by reflection with the server's captcha key and value, just as the page would
        // call it.
        Object page = org.robolectric.Shadows.shadowOf(webView()).getJavascriptInterface("fnCaptcha");
        java.lang.reflect.Method solve = page.getClass().getMethod("verifySucc", int.class, String.class, String.class, String.class, String.class);
        solve.setAccessible(true);
        solve.invoke(page, 0, captcha.getKey(), captcha.getValue(), "1", "{}");
        until(() -> view("welback_enter") != null);
        // Solving the captcha consumed it on the server.
        assertTrue(server.captchas.isEmpty());
        // Both switches are reset so that later logins are not asked for a captcha.
        server.captchaRequired = false;
        ConfigManager.getInstance().setOpenDirectGuide(false);
        tap("welback_enter");
        until(() -> !states.isEmpty());
        assertEquals("1", states.get(0));
        FNParam user = users.get(0);
        // Guest accounts have names ending in @tmp.
        assertTrue(user.get("name").endsWith("@tmp"));
        assertNotNull(server.accounts.get(user.get("name")));
        assertTrue(Welvaren.getInstance().isLogin());
    }

    /**
     * Walks the showing dialogs oldest first, unlike view, and returns the first WebView found, or
     * null.
     */
    static android.webkit.WebView webView() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.isShowing() ? findWebView(d.getWindow().getDecorView()) : null;
            if (v != null) {
                return (android.webkit.WebView) v;
            }
        }
        return null;
    }

    /**
     * Depth-first in child order. It matches any WebView, whatever its tag or visibility.
     */
    static View findWebView(View v) {
        if (v instanceof android.webkit.WebView) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** From the login screen an account registers and logs in; the switch reports the new user. */
    void registerFromLoginScreen() throws Exception {
        // switchUser shows the welcome screen, welback_switch opens the login screen, and
        // login_to_register moves to registration.
        states.clear();
        users.clear();
        FNSDK.invoke("switchUser");
        ShadowLooper.idleMainLooper();
        tap("welback_switch");
        tap("login_to_register");
        type("register_account", "ann@example.com");
        type("register_password", "secret1");
        type("register_confirm", "secret1");
        tap("register_btn");
        until(() -> !states.isEmpty());
        // A login reached through switchUser reports 3, while logins started with login report 1.
        assertEquals("3", states.get(0));
        assertEquals("ann@example.com", users.get(0).get("name"));
        // The uid the game hears is the suid the server gave the new account.
        assertEquals(server.accounts.get("ann@example.com").suid, users.get(0).get("uid"));
    }

    /** A wrong password shows the server's message; the account stays logged out of it. */
    void wrongPasswordShowsServerMessage() throws Exception {
        // The error dialog is left open, and emptyPasswordRefused closes it first.
        states.clear();
        FNSDK.invoke("switchUser");
        ShadowLooper.idleMainLooper();
        tap("welback_switch");
        type("login_account", "ann@example.com");
        type("login_password", "wrong-one");
        tap("login_btn");
        until(() -> view("custom_dialog_msg") != null);
        assertEquals("The password is incorrect", ((android.widget.TextView) view("custom_dialog_msg")).getText().toString());
        // No login state arrives for a refused password.
        assertTrue(states.isEmpty());
    }

    /** An empty password is refused by the screen: nothing is sent. */
    void emptyPasswordRefused() throws Exception {
        // The request count is taken before anything else, so any request from the refused login
        // would show.
        int before = server.requests.size();
        // Closes the wrong-password dialog the previous step left open.
        tap("custom_dialog_btn2");
        FNSDK.invoke("switchUser");
        ShadowLooper.idleMainLooper();
        tap("welback_switch");
        type("login_account", "ann@example.com");
        type("login_password", "");
        tap("login_btn");
        // The screen refuses the empty password with a toast and sends no request.
        assertEquals(before, server.requests.size());
        assertNotNull(ShadowToast.getLatestToast());
    }

    /** Logout: the game hears 5, and the SDK no longer counts the account as logged in. */
    void logout() throws Exception {
        // Logout reaches the game as 5 through the login-state callback.
        states.clear();
        FNSDK.invoke("logout");
        until(() -> !states.isEmpty());
        assertEquals("5", states.get(0));
        assertFalse(Welvaren.getInstance().isLogin());
    }

    /** A later login logs the stored account in automatically with its token. */
    void laterLoginIsAutomatic() throws Exception {
        states.clear();
        users.clear();
        // auto_login may already have been called earlier, so the count is taken first and exactly
        // one more call is expected.
        int autoBefore = count("/service/user/auto_login");
        FNSDK.invoke("login");
        until(() -> !states.isEmpty());
        assertEquals("1", states.get(0));
        // On failure the message lists every request path and the users received.
        assertEquals(String.valueOf(server.requests) + users, autoBefore + 1, count("/service/user/auto_login"));
    }

    /** A limited account is told so, in the server's words, when it logs in. */
    void limitedAccountIsTold() throws Exception {
        // The server marks ann's suid as limited, and a logout and new login make it show its
        // message. Clearing the set afterwards lets later steps log in normally.
        server.limited.add(server.accounts.get("ann@example.com").suid);
        states.clear();
        FNSDK.invoke("logout");
        FNSDK.invoke("login");
        until(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("This account is limited after a refund", String.valueOf(
                org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        server.limited.clear();
    }

    /** Role data (select server, create role, enter game, level) reaches the SDK: the server is
     *  recorded for the account, the role and level are kept for the requests. */
    void roleDataReachesSdk() throws Exception {
        // The four role calls run in order. The last one sets the level to 4 and idles the looper
        // so they are applied.
        FNSDK.invoke("logSelectServer", new FNParam().put("serverId", "s7").put("roleLevel", "1").put("userName", "ann"));
        FNSDK.invoke("logCreateRole", new FNParam().put("roleId", "r1").put("roleName", "Ann").put("serverId", "s7").put("serverName", "Seven"));
        FNSDK.invoke("logEnterGame", new FNParam().put("roleId", "r1").put("roleName", "Ann").put("roleLevel", "3").put("serverId", "s7").put("serverName", "Seven"));
        FNSDK.invoke("logRoleLevel", new FNParam().put("roleLevel", "4").put("serverId", "s7"));
        ShadowLooper.idleMainLooper();
        com.welvaren.base.plugin.base.init.data.AppInfo app = com.welvaren.base.plugin.base.init.data.AppInfo.getInstance();
        assertEquals("s7", app.getServerId());
        assertEquals("r1", app.getRoleId());
        assertEquals("4", app.getRoleLevel());
        // The account cache now holds, for ann's suid and client 20001, a login record on server
        // s7.
        com.welvaren.base.plugin.base.login.user.data.ServerLoginRecord record =
                com.welvaren.base.plugin.base.login.user.data.AccountCache.findServerLoginRecord(
                        com.welvaren.base.plugin.base.login.user.data.AccountCache.getInstance(),
                        server.accounts.get("ann@example.com").suid, "20001");
        assertEquals("s7", record.serverId);
    }

    /** Forgot password: the code mailed to the account changes its password, and the new one logs in. */
    void forgotAndChangePassword() throws Exception {
        // The forgot screen is reached from the login screen. The code the server mailed to ann is
        // read back from the server, then the new password is set.
        states.clear();
        FNSDK.invoke("switchUser");
        ShadowLooper.idleMainLooper();
        tap("welback_switch");
        tap("login_forgot");
        type("forget_email", "ann@example.com");
        tap("forget_send");
        // Waits for both the mailed code and the code field, so type finds its target.
        until(() -> server.mailedCodes.containsKey("ann@example.com") && view("forget_code") != null);
        type("forget_code", server.mailedCodes.get("ann@example.com"));
        type("forget_password", "newsecret");
        type("forget_confirm", "newsecret");
        tap("forget_change");
        // Waits until the server holds the new password and the login screen is back, then logs in
        // with it.
        until(() -> "newsecret".equals(server.accounts.get("ann@example.com").password) && view("login_btn") != null);
        type("login_account", "ann@example.com");
        type("login_password", "newsecret");
        tap("login_btn");
        until(() -> !states.isEmpty());
        assertEquals("3", states.get(0));
    }

    /** Deleting the account (with its password) removes it on the server; the game hears success. */
    void deleteAccount() throws Exception {
        // Ann is logged in first, with the password the forgot step set, because deletion acts on
        // the logged-in account.
        states.clear();
        FNSDK.invoke("switchUser");
        ShadowLooper.idleMainLooper();
        tap("welback_switch");
        type("login_account", "ann@example.com");
        type("login_password", "newsecret");
        tap("login_btn");
        until(() -> !states.isEmpty());
        // -100 marks that no answer has arrived yet, since 0 and 1 could both be real codes.
        final int[] code = {-100};
        FNSDK.invoke("hw_api_deleteAccount", new FNParam(), new FNBack() {
            @Override
            public void onBack(int c, String msg, FNParam p) {
                code[0] = c;
            }
        });
        // Deletion asks for the account's password in a dialog of its own.
        until(() -> view("cancel_user_password") != null);
        type("cancel_user_password", "newsecret");
        tap("cancel_user_confirm");
        until(() -> code[0] != -100);
        assertEquals(1, code[0]);
        assertNull(server.accounts.get("ann@example.com"));
    }

    /** Binding the guest: it registers an account that keeps the guest's id. Under the FN result
     *  rule (isTransformSpecialApiResultCode off) success reaches the game as -1. */
    void bindGuest() throws Exception {
        // This is firstLoginIsGuest's users[0], still present because bindGuest runs before any
        // later step clears users.
        String guestSuid = users.get(0).get("uid");
        final FNParam[] result = {null};
        final int[] code = {0};
        FNSDK.invoke("hw_api_bindTempAccount", new FNParam(), new FNBack() {
            @Override
            public void onBack(int c, String msg, FNParam p) {
                code[0] = c;
                result[0] = p;
            }
        });
        until(() -> view("welback_bind") != null);
        tap("welback_bind");
        type("register_account", "bob@example.com");
        type("register_password", "secret2");
        type("register_confirm", "secret2");
        tap("register_btn");
        until(() -> result[0] != null);
        assertEquals(-1, code[0]);
        assertEquals("bob@example.com", result[0].get("hw_param_bind_username"));
        // The server's bob account carries the guest's suid.
        assertEquals(guestSuid, server.accounts.get("bob@example.com").suid);
    }

    /** The game config's privacy switch asks for the agreement before login; refusing it twice
     *  fails the login, agreeing lets it go on. */
    void agreementFromGameConfig() throws Exception {
        // With the privacy guide on, FNSDK.init runs again without a callback, and the test waits
        // until the config reports that the agreement must be shown.
        server.gameConfig.put("open_privacy_guide", "yes");
        FNParam param = new FNParam();
        param.putObj("activity", activity);
        FNSDK.init(param, null);
        until(() -> ConfigManager.getInstance().isShowProtocol());
        states.clear();
        FNSDK.invoke("login");
        until(() -> view("custom_dialog_btn2") != null);
        // Refusing once asks again, and refusing the second time ends the login with -1.
        tap("custom_dialog_btn2");
        until(() -> view("custom_dialog_btn2") != null);
        tap("custom_dialog_btn2");
        until(() -> !states.isEmpty());
        assertEquals("-1", states.get(0));
        states.clear();
        FNSDK.invoke("login");
        until(() -> view("custom_dialog_btn1") != null);
        // Agreeing lets the login go on. bob, registered by bindGuest, logs in with its own
        // password.
        tap("custom_dialog_btn1");
        // the account was deleted on this device, so the login screen asks for one
        until(() -> view("login_btn") != null);
        type("login_account", "bob@example.com");
        type("login_password", "secret2");
        tap("login_btn");
        until(() -> !states.isEmpty());
        assertEquals("1", states.get(0));
    }

    /** Binding an email: the code mailed to it binds it to the logged-in account. */
    void bindEmail() throws Exception {
        // The same -100 convention as in deleteAccount marks that no answer has arrived yet.
        final int[] code = {-100};
        FNSDK.invoke("hw_api_uploadEmail", new FNParam(), new FNBack() {
            @Override
            public void onBack(int c, String msg, FNParam p) {
                code[0] = c;
            }
        });
        until(() -> view("collect_email") != null);
        type("collect_email", "ann.mail@example.com");
        tap("collect_send_code");
        until(() -> server.mailedCodes.containsKey("ann.mail@example.com"));
        type("collect_code", server.mailedCodes.get("ann.mail@example.com"));
        tap("collect_confirm");
        until(() -> code[0] != -100);
        // The mailed code binds the address to ann, the account logged in when this step runs.
        assertEquals("ann.mail@example.com", server.accounts.get("ann@example.com").email);
    }

    /** The platform's own exit dialog: confirming it tells the game to exit (1). */
    void exitThroughPlatform() throws Exception {
        // showExitDialog shows an AlertDialog, and the wait lasts until it is both created and
        // showing.
        final int[] code = {-100};
        FNSDK.invoke("showExitDialog", new FNParam(), new FNBack() {
            @Override
            public void onBack(int c, String msg, FNParam p) {
                code[0] = c;
            }
        });
        until(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Pressing the positive button confirms the exit, which reaches the game as 1.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> code[0] != -100);
        assertEquals(1, code[0]);
    }

    /**
     * Counts exact path matches only, so a path with anything added does not count. The list is
     * read while holding its own lock.
     */
    static int count(String path) {
        int n = 0;
        synchronized (server.requests) {
            for (String p : server.requests) {
                if (p.equals(path)) {
                    n++;
                }
            }
        }
        return n;
    }
}
