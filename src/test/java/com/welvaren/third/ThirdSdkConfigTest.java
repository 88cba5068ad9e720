/*
 * Checks how ThirdSdkConfig turns a JSON description of SDKs into switches on their entry
 * singletons and states. setUp creates the manifest's content provider and loads the default
 * configuration before each test. The first test overrides that configuration with its own JSON,
 * then checks which entries report events or login as enabled and how a disabled login answers its
 * callback. The second test drives a single state object directly: it gives the state a func list
 * and refreshes it.
 */
package com.welvaren.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.facebook.FacebookInitProvider;
import com.welvaren.third.af.AppsFlyerEntry;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.fb.FacebookEntry;
import com.welvaren.third.huawei.HuaWeiSdkState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ThirdSdkConfigTest {
    private Application app;

    /** What a PayCallback was answered. */
    static class Answer implements PayCallback {
        /**
         * Stays -1 until onCallback runs, so an unanswered callback can be told apart from any
         * code a real answer carries.
         */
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
    public void anSdkLeftOffTheListOrAFuncNotSwitchedOnStaysOff() {
        // Three entries: gone, whose classes the test expects init to pass over without throwing;
        // appsflyer, which lists funcEvent but has useSdk false; and facebook, with useSdk true
        // and funcEvent as its only func.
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
        // Login is not among the facebook funcs, and the test expects the call to answer code 1
        // through the callback.
        assertEquals(1, login.code);
        // Puts back the default configuration, as setUp loads it, so this override doesn't linger
        // in the shared singletons for later tests.
        ThirdSdkConfig.init(app);
    }

    @Test
    public void aStateSwitchesOnEachFuncItRegisters() {
        HuaWeiSdkState state = new HuaWeiSdkState("huawei", "", true);
        state.setEnabledFuncs(Arrays.asList("funcLogin", "funcPurchase", "funcEvent"));
        state.refreshState();
        assertTrue(state.loginEnabled);
        assertTrue(state.purchaseEnabled);
        // The test expects funcEvent to stay off for this state even though it is in the list
        // given to setEnabledFuncs.
        assertFalse(state.isFuncEnabled("funcEvent"));
    }
}
