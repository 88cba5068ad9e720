/*
 * Drives the SDK's extension calls (translation, HF game, SDK config, real-name form, store-praise
 * guide, customer service) through SdkManager against a WelvarenServer that each test starts and
 * stops. Every test begins with a new activity, no logged-in account and an empty real-name
 * singleton. Each call is given an Answers listener, and the test pumps the main looper until that
 * listener has recorded a result. Flows with a UI are driven by finding views in the shown dialog
 * or in the ProxyActivity built from the intent the call started, then clicking them.
 */
package com.welvaren.base.plugin.base.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.extension.priase.StorePraise;
import com.welvaren.base.plugin.base.extension.realname.RealNameManager2;
import com.welvaren.base.plugin.base.extension.realname.nativeui.RealNameView;
import com.welvaren.base.plugin.base.login.view.logout.LogoutManager;
import com.welvaren.base.plugin.base.init.config.ConfigManager;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.SiteConfig;
import com.welvaren.base.plugin.base.proxy.ProxyActivity;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.WelvarenServer;

/**
 * The extension rules as the SDK reaches them (SdkManager looks the BaseExtensionAdapter method up
 * by name and parameter types), against the stand-in account server. The game's routes are in
 * com.prirotor.xsdk.ExtensionRouteTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExtensionJobsTest {
    /**
     * The same id and key are given to the server and to AppInfo, so both sides work with one
     * client.
     */
    static final String CLIENT_ID = "20001";
    static final String CLIENT_KEY = "democlientkey20001";

    /**
     * Created and started in setUp and stopped in tearDown, so no test sees another test's
     * glossary, SMS codes or request log.
     */
    WelvarenServer server;
    Activity activity;

    /** What a listener got, in order. */
    static class Answers implements SsjjHaiWaiListener {
        final List<Integer> codes = new ArrayList<>();
        final List<SsjjHaiWaiParams> params = new ArrayList<>();
        final List<String> msgs = new ArrayList<>();

        @Override
        public synchronized void onCallback(int code, String msg, SsjjHaiWaiParams p) {
            codes.add(code);
            msgs.add(msg);
            params.add(p);
        }

        /**
         * Throws IndexOutOfBoundsException when no callback has arrived yet, so it is only called
         * after await or a synchronous answer.
         */
        SsjjHaiWaiParams last() {
            return params.get(params.size() - 1);
        }
    }

    @Before
    public void setUp() throws Exception {
        // The value returned by start() becomes the site property before SiteConfig.init runs, so
        // the SDK's requests go to this test's server.
        Application app = RuntimeEnvironment.getApplication();
        server = new WelvarenServer(0, CLIENT_ID, CLIENT_KEY);
        System.setProperty(SiteConfig.SITE_PROPERTY, server.start());
        SiteConfig.init(app);
        AppInfo.getInstance().init(app);
        AppInfo.getInstance().setClientId(CLIENT_ID);
        AppInfo.getInstance().setClientKey(CLIENT_KEY);
        // no account logged in and no real-name config loaded, whatever ran before in this process
        LogoutManager.logout();
        ReflectionHelpers.setStaticField(RealNameManager2.class, "instance", null);
        // setup() takes the activity through create, start and resume, so it can show dialogs and
        // start other activities.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the property keeps a later test class from reading the address of a server that
        // has stopped.
        System.clearProperty(SiteConfig.SITE_PROPERTY);
    }

    /** Runs the main looper until the listener has answered count times. */
    static void await(Answers answers, int count) throws InterruptedException {
        // At most 1000 rounds of idling plus a 10 ms sleep, about ten seconds. Idling runs
        // callbacks posted to the main thread, and sleeping gives background request threads time
        // to finish.
        for (int i = 0; i < 1000 && answers.codes.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Uses >= so extra answers do not fail the test, and the message lists the codes received
        // so far.
        assertTrue("answers " + answers.codes, answers.codes.size() >= count);
    }

    /**
     * Depth-first and pre-order: the view itself is checked first, then each child in index order,
     * and the first match wins. Returns null when the subtree has no view of that type.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Item 2 is translated alone first. Glossary entries for one and three are added only after
     * that. The batch result keeps the input order of ids 1, 2 and 3: un and trois from the
     * glossary, and fr: two in the form the first call returned.
     */
    @Test
    public void batchSendsOnlyUncachedItemsAndKeepsTheOrder() throws Exception {
        Answers warm = new Answers();
        SdkManager.getInstance().translateBatch(activity, "[{\"id\":2,\"text\":\"two\"}]", "en", "fr", warm);
        await(warm, 1);
        assertEquals(Integer.valueOf(0), warm.codes.get(0));
        // Glossary keys take the form target language, a bar, then the source text.
        server.extension.glossary.put("fr|one", "un");
        server.extension.glossary.put("fr|three", "trois");

        Answers batch = new Answers();
        SdkManager.getInstance().translateBatch(activity,
                "[{\"id\":1,\"text\":\"one\"},{\"id\":2,\"text\":\"two\"},{\"id\":3,\"text\":\"three\"}]", "en", "fr", batch);
        await(batch, 1);
        assertEquals(Integer.valueOf(0), batch.codes.get(0));
        JSONArray result = new JSONArray(batch.last().get("hw_param_translate_result"));
        assertEquals(3, result.length());
        assertEquals("un", result.getJSONObject(0).getString("text"));
        assertEquals("fr: two", result.getJSONObject(1).getString("text"));
        assertEquals("trois", result.getJSONObject(2).getString("text"));
    }

    /**
     * Both calls translate the same text and differ only in the target language. The request count
     * rises by exactly one, so the de result is not reused for it.
     */
    @Test
    public void theCacheAnswersOnlyTheSameTargetLanguage() throws Exception {
        Answers german = new Answers();
        SdkManager.getInstance().translateContent(activity, "Hello", "en", "de", german);
        await(german, 1);
        assertEquals("de: Hello", german.last().get("hw_param_translate_result"));
        // The count is taken after the first translation, so only the second call's requests are
        // measured.
        int asked = server.requests.size();

        Answers italian = new Answers();
        SdkManager.getInstance().translateContent(activity, "Hello", "en", "it", italian);
        await(italian, 1);
        assertEquals("it: Hello", italian.last().get("hw_param_translate_result"));
        assertEquals(asked + 1, server.requests.size());
    }

    /**
     * No await is needed: the refusal with code 1 is already recorded when showHFGame returns, and
     * no activity has been started.
     */
    @Test
    public void anUnknownHfGameIsNotOpened() throws Exception {
        Answers answers = new Answers();
        SdkManager.getInstance().showHFGame(activity, new SsjjHaiWaiParams().add("hFGameId", "404"), answers);
        assertEquals(Integer.valueOf(1), answers.codes.get(0));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * The key is passed with an empty value and comes back filled. It reads false because setUp
     * cleared the real-name config.
     */
    @Test
    public void sdkConfigReportsTheRealNameEntry() throws Exception {
        Answers answers = new Answers();
        SdkManager.getInstance().getSdkConfig(activity, new SsjjHaiWaiParams().add("hw_param_show_rns_entry", ""), answers);
        await(answers, 1);
        assertEquals(Integer.valueOf(0), answers.codes.get(0));
        assertEquals("false", answers.last().get("hw_param_show_rns_entry"));
    }

    /**
     * The config opens the form for all users with email verification closed. Sending a code with
     * no name reaches the server with nothing. Once a name and phone are filled in, the server
     * records a code, and the form is submitted with that code and a birth date.
     */
    @Test
    public void realNameFormRefusesAnEmptyNameThenVerifies() throws Exception {
        SdkManager.getInstance().initRealNameConfig(new JSONObject(
                "{\"scope\":\"all\",\"channel\":\"travellet\",\"window\":{\"email_verify\":{\"open\":\"no\"}}}"));
        Answers answers = new Answers();
        SdkManager.getInstance().showRealNameDialog(activity, new SsjjHaiWaiParams(), answers);
        // The dialog is opened as a ProxyActivity through an intent. Robolectric does not launch
        // it, so the test builds the screen from the captured intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        ActivityController<ProxyActivity> screen = Robolectric.buildActivity(ProxyActivity.class, started).setup();
        RealNameView form = find(screen.get().findViewById(android.R.id.content), RealNameView.class);
        Button sendSms = ReflectionHelpers.getField(form, "sendSmsButton");

        // The name is still empty here, so no SMS code may reach the server.
        sendSms.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no code sent without a name", server.extension.smsCodes.isEmpty());

        ((EditText) ReflectionHelpers.getField(form, "nameInput")).setText("Nguyen Van A");
        ((EditText) ReflectionHelpers.getField(form, "phoneInput")).setText("0912345678");
        sendSms.performClick();
        // Polls up to 500 times, 10 ms apart, until the server has stored a code for this phone
        // number.
        for (int i = 0; i < 500 && !server.extension.smsCodes.containsKey("0912345678"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ((EditText) ReflectionHelpers.getField(form, "smsCodeInput")).setText(server.extension.smsCodes.get("0912345678"));
        ((EditText) ReflectionHelpers.getField(form, "birthInput")).performClick();
        // Clicking the birth field shows a DatePickerDialog. DatePicker months count from zero, so
        // 4 is May.
        DatePickerDialog birth = (DatePickerDialog) ShadowDialog.getLatestDialog();
        birth.updateDate(1990, 4, 20);
        birth.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((Button) ReflectionHelpers.getField(form, "submitButton")).performClick();
        await(answers, 1);
        assertEquals(Integer.valueOf(0), answers.codes.get(0));
        // A successful submit both answers code 0 and finishes the proxy screen.
        assertTrue(screen.get().isFinishing());
    }

    /** The guide's score, as the user gives it in the star dialog. */
    Answers rate(int stars) {
        // The limit is 3 stars. The guide is an AlertDialog: its RatingBar gets the score and its
        // positive button is pressed, and after the looper idles the listener has already
        // answered.
        Answers answers = new Answers();
        SdkManager.getInstance().storePraiseGuide(activity, new SsjjHaiWaiParams().add("hw_param_limitRate", "3"), answers);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog guide = (AlertDialog) ShadowDialog.getLatestDialog();
        find(guide.getWindow().getDecorView(), RatingBar.class).setRating(stars);
        guide.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return answers;
    }

    /**
     * Both guide switches are set, and the handlers are refreshed so the guide uses them. Three
     * stars, equal to the limit, answers praise suc. Five stars answers open usc. Both messages
     * are compared exactly as written.
     */
    @Test
    public void praiseGuideOpensTheStoreReviewOnlyAboveTheLimit() throws Exception {
        ConfigManager.getInstance().setOpenPraiseGuide(true);
        ConfigManager.getInstance().setOpenMockGuide(true);
        StorePraise.refreshHandlers(activity);

        Answers low = rate(3);
        assertEquals(Integer.valueOf(0), low.codes.get(0));
        assertEquals("praise suc", low.msgs.get(0));

        Answers high = rate(5);
        assertEquals(Integer.valueOf(0), high.codes.get(0));
        assertEquals("open usc", high.msgs.get(0));
    }

    /**
     * An FCM message with elva set to yes counts as one unread service message. Opening the
     * service page loads the help URL with server_id then role_id and resets the reported count to
     * 0.
     */
    @Test
    public void serviceMessagesCountUntilTheServicePageOpens() throws Exception {
        Answers state = new Answers();
        SdkManager.getInstance().setCustomerServicesStateCallback(state);
        SdkManager.getInstance().handleFcmServiceMessage(activity, new SsjjHaiWaiParams().add("elva", "yes").add("msg", "hi"));
        assertEquals("1", state.last().get("unreadMessageCount"));

        // The shadow clock moves two seconds between the message and opening the page.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // every caller passes the server id first, then the role id
        SdkManager.getInstance().openCustomerServices(activity, "s9", "r7", "");
        // The page arrives as a ProxyActivity holding a WebView, and the URL it last loaded is
        // checked.
        Intent started = shadowOf(activity).getNextStartedActivity();
        ActivityController<ProxyActivity> screen = Robolectric.buildActivity(ProxyActivity.class, started).setup();
        WebView web = find(screen.get().findViewById(android.R.id.content), WebView.class);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith(server.baseUrl() + "m/help/question?server_id=s9&role_id=r7"));
        assertEquals("0", state.last().get("unreadMessageCount"));
    }
}
