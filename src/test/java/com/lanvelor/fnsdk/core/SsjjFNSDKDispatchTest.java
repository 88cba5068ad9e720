/*
 * Builds SsjjFNSDK from adapter class names, the way the core receives them, and checks which
 * layer answers each function name. The nested Platform, Special and Tool adapters write what
 * reaches them into the static calls list. They also keep the listeners and product the core hands
 * them, so a test can fire those listeners by hand. setUp clears calls before each test because
 * the list is static. Names that resolve to no class show that a missing adapter is skipped and
 * only the built-in functions remain.
 */
package com.lanvelor.fnsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Which layer serves a function name, with adapters given by class name as the core loads them. */
@RunWith(RobolectricTestRunner.class)
public class SsjjFNSDKDispatchTest {
    /**
     * Static because the core creates the adapters from their class names and they need somewhere
     * shared to write. The assertions compare the order of its entries.
     */
    static final List<String> calls = new ArrayList<String>();
    static SsjjFNUserListener userListener;
    static SsjjFNPayListener payListener;
    static SsjjFNProduct product;

    /**
     * Platform adapter. Its init succeeds at once, so SsjjFNSDK.init reports 0. It keeps the user
     * and pay listeners for platformResultsReachTheCallers to fire.
     */
    public static class Platform extends SsjjFNAdapter {
        @Override
        public void init(Activity activity, SsjjFNInitListener listener) {
            listener.onSucceed();
        }

        @Override
        public void setUserListener(SsjjFNUserListener listener) {
            userListener = listener;
        }

        @Override
        public void login(Activity activity) {
            calls.add("platform:login");
        }

        @Override
        public void pay(Activity activity, SsjjFNProduct productInfo, SsjjFNPayListener listener) {
            product = productInfo;
            payListener = listener;
        }

