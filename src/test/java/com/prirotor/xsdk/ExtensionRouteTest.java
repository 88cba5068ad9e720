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

import com.lanvelor.fnsdk.platform.FNPlatformAdapter;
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
import java.util.List;

import stubserver.WelvarenServer;

/** The extension jobs as the game calls them (SdkAdapter → FN hw_api_* → Welvaren → SdkManager). */
@RunWith(RobolectricTestRunner.class)
public class ExtensionRouteTest {
    final SdkAdapterJobsTest jobs = new SdkAdapterJobsTest();

    @Before
    public void setUp() throws Exception {
        jobs.setUp();
        // the SDK takes its site once per process, at the first init: each test starts as a new process would
        ReflectionHelpers.setStaticField(FNPlatformAdapter.class, "sApplicationInited", false);
    }

    @After
    public void tearDown() throws Exception {
        jobs.tearDown();
    }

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
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "m/bbs/index?") && loaded.contains("client_id=20001"));
        WebViewClient client = shadowOf(web).getWebViewClient();

        String reply = Base64.encodeToString("{\"gift\":7}".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        client.shouldOverrideUrlLoading(web, "welvaren://callback_" + reply);
        client.shouldOverrideUrlLoading(web, "welvaren://close");
        jobs.host.settle();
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
            assertEquals(round == 1 ? asked + 1 : asked, server.requests.size());
        }
    }

    @Test
    public void pickedAndCroppedImageIsUploaded() throws Exception {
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
        shadowOf(picker).receiveResult(new Intent(MediaStore.ACTION_PICK_IMAGES), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        jobs.host.settle();
        // the crop app writes the picture where it is asked to (the picker's output) and answers
        Object picking = ImagePicker.getInstance();
        Uri input = ReflectionHelpers.getField(picking, "cropInputUri");
        String output = ReflectionHelpers.getField(picking, "cropOutputPath");
        Intent crop = new Intent("com.android.camera.action.CROP").setDataAndType(input, "image/*");
        new File(output).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(output)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(game).receiveResult(crop, Activity.RESULT_OK, null);
        for (int i = 0; i < 200 && server.extension.images.isEmpty(); i++) {
            jobs.host.settle();
        }
        jobs.host.settle();
        List<JSONObject> answers = SdkAdapterJobsTest.events(1000, 3008);
        JSONObject uploaded = answers.get(answers.size() - 1);
        String id = uploaded.getString("imageId");
        assertTrue(server.extension.images.containsKey(id));
        assertEquals(server.baseUrl() + "m/img/" + id + ".png", uploaded.getString("imageUrl"));
    }
}
