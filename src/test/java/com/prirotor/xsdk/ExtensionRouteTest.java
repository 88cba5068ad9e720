/*
 * Exercises SDK extension jobs the way the game calls them, through SdkAdapter's static entry
 * points or FNSDK.invoke with hw_api_ names, against the WelvarenServer run by
 * SdkAdapterJobsTest's host. Each test starts from jobs.setUp, usually agrees and initialises
 * through startAgreed, then steps the host with settle until the server or the game's events show
 * the answer. Answers are read back as JSON events through SdkAdapterJobsTest.events and only. For
 * FN calls, invoke collects the answers into a list, so an empty list means no answer yet. Screens
 * are inspected through the host's top activity and the WebView found in its view tree.
 */
package com.prirotor.xsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.welvaren.base.plugin.base.extension.hf.HFGameLauncher;
import com.welvaren.base.plugin.base.extension.image.ImagePicker;
import com.welvaren.base.plugin.base.proxy.ProxyActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.WelvarenExtensionPaths;
import stubserver.WelvarenServer;

/** The extension jobs as the game calls them (SdkAdapter → FN hw_api_* → Welvaren → SdkManager). */
@RunWith(RobolectricTestRunner.class)
public class ExtensionRouteTest {
    final SdkAdapterJobsTest jobs = new SdkAdapterJobsTest();

    @Before
    public void setUp() throws Exception {
        jobs.setUp();
    }

    @After
    public void tearDown() throws Exception {
        jobs.tearDown();
    }