        @Override
        public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
            calls.add("platform:logEnterGame:" + roleId + "/" + serverName);
        }
    }

    /**
     * Special adapter. Through isSurportApi it claims only storeGuide, yet the dispatch test
     * expects hw_api_showActivityFullBanner to reach its invoke as well.
     */
    public static class Special extends SsjjFNSpecialAdapter {
        @Override
        public boolean isSurportApi(String apiName) {
            return "storeGuide".equals(apiName);
        }

        @Override
        public void invoke(Activity activity, String apiName, SsjjFNParams params, SsjjFNListener listener) {
            calls.add("special:" + apiName + ":" + params.get("k"));
        }
    }

    /**
     * Tool adapter. It claims a single function name, and it overrides login and logEnterGame to
     * show which of those the core also forwards to tools.
     */
    public static class Tool extends SsjjFNAdapter {
        @Override
        public boolean isSurportFunc(String funcName) {
            return "hw_api_getPurchaseProductCurrencyCode".equals(funcName);
        }

        @Override
        public boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
            calls.add("tool:" + funcName);
            return true;
        }

        @Override
        public void login(Activity activity) {
            calls.add("tool:login");
        }

        @Override
        public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
            calls.add("tool:logEnterGame");
        }
    }

    /**
     * Keeps only the last callback. code stays null when no callback arrives, which is how the
     * tests detect a missing answer.
     */
    static class Result implements SsjjFNListener {
        Integer code;
        SsjjFNParams params;

        @Override
        public void onCallback(int code, String msg, SsjjFNParams params) {
            this.code = code;
            this.params = params;
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        calls.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private SsjjFNSDK withAdapters() {
        // The fourth name resolves to no class, and init must still report 0.
        SsjjFNSDK sdk = new SsjjFNSDK(Platform.class.getName(), Special.class.getName(), Tool.class.getName(), "no.such.Tool");
        Result init = new Result();
        sdk.init(activity, null, init);
        assertEquals(Integer.valueOf(0), init.code);
        return sdk;
    }

    @Test
    public void withoutAdaptersOnlyBuiltInsAreSupported() {
        // Neither name resolves, so the SDK runs with no platform adapter and no special adapter.
        SsjjFNSDK sdk = new SsjjFNSDK("no.Platform", "no.Special");
        Result init = new Result();
        sdk.init(activity, new SsjjFNParams(), init);
        assertEquals(Integer.valueOf(0), init.code);
        assertTrue(sdk.isSurportFunc("getCfgData"));
        // login is not built in, so it counts as supported only when a platform adapter exists.
        assertFalse(sdk.isSurportFunc("login"));
        assertFalse(sdk.isSurportFunc("noSuchFunction"));

        Result unknown = new Result();
        sdk.invoke(activity, "noSuchFunction", null, unknown);
        // An unknown name is answered with code 1 rather than dropped.
        assertEquals(Integer.valueOf(1), unknown.code);

        // A special API name without the special adapter gets no answer (1 would read as success there).
        Result special = new Result();
        sdk.invoke(activity, "hw_api_deleteAccount", null, special);
        assertNull(special.code);

        // Login without a platform reports failure to the login-state listener.
        Result loginState = new Result();
        sdk.invoke(activity, "setCallbackLoginState", null, loginState);
        // The call passes a null activity and a null listener. The failure goes to the login-state
        // listener registered above.
        sdk.invoke(null, "login", null, null);
        assertEquals(Integer.valueOf(1), loginState.code);

        // Null params and listener are accepted.
        sdk.invoke(activity, "onAttachedToWindow", null, null);
        sdk.invoke(null, "getCfgData", null, null);
    }

    @Test
    public void namesGoToToolThenSpecialThenPlatform() {
        SsjjFNSDK sdk = withAdapters();
        assertTrue(sdk.isSurportFunc("login"));
        assertTrue(sdk.isSurportFunc("storeGuide"));

        sdk.invoke(activity, "hw_api_getPurchaseProductCurrencyCode", null, null);
        SsjjFNParams p = new SsjjFNParams().put("k", "v");
        sdk.invoke(activity, "hw_api_showActivityFullBanner", p, null);
        sdk.invoke(activity, "storeGuide", null, null);
        sdk.invoke(activity, "login", null, null);
        sdk.invoke(activity, "logEnterGame", new SsjjFNParams().put("roleId", "r1").put("serverName", "s1"), null);

        // Expected order: the tool-supported name goes to Tool, and the hw_api_ name and
        // storeGuide go to Special. login goes to Platform only. logEnterGame goes to Platform and
        // then to Tool. Params with no k key print as null.
        assertEquals("[tool:hw_api_getPurchaseProductCurrencyCode, special:hw_api_showActivityFullBanner:v, "
                + "special:storeGuide:null, platform:login, platform:logEnterGame:r1/s1, tool:logEnterGame]", calls.toString());
        // logEnterGame also records the role in SsjjFNLogManager.
        assertEquals("r1", SsjjFNLogManager.getInstance().getRoleId());
    }

    @Test
    public void platformResultsReachTheCallers() {
        SsjjFNSDK sdk = withAdapters();
        Result loginState = new Result();
        sdk.invoke(activity, "setCallbackLoginState", null, loginState);
        // Platform user events map to login-state codes: success gives 0 and passes the params
        // through, switch user gives 3, logout 5 and logout exception 6.
        userListener.onLoginSucceed(new SsjjFNParams().put("uid", "u9"));
        assertEquals(Integer.valueOf(0), loginState.code);
        assertEquals("u9", loginState.params.get("uid"));
        userListener.onSwitchUser(new SsjjFNParams().put("uid", "u10"));
        assertEquals(Integer.valueOf(3), loginState.code);
        userListener.onLogout();
        assertEquals(Integer.valueOf(5), loginState.code);
        userListener.onLogoutException("x");
        assertEquals(Integer.valueOf(6), loginState.code);

        Result pay = new Result();
        // The pay params are copied into the SsjjFNProduct handed to the platform. A cancel
        // answers 2 and a success answers 0.
        sdk.invoke(activity, "pay", new SsjjFNParams().put("productId", "gem60").put("price", "6.0"), pay);
        assertEquals("gem60", product.productId);
        assertEquals("6.0", product.price);
        payListener.onCancel();
        assertEquals(Integer.valueOf(2), pay.code);
        payListener.onSucceed();
        assertEquals(Integer.valueOf(0), pay.code);
    }
}
