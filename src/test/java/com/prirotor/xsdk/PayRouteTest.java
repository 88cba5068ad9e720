/*
 * Drives the payment path the way the game does. Commands and taps go to the StartCommand host
 * held by SdkAdapterJobsTest, which also records the callbacks SdkAdapter sends back. Results are
 * read from those callback events, from the orders and checks the Welvaren server keeps, and from
 * the toasts, popups and windows on screen. Each test logs a guest in with a given pay config,
 * then pays with the pay command line and follows the flow that opens.
 */
package com.prirotor.xsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvelor.fnsdk.tool.catappult.FNToolConfig;
import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

import stubserver.WelvarenPayPaths;

/** Payment as the game calls it (SdkAdapter.pay → NSdk → FN pay → Welvaren → PayProcessor → store or web channel). */
@RunWith(RobolectricTestRunner.class)
public class PayRouteTest {
    /**
     * Pay config with show_third set to 1 and three ways of pay_type 3. Codapay is the only one
     * with pay_mode billing. The tests tap these names on the chooser.
     */
    static final String WAYS = "{\"show_third\":\"1\",\"pay_list\":["
            + "{\"pay_id\":\"97\",\"pay_type\":\"3\",\"channel\":\"codapay\",\"name\":\"Codapay\",\"pay_mode\":\"billing\"},"
            + "{\"pay_id\":\"98\",\"pay_type\":\"3\",\"channel\":\"card4399\",\"name\":\"Card\",\"pay_mode\":\"\"},"
            + "{\"pay_id\":\"99\",\"pay_type\":\"3\",\"channel\":\"plat_money\",\"name\":\"Coins\",\"pay_mode\":\"\"}]}";
    /**
     * Setup and teardown are delegated, so each test gets that class's host, servers and event
     * record.
     */
    final SdkAdapterJobsTest jobs = new SdkAdapterJobsTest();

    @Before
    public void setUp() throws Exception {
        jobs.setUp();
    }

    @After
    public void tearDown() throws Exception {
        jobs.tearDown();
    }

    /** Starts, sets the server's pay config (nc_v2, asked at login) and logs a guest in. */
    void loggedIn(String payConfig) throws Exception {
        // The pay config is set after start but before login, because nc_v2 is read at login.
        jobs.startAgreed();
        WelvarenPayPaths.setPayConfig(payConfig);
        jobs.host.command("login");
        jobs.host.tap("進入遊戲");
    }

    /**
     * Price and roleLevel are written as JSON strings. Passing 0 as the price or an empty
     * productId gives the malformed requests used below.
     */
    static String pay(String productId, int price, int roleLevel) {
        return "pay {\"gameName\":\"g\",\"productId\":\"" + productId + "\",\"productName\":\"Gem\",\"productDesc\":\"d\","
                + "\"price\":\"" + price + "\",\"ratio\":\"10\",\"buyNum\":\"1\",\"coinName\":\"gem\",\"coinNum\":\"60\",\"currency\":\"USD\","
                + "\"serverId\":\"1\",\"serverName\":\"S1\",\"uid\":\"x_100001\",\"roleId\":\"r1\",\"roleName\":\"Ann\","
                + "\"roleLevel\":\"" + roleLevel + "\",\"extend\":\"\",\"privateField\":\"\"}";
    }

    /** The texts of the windows showing, topmost first. */
    String screen() {
        // Each visible TextView adds its text and a newline. Searching for billingNo followed by a
        // newline therefore finds a text that ends with the order number.
        StringBuilder sb = new StringBuilder();
        for (View root : jobs.host.windows()) {
            for (View view : StartCommand.visible(root, new ArrayList<>())) {
                if (view instanceof TextView) {
                    sb.append(((TextView) view).getText()).append('\n');
                }
            }
        }
        return sb.toString();
    }

    @Test
    public void storePayAnswersUnpaidAfterThePreOrder() throws Exception {
        loggedIn("{}");
        jobs.host.command(pay("p1", 600, 3));
        jobs.host.command("wait 3000");
        JSONObject pay = SdkAdapterJobsTest.only(1004);
        assertEquals(0, pay.getInt("Status"));
        assertEquals(31, pay.getInt("Private1"));
        assertTrue(jobs.host.welvaren.pay.orders.values().stream().anyMatch(o -> "catappult".equals(o.payTypeKey) && "p1".equals(o.productId)));
    }

    @Test
    public void googlePayAnswersUnpaidAfterTheOrderIsCreated() throws Exception {
        // This app also carries the Catappult plugin, which comes before Google; a build without it pays with Google.
        FNToolConfig.supportPay = false;
        // The flag is restored in finally, so a failure in the flow can't leave later tests
        // without the Catappult plugin.
        try {
            loggedIn("{}");
            jobs.host.command(pay("p1", 600, 3));
            jobs.host.command("wait 3000");
        } finally {
            FNToolConfig.supportPay = true;
        }
        JSONObject pay = SdkAdapterJobsTest.only(1004);
        assertEquals(0, pay.getInt("Status"));
        assertEquals(31, pay.getInt("Private1"));
        assertTrue(jobs.host.welvaren.pay.orders.values().stream().anyMatch(o -> "gwallet".equals(o.payTypeKey) && "p1".equals(o.productId)));
    }