    /**
     * Depth-first search of the view tree; returns the first WebView found, or null.
     */
    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void sdkWebPageAnswersCallbackAndClose() throws Exception {
        jobs.startAgreed();
        WelvarenServer server = jobs.host.welvaren;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        SdkAdapter.openSdkWebview("{\"url\":\"" + server.baseUrl() + "m/bbs/index\",\"title\":\"Forum\"}");
        jobs.host.settle();
        assertTrue(jobs.host.top().activity() instanceof ProxyActivity);
        WebView web = webView(jobs.host.top().activity().findViewById(android.R.id.content));
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The loaded URL is the requested page with query parameters added, among them
        // client_id=20001.
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "m/bbs/index?") && loaded.contains("client_id=20001"));
        WebViewClient client = shadowOf(web).getWebViewClient();

        String reply = Base64.encodeToString("{\"gift\":7}".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        client.shouldOverrideUrlLoading(web, "welvaren://callback_" + reply);
        client.shouldOverrideUrlLoading(web, "welvaren://close");
        jobs.host.settle();
        // Both answers arrive under events(1000, 3018): Private1 102 with the JSON for the
        // callback, then 101 for the close, after which the proxy screen is gone.
        List<JSONObject> answers = SdkAdapterJobsTest.events(1000, 3018);
        assertEquals(2, answers.size());
        assertEquals(102, answers.get(0).getInt("Private1"));
        assertTrue(answers.get(0).getString("msg"), answers.get(0).getString("msg").contains("{\"gift\":7}"));
        assertEquals(101, answers.get(1).getInt("Private1"));
        assertFalse(jobs.host.top().activity() instanceof ProxyActivity);
    }

    @Test
    public void translateAnswersTheServersTextThenTheCachedOne() throws Exception {
        jobs.startAgreed();
        WelvarenServer server = jobs.host.welvaren;
        // Glossary keys are the target and the text joined by |.
        server.extension.glossary.put("ko|Good morning", "Joeun achim");
        for (int round = 1; round <= 2; round++) {
            int asked = server.requests.size();
            SdkAdapter.commonAction("{\"_common_event_\":\"TRANSLATE_CONTENT_EVENT\",\"_not_has_cb\":\"false\",\"zSid\":\"3\","
                    + "\"content\":\"Good morning\",\"target\":\"ko\"}");
            for (int i = 0; i < 200 && SdkAdapterJobsTest.events(1000, 1101).size() < round; i++) {
                jobs.host.settle();
            }
            List<JSONObject> answers = SdkAdapterJobsTest.events(1000, 1101);
            assertEquals(round, answers.size());
            assertEquals(1, answers.get(round - 1).getInt("Status"));
            assertEquals("Joeun achim", answers.get(round - 1).getString("content"));
            // The first round costs one server request; the second is answered from the cache with
            // no new request.
            assertEquals(round == 1 ? asked + 1 : asked, server.requests.size());
        }
        List<Object[]> batch = invoke("hw_api_translateBatch", new FNParam().put("hw_param_translate_target", "ko")
                .put("hw_param_translate_content", "[{\"id\":1,\"text\":\"Good morning\"},{\"id\":2,\"text\":\"Bye\"}]"));
        for (int i = 0; i < 200 && batch.isEmpty(); i++) {
            jobs.host.settle();
        }
        // Text missing from the glossary comes back as the target, a colon and the text, while the
        // first item reuses the known translation.
        assertEquals("[{\"id\":1,\"text\":\"Joeun achim\"},{\"id\":2,\"text\":\"ko: Bye\"}]",
                ((FNParam) batch.get(0)[2]).get("hw_param_translate_result"));
    }

    @Test
    public void pickedAndCroppedImageIsUploaded() throws Exception {
        // The picking path needs external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        jobs.startAgreed();
        WelvarenServer server = jobs.host.welvaren;
        Activity game = jobs.host.top().activity();
        File png = new File(game.getCacheDir(), "face.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        SdkAdapter.localSelectImage("{\"roleId\":\"r1\",\"serverId\":\"s1\",\"type\":\"1\"}");
        jobs.host.settle();
        // the system's photo picker answers the SDK's picker screen
        Activity picker = jobs.host.top().activity();
        // Answers the picker screen the way the system photo picker would, with a file URI to the
        // PNG.
        shadowOf(picker).receiveResult(new Intent(MediaStore.ACTION_PICK_IMAGES), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        jobs.host.settle();
        // the crop app writes the picture where it is asked to (the picker's output) and answers
        Object picking = ImagePicker.getInstance();
        // The crop input URI and output path are private to ImagePicker; they are read by
        // reflection so the test can act as the crop app.
        Uri input = ReflectionHelpers.getField(picking, "cropInputUri");
        String output = ReflectionHelpers.getField(picking, "cropOutputPath");
        Intent crop = new Intent("com.android.camera.action.CROP").setDataAndType(input, "image/*");
        new File(output).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(output)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop result goes back to the game activity, not to the picker.
        shadowOf(game).receiveResult(crop, Activity.RESULT_OK, null);
        for (int i = 0; i < 200 && server.extension.images.isEmpty(); i++) {
            jobs.host.settle();
        }
        jobs.host.settle();
        // The upload answer is event 3008. Its imageId names the image stored on the server, and
        // imageUrl is baseUrl + m/img/<id>.png.
        List<JSONObject> answers = SdkAdapterJobsTest.events(1000, 3008);
        JSONObject uploaded = answers.get(answers.size() - 1);
        String id = uploaded.getString("imageId");
        assertTrue(server.extension.images.containsKey(id));
        assertEquals(server.baseUrl() + "m/img/" + id + ".png", uploaded.getString("imageUrl"));

        List<Object[]> head = invoke("hw_api_getHeadImage", new FNParam().put("hw_param_imageUrl", uploaded.getString("imageUrl")));
        for (int i = 0; i < 200 && head.isEmpty(); i++) {
            jobs.host.settle();
        }
        byte[] kept = server.extension.images.get(id);
        // getHeadImage fetches the URL and answers a Bitmap as wide as the image the server holds.
        assertEquals(android.graphics.BitmapFactory.decodeByteArray(kept, 0, kept.length).getWidth(),
                ((Bitmap) ((FNParam) head.get(0)[2]).getObj("hw_param_imageData")).getWidth());
    }

    /** What an FN call answered: code, msg, params. */
    static List<Object[]> invoke(String func, FNParam params) {
        // Filled whenever the callback runs; callers poll until it is non-empty.
        List<Object[]> answers = new ArrayList<>();
        FNSDK.invoke(func, params, (code, msg, back) -> answers.add(new Object[]{code, msg, back}));
        return answers;
    }

    /**
     * Agrees, initialises, logs in through the host and taps the given button, then waits for
     * login event 1002, which must carry Status 1.
     */
    void loggedIn() throws Exception {
        jobs.startAgreed();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        jobs.host.command("login");
        jobs.host.tap("進入遊戲");
        for (int i = 0; i < 200 && SdkAdapterJobsTest.events(1000, 1002).isEmpty(); i++) {
            jobs.host.settle();
        }
        assertEquals(1, SdkAdapterJobsTest.only(1002).getInt("Status"));
    }

    @Test
    public void hfGameListThenTheGameScreenUntilItExits() throws Exception {
        loggedIn();
        List<Object[]> info = invoke("hw_api_getHFGameInfo", new FNParam());
        for (int i = 0; i < 200 && info.isEmpty(); i++) {
            jobs.host.settle();
        }
        // Code 1, and a game list that includes game 1.
        assertEquals(1, info.get(0)[0]);
        assertTrue(((FNParam) info.get(0)[2]).get("hw_param_hFGameInfo").contains("\"game_id\":\"1\""));

        List<Object[]> game = invoke("hw_api_showHFGame", new FNParam().put("hw_param_hFGameId", "1").put("hw_param_hFGameChapter", "2"));
        jobs.host.settle();
        assertTrue(jobs.host.top().activity() instanceof HFGameLauncher);
        String page = shadowOf(webView(jobs.host.top().activity().getWindow().getDecorView())).getLastLoadedUrl();
        // The game page is m/hfgame/<id>/index.html with the chapter as a query parameter.
        assertEquals(jobs.host.welvaren.baseUrl() + "m/hfgame/1/index.html?chapter=2", page);
        jobs.host.back();
        // Leaving the game screen adds a final answer, code 109, to the showHFGame call.
        assertEquals(109, game.get(game.size() - 1)[0]);
    }

    @Test
    public void fakePraiseGuideAnswersTheGame() throws Exception {
        jobs.startAgreed();
        SdkAdapter.fakePraise();
        jobs.host.settle();
        jobs.host.tap("確定");
        JSONObject answer = SdkAdapterJobsTest.only(3019);
        assertEquals(1, answer.getInt("Status"));
        assertEquals(1, answer.getInt("Private1"));

        // the store's rating at once: the Play review flow
        assertEquals("open usc", invoke("hw_api_storePraise", new FNParam()).get(0)[1]);
    }

    @Test
    public void cameraPictureIsHandedBackAndAnImageIsSaved() throws Exception {
        jobs.startAgreed();
        SdkAdapter.commonAction("{\"_common_event_\":\"CAMERA_EVENT\",\"_not_has_cb\":\"false\",\"zSid\":\"4\","
                + "\"outputPath\":\"/sdcard/DCIM/shot.jpg\",\"fileType\":\"1\"}");
        jobs.host.settle();
        jobs.host.tap("Deny"); // the app's notification request at the start, then the camera, both asked by fragments
        jobs.host.tap("Allow");
        jobs.host.command("result ok");
        // Event 1101 carries Status 1, and the picture must be written at imagePath.
        JSONObject shot = SdkAdapterJobsTest.only(1101);
        assertEquals(1, shot.getInt("Status"));
        assertTrue(new File(shot.getString("imagePath")).length() > 0);

        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The image goes in as Base64 PNG with dataType 3, and the answer carries
        // hw_param_savePath.
        List<Object[]> saved = invoke("hw_api_saveImageToLocal", new FNParam().put("hw_param_dataType", "3")
                .put("hw_param_imageData", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)));
        for (int i = 0; i < 200 && saved.isEmpty(); i++) {
            jobs.host.settle();
        }
        assertEquals("save image success", saved.get(0)[1]);
        assertTrue(new File(((FNParam) saved.get(0)[2]).get("hw_param_savePath")).length() > 0);
    }

    @Test
    public void languageTopicAndCustomerServicePage() throws Exception {
        loggedIn();
        SdkAdapter.commonAction("{\"_common_event_\":\"SET_LANGUAGE_EVENT\",\"_not_has_cb\":\"false\",\"zSid\":\"2\",\"languageType\":\"ko\"}");
        jobs.host.settle();
        assertEquals(1, SdkAdapterJobsTest.only(1101).getInt("Status"));
        invoke("hw_api_firebasePushSubscribe", new FNParam());
        // Subscribing adds the all_users topic, which is read from the messaging instance by
        // reflection.
        assertTrue(ReflectionHelpers.<java.util.Set<String>>getField(com.google.firebase.messaging.FirebaseMessaging.getInstance(), "topics").contains("all_users"));

        // entering the game asks the server for the service messages not read
        jobs.host.welvaren.extension.unreadMessages.put(SdkAdapterJobsTest.only(1002).getString("uid"), 3);
        List<Object[]> unread = invoke("setCallbackHWCustomerServiceState", new FNParam());
        SdkAdapter.submitGameInfo("{\"roleId\":\"r1\",\"uid\":\"x_u1\",\"roleName\":\"Hero\",\"roleLevel\":\"3\","
                + "\"zoneId\":\"1\",\"zoneName\":\"S1\",\"dataType\":\"1\"}");
        for (int i = 0; i < 200 && unread.isEmpty(); i++) {
            jobs.host.settle();
        }
        assertEquals("3", ((FNParam) unread.get(0)[2]).get("unreadMessageCount"));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        SdkAdapter.openCustomerServer("{\"serverId\":\"s1\",\"roleId\":\"r1\"}");
        jobs.host.settle();
        String page = shadowOf(webView(jobs.host.top().activity().getWindow().getDecorView())).getLastLoadedUrl();
        // The page carries the server and role ids from the call, and lang=ko from the language
        // set above.
        assertTrue(page, page.startsWith(jobs.host.welvaren.baseUrl() + "m/help/question?server_id=s1&role_id=r1&") && page.contains("&lang=ko&"));
    }

    @Test
    public void realNameFormIsCheckedByTheServer() throws Exception {
        loggedIn();
        WelvarenServer server = jobs.host.welvaren;
        List<Object[]> done = invoke("hw_api_showRealNameDialog", new FNParam());
        jobs.host.settle();
        jobs.host.command("tap Gửi mã xác minh");
        // Asking for a code before a name is filled in sends no SMS code.
        assertTrue("no code without a name", server.extension.smsCodes.isEmpty());
        jobs.host.command("input Hãy nhập họ tên của bạn Nguyen Van A");
        jobs.host.command("input Hãy nhập số điện thoại của bạn 0912345678");
        jobs.host.command("tap Gửi mã xác minh");
        jobs.host.command("tap Hãy nhập ngày sinh của bạn");
        jobs.host.command("tap OK");
        jobs.host.command("input Hãy nhập email của bạn a@b.example");
        jobs.host.command("tap Gửi mã xác minh");
        // Field #6 takes the mailed code and field #4 the SMS code. A wrong SMS code is tried
        // first.
        jobs.host.command("input #6 " + server.mailedCodes.get("a@b.example"));
        jobs.host.command("input #4 000000");
        jobs.host.command("tap Hoàn thành");
        // With the wrong SMS code the form is not accepted, so the call has no answer yet.
        assertTrue(done.isEmpty());
        jobs.host.command("input #4 " + server.extension.smsCodes.get("0912345678"));
        jobs.host.command("tap Hoàn thành");
        assertEquals("实名制成功", done.get(0)[1]);
        // The correct code completes the form, and the server records one verified device.
        assertEquals(1, server.extension.verifiedDevices.size());
    }

    @Test
    public void realNameWebPageIsCheckedAfterItCloses() throws Exception {
        jobs.host.start();
        WelvarenServer server = jobs.host.welvaren;
        // Turns on the server's real-name pages for all users before init, so the new user's login
        // opens one.
        WelvarenExtensionPaths.openRealNamePages("all");
        jobs.host.tap("同意");
        SdkAdapter.init(SdkAdapterJobsTest.INIT);
        jobs.host.settle();
        jobs.host.command("login");
        jobs.host.tap("進入遊戲");
        for (int i = 0; i < 200 && SdkAdapterJobsTest.events(1000, 1002).isEmpty(); i++) {
            jobs.host.settle();
        }
        // the new user's login opens the page; the user fills it in, and its script closes the window
        WebView web = webView(jobs.host.top().activity().getWindow().getDecorView());
        String shown = shadowOf(web).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "rns/profile/100001?os=android&token=" + server.extension.profileToken, shown);
        // Posts to the page URL directly, as submitting the form would, and expects 200.
        java.net.HttpURLConnection form = (java.net.HttpURLConnection) new java.net.URL(shown).openConnection();
        form.setRequestMethod("POST");
        assertEquals(200, form.getResponseCode());
        // The page's script bridge is the JsHandler interface, and its closeWindow command closes
        // the window.
        Object bridge = shadowOf(web).getJavascriptInterface("JsHandler");
        java.lang.reflect.Method execute = bridge.getClass().getMethod("mobAppSDKexecute", String.class, String.class);
        execute.setAccessible(true);
        execute.invoke(bridge, "closeWindow", "{}");
        // Waits for the verified_check request that closing leads to. The test then checks that
        // /rns/check/100001 was also requested and that the proxy window is gone.
        for (int i = 0; i < 200 && !server.requests.contains("/user/realnamesys/verified_check"); i++) {
            jobs.host.settle();
        }
        jobs.host.settle();
        assertTrue(server.requests.toString(), server.requests.contains("/rns/check/100001"));
        assertFalse(jobs.host.top().activity() instanceof ProxyActivity);
    }
}
