package com.welvaren.base.plugin.base.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.lanvelor.fnsdk.tool.catappult.FNToolConfig;
import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.login.user.data.UserInfo;
import com.welvaren.base.plugin.base.pay.third.core.PayActivityHolder;
import com.welvaren.base.plugin.base.pay.third.core.view.CardPayView;
import com.welvaren.base.plugin.base.pay.third.core.view.PayView;
import com.welvaren.base.plugin.base.pay.third.core.view.PayWayView;
import com.welvaren.base.plugin.base.pay.third.core.view.common.PayWebView;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.business.report.ReportManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.WelvarenServer;

/**
 * Payment from SdkManager.pay (the highest point the route reaches while the FN platform adapter is
 * unfinished): the SDK is initialised against the stand-in account server, a guest logs in there,
 * and the pay module answers the purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    private static final String CLIENT_ID = "1001";
    private static final String CLIENT_KEY = "pay-test-key";

    private WelvarenServer server;
    private Activity activity;
    private final List<Integer> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new WelvarenServer(0, CLIENT_ID, CLIENT_KEY);
        System.setProperty("welvaren.site", server.start());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SsjjHaiWaiParams params = new SsjjHaiWaiParams();
        params.add("clientId", CLIENT_ID);
        params.add("clientKey", CLIENT_KEY);
        SdkManager.getInstance().applicationInit(activity.getApplication(), params);
        SdkManager.getInstance().init(activity, params);
        idleUntil(() -> PayActivityHolder.getInstance().getActivity() != null);
        BillingClient.resetForTest();
    }

    @After
    public void tearDown() {
        FNToolConfig.supportPay = true;
        ReportManager.getInstance().release();
        ReflectionHelpers.setField(ReflectionHelpers.getField(SdkManager.getInstance(), "mLoginAdapter"), "mUserInfo", null);
        server.stop();
        System.clearProperty("welvaren.site");
    }

    @Test
    public void googlePayAnswersUnpaidAfterTheOrderIsCreated() throws Exception {
        // This app also carries the Catappult plugin, which comes before Google; a build without it pays with Google.
        FNToolConfig.supportPay = false;
        logInGuest();
        SdkManager.getInstance().pay(activity, trade("gem_60"), (code, msg, p) -> answers.add(code));
        idleUntil(() -> !answers.isEmpty());

        assertEquals(Integer.valueOf(1), answers.get(0));
        assertTrue(server.pay.orders.values().stream().anyMatch(o -> "gem_60".equals(o.productId) && "gwallet".equals(o.payTypeKey)));
    }

    @Test
    public void webChannelOpensItsPageAndClosingChecksTheOrder() throws Exception {
        setPayWays(way("codapay", "Codapay", "billing"));
        logInGuest();
        PayWayView ways = payWayView(trade("gem_60"));
        assertEquals("Google Play", ways.getButtons().get(0).getText().toString());
        ways.getButtons().get(1).performClick();
        PayWebView page = idleUntilPage(PayWebView.class);

        WebView webView = ReflectionHelpers.getField(page, "webView");
        String url = shadowOf(webView).getLastLoadedUrl();
        String billingNo = url.substring(url.lastIndexOf('/') + 1);
        assertTrue(get(url).contains("Pay order " + billingNo));

        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        View close = ReflectionHelpers.getField(page, "closeButton");
        close.performClick();
        idleUntil(() -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null);

        assertEquals(List.of(billingNo), server.pay.checked);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(texts(popup.getContentView()).contains(billingNo));
        assertTrue(texts(popup.getContentView()).contains(BaseLanguageUtils.getValue("失败")));
    }

    @Test
    public void cardPayRefusesAnEmptyCardAndTheServerChecksASubmittedOne() throws Exception {
        setPayWays(way("card4399", "Card", ""));
        logInGuest();
        payWayView(trade("gem_60")).getButtons().get(1).performClick();
        CardPayView card = idleUntilPage(CardPayView.class);

        card.getPayButton().performClick();
        assertEquals(BaseLanguageUtils.getValue("請輸入卡號"), ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.contains("/pay/card4399/sdk_card4399"));

        card.getCardNoView().setText("CARD-0001");
        card.getCardPwdView().setText("secret");
        card.getPayButton().performClick();
        PayView payView = ReflectionHelpers.getField(card, "payViewListener");
        idleUntil(() -> payView.getPopup() != null);

        assertEquals("The card number or password is wrong", payView.getPopup().getMessage());
        assertTrue(server.pay.orders.values().stream().anyMatch(o -> "card4399".equals(o.payTypeKey) && "-2".equals(o.status)));
    }

    @Test
    public void platformCoinPayShowsTheServersRefusal() throws Exception {
        setPayWays(way("plat_money", "Coins", ""));
        logInGuest();
        PayWayView ways = payWayView(trade("gem_60"));
        ways.getButtons().get(1).performClick();
        PayView payView = ReflectionHelpers.getField(ways, "payViewListener");
        idleUntil(() -> payView.getPopup() != null);

        assertEquals("Not enough platform coins", payView.getPopup().getMessage());
        assertTrue(server.requests.contains("/pay/platmoney/pay_to_game"));
    }

    // ---- helpers ----

    private PayWayView payWayView(WelvarenTradeInfo info) {
        SdkManager.getInstance().pay(activity, info, (code, msg, p) -> answers.add(code));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), PayWayView.class);
    }

    private <T extends View> T idleUntilPage(Class<T> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        idleUntil(() -> find(dialog.getWindow().getDecorView(), type) != null);
        return find(dialog.getWindow().getDecorView(), type);
    }

    private static WelvarenTradeInfo trade(String sku) {
        WelvarenTradeInfo info = new WelvarenTradeInfo();
        info.sku = sku;
        info.productName = "60 gems";
        info.money = "0.99";
        info.callbackInfo = "cb-" + sku;
        info.serverId = "s1";
        info.roleId = "r1";
        info.roleLevel = "20";
        return info;
    }

    private static JsonObject way(String channel, String name, String mode) {
        JsonObject way = new JsonObject();
        way.addProperty("pay_id", "9" + channel.length());
        way.addProperty("pay_type", "3");
        way.addProperty("channel", channel);
        way.addProperty("name", name);
        way.addProperty("pay_mode", mode);
        return way;
    }

    private void setPayWays(JsonObject... ways) {
        JsonArray list = new JsonArray();
        for (JsonObject way : ways) {
            list.add(way);
        }
        server.pay.payConfig.addProperty("show_third", "1");
        server.pay.payConfig.add("pay_list", list);
    }

    /** A guest logs in on the stand-in server; the login module takes the account it answers. */
    private void logInGuest() throws Exception {
        Map<String, String> params = AppInfo.getInstance().getCommonHttpRequestInfo("").getParams();
        JSONObject reply = new JSONObject(post(System.getProperty("welvaren.site") + "user/entry/direct_login", params));
        UserInfo user = UserInfo.parse(reply.getJSONObject("data"));
        SdkManager.getInstance().isLogin();
        ReflectionHelpers.setField(ReflectionHelpers.getField(SdkManager.getInstance(), "mLoginAdapter"), "mUserInfo", user);
        SdkManager.getInstance().initAfterLoginFinished(activity);
        idleUntil(() -> PayActivityHolder.getInstance().isThirdPayReady());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    }

    private void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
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

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static String post(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return read(c.getInputStream());
    }

    private static String get(String url) throws Exception {
        return read(new URL(url).openStream());
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            input.transferTo(out);
            return out.toString("UTF-8");
        }
    }
}