    @Test
    public void badPayFieldsGiveTheToastAndNoPurchase() throws Exception {
        loggedIn("{}");
        jobs.host.command("commonAction {\"_common_event_\":\"SET_LANGUAGE_EVENT\",\"_not_has_cb\":\"false\",\"zSid\":\"1\",\"languageType\":\"zh-TW\"}");
        // The toast count is taken before each bad line, so each of the two requests must raise
        // its own toast.
        for (String bad : new String[]{pay("p1", 0, 3), pay("", 600, 3)}) {
            int shown = ShadowToast.shownToastCount();
            jobs.host.command(bad);
            // the toast waits on the translation's round trip, while the main looper is quiet
            for (long end = System.currentTimeMillis() + 5000; ShadowToast.shownToastCount() == shown
                    && System.currentTimeMillis() < end; ) {
                // step lets real time pass and runs the main looper, so the translation's server
                // answer can come back and the toast can show.
                jobs.host.step();
            }
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("参数有误"));
        }
        assertTrue(SdkAdapterJobsTest.events(1000, 1004).isEmpty());
        assertTrue(jobs.host.welvaren.pay.orders.isEmpty());
    }

    @Test
    public void currencyQuickPayFlagAndRechargeSite() throws Exception {
        // Quick pay is switched on with pmt_pp_level 20. Role level 30 is above it and gets true;
        // 3 is below it and gets false.
        loggedIn("{\"show_pmt_pp\":\"1\",\"pmt_pp_level\":20}");
        jobs.host.command("getCurrencyCode {\"productId\":\"p1\"}");
        JSONObject currency = SdkAdapterJobsTest.only(3021);
        assertEquals(1, currency.getInt("Status"));
        assertEquals(Currency.getInstance(Locale.getDefault()).getCurrencyCode(), currency.getString("currencyCode"));

        jobs.host.command("getPurchaseState {\"roleLevel\":\"30\"}");
        jobs.host.command("getPurchaseState {\"roleLevel\":\"3\"}");
        assertEquals("true", SdkAdapterJobsTest.events(1000, 3024).get(0).getString("hw_param_show_pmt_pp"));
        assertEquals("false", SdkAdapterJobsTest.events(1000, 3024).get(1).getString("hw_param_show_pmt_pp"));

        // This calls SdkAdapter directly instead of through host.command, so no settle runs. A
        // settle would make the host take the started activity off the queue, but here the browser
        // intent is still there to peek at.
        SdkAdapter.openPurchase("{\"areaId\":\"7\",\"serverId\":\"1\",\"roleId\":\"r1\"}");
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String site = browser.getDataString();
        assertTrue(site, site.startsWith(jobs.host.welvaren.baseUrl() + "pay/web?") && site.contains("area_id=7") && site.contains("role_id=r1"));
    }

    @Test
    public void webChannelPageClosedChecksTheOrder() throws Exception {
        loggedIn(WAYS);
        // At role level 30 with WAYS, a chooser opens listing Google Play beside the third-party
        // ways.
        jobs.host.command(pay("p1", 600, 30));
        assertTrue(screen().contains("Google Play"));
        jobs.host.tap("Codapay");
        // Tapping Codapay creates the only order, so the first order found is the one made for it.
        String billingNo = jobs.host.welvaren.pay.orders.values().iterator().next().billingNo;
        assertEquals("codapay", jobs.host.welvaren.pay.orders.get(billingNo).payTypeKey);

        // The clickable ImageView has no content description, so it is tapped as plain "image".
        // Closing the page makes the SDK ask the server to check that order.
        jobs.host.tap("image");
        assertEquals(java.util.List.of(billingNo), jobs.host.welvaren.pay.checked);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(screen().contains(billingNo + "\n") && screen().contains(BaseLanguageUtils.getValue("失败")));
    }

    @Test
    public void cardAndCoinPayAreRefusedByTheServer() throws Exception {
        loggedIn(WAYS);
        jobs.host.command(pay("p1", 600, 30));
        // Confirming with both fields empty only raises a toast. No order is created.
        jobs.host.tap("Card");
        jobs.host.tap("確定");
        assertEquals(BaseLanguageUtils.getValue("請輸入卡號"), ShadowToast.getTextOfLatestToast());
        assertTrue(jobs.host.welvaren.pay.orders.isEmpty());

        // Fields are found by their hints. After the server refuses the card, its message shows
        // and the card4399 order keeps status -2.
        jobs.host.command("input 請輸入卡號 CARD-0001");
        jobs.host.command("input 請輸入儲值卡密碼 secret");
        jobs.host.tap("確定");
        assertTrue(screen().contains("The card number or password is wrong"));
        assertTrue(jobs.host.welvaren.pay.orders.values().stream().anyMatch(o -> "card4399".equals(o.payTypeKey) && "-2".equals(o.status)));

        // A second pay opens the chooser again, this time for the coin way.
        jobs.host.command(pay("p1", 600, 30));
        jobs.host.tap("Coins");
        assertTrue(screen().contains("Not enough platform coins"));
        // No order reaches status 1, and no callback of either event code reaches the game.
        assertFalse(jobs.host.welvaren.pay.orders.values().stream().anyMatch(o -> "1".equals(o.status)));
        assertTrue(SdkAdapterJobsTest.events(1000, 1004).isEmpty());
    }
}
