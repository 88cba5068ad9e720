package com.welvaren.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookInitProvider;
import com.facebook.appevents.AppEventsLogger;
import com.vk.sdk.VKServiceActivity;
import com.welvaren.third.af.AppsFlyerEntry;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.bean.ThirdShareContent;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.fb.FacebookEntry;
import com.welvaren.third.google.core.GooglePushImpl;
import com.welvaren.third.huawei.HuaWeiSdkState;
import com.welvaren.third.vk.VkEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ThirdSdkConfigTest {
    private Application app;

    /** What a PayCallback was answered. */
    static class Answer implements PayCallback {
        int code = -1;
        String msg;
        PayResult result;

        @Override
        public void onCallback(int code, String msg, PayResult result) {
            this.code = code;
            this.msg = msg;
            this.result = result;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // as Android does at app start: the manifest's providers (FacebookInitProvider) are created
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        ThirdSdkConfig.init(app);
    }

    @Test
    public void initStartsTheEntriesTheListNames() {
        assertTrue(AppsFlyerEntry.getInstance().isUseEvent());
        assertTrue(FacebookEntry.getInstance().isUseLogin());
        assertTrue(FacebookEntry.getInstance().isUseSocial());
        assertNotNull(FacebookEntry.getInstance().getCallbackManager());
        assertTrue(VkEntry.getInstance().isUseLogin());
    }

    @Test
    public void anEventReachesAppsFlyerAndFacebook() {
        Answer afInit = new Answer();
        AppsFlyerEntry.getInstance().initEvent(app, afInit);
        FacebookEntry.getInstance().initEvent(app);
        assertEquals(0, afInit.code);

        AppsFlyerEntry.getInstance().logEvent(app, "af_role_login", new PayResult().put("role_id", "r7"));
        FacebookEntry.getInstance().logEvent(app, "fb_role_login", new PayResult().put("role_id", "r7"));
        AppsFlyerEntry.getInstance().logPurchaseEvent(app, "4.99", "order-1");

        AppsFlyerLib.LoggedEvent af = last(AppsFlyerLib.getInstance());
        assertEquals("af_purchase", af.name);
        assertEquals("4.99", af.values.get("af_revenue"));
        assertEquals("USD", af.values.get("af_currency"));
        assertEquals("order-1", af.values.get("af_order_id"));
        boolean roleLogin = false;
        for (AppsFlyerLib.LoggedEvent e : AppsFlyerLib.getInstance().getLoggedEvents()) {
            roleLogin |= e.name.equals("af_role_login") && "r7".equals(e.values.get("role_id"));
        }
        assertTrue(roleLogin);
        AppEventsLogger.LoggedEvent fb = AppEventsLogger.getLoggedEvents().get(AppEventsLogger.getLoggedEvents().size() - 1);
        assertEquals("fb_role_login", fb.name);
        assertEquals("r7", fb.parameters.getString("role_id"));
    }

    @Test
    public void anSdkLeftOffTheListOrAFuncNotSwitchedOnStaysOff() {
        ThirdSdkConfig.init(app, "{\"gone\":{\"entry\":\"com.example.GoneEntry\",\"state\":\"com.example.GoneState\"},"
                + "\"appsflyer\":{\"entry\":\"com.welvaren.third.af.AppsFlyerEntry\","
                + "\"state\":\"com.welvaren.third.af.AppsFlyerSdkState\",\"useSdk\":false,\"funcs\":[\"funcEvent\"]},"
                + "\"facebook\":{\"entry\":\"com.welvaren.third.fb.FacebookEntry\","
                + "\"state\":\"com.welvaren.third.fb.FacebookSdkInfo\",\"useSdk\":true,\"funcs\":[\"funcEvent\"]}}");
        assertFalse(AppsFlyerEntry.getInstance().isUseEvent());
        assertTrue(FacebookEntry.getInstance().isUseEvent());
        assertFalse(FacebookEntry.getInstance().isUseLogin());
        Answer login = new Answer();
        FacebookEntry.getInstance().login(Robolectric.buildActivity(Activity.class).setup().get(), login);
        assertEquals(1, login.code);
    }

    @Test
    public void aStateSwitchesOnEachFuncItRegisters() {
        HuaWeiSdkState state = new HuaWeiSdkState("huawei", "", true);
        state.setEnabledFuncs(Arrays.asList("funcLogin", "funcPurchase", "funcEvent"));
        state.refreshState();
        assertTrue(state.loginEnabled);
        assertTrue(state.purchaseEnabled);
        assertFalse(state.isFuncEnabled("funcEvent"));
    }

    @Test
    public void facebookLoginAnswersTheToken() {
        Answer login = new Answer();
        FacebookEntry.getInstance().login(Robolectric.buildActivity(Activity.class).setup().get(), login);
        assertEquals(0, login.code);
        assertFalse(login.result.get("facebookLoginToken").isEmpty());
    }

    @Test
    public void facebookShareAndVkGroupAreAnswered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Answer share = new Answer();
        FacebookEntry.getInstance().shareToFB(activity, new ThirdShareContent().setLink("https://example.com/game"), share);
        assertEquals(0, share.code);
        assertFalse(share.result.get("postId").isEmpty());
        Answer noLink = new Answer();
        FacebookEntry.getInstance().shareToFB(activity, new ThirdShareContent().setText("no link"), noLink);
        assertEquals(1, noLink.code);

        Answer group = new Answer();
        VkEntry.getInstance().joinGroup(activity, 1234, "join", group);
        assertEquals(0, group.code);
        assertEquals("https://vk.com/club1234", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void vkLoginSignsInThroughTheVkScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VkEntry.getInstance().login(activity, "verifier", "S256");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity vk = Robolectric.buildActivity(VKServiceActivity.class, started.intent).setup().get();
        Intent data = shadowOf(vk).getResultIntent();
        Answer answer = new Answer();
        VkEntry.getInstance().onActivityResult(started.requestCode, shadowOf(vk).getResultCode(), data, answer);
        assertEquals(0, answer.code);
        assertFalse(answer.result.get("vkLoginToken").isEmpty());
        assertFalse(answer.result.get("vkUserId").isEmpty());

        Answer cancelled = new Answer();
        VkEntry.getInstance().onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null, cancelled);
        assertEquals(1, cancelled.code);
    }

    @Test
    public void firebaseTokenIsAnswered() {
        GooglePushImpl push = new GooglePushImpl();
        assertTrue(push.init(app, null, null));
        Answer token = new Answer();
        push.getFirebaseToken(token);
        assertEquals(0, token.code);
        assertFalse(token.result.getString("firebaseToken").isEmpty());
        Answer again = new Answer();
        push.getFirebaseToken(again);
        assertEquals(token.result.getString("firebaseToken"), again.result.getString("firebaseToken"));
    }

    private static AppsFlyerLib.LoggedEvent last(AppsFlyerLib lib) {
        return lib.getLoggedEvents().get(lib.getLoggedEvents().size() - 1);
    }
}
