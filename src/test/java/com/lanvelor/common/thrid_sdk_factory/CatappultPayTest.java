/*
 * Drives one pay request through FNThirdSdkFactory for the CATAPPULT type and checks what reaches
 * the pay listener that setUp registers. setUp starts FNSDK with a Robolectric activity and idles
 * the main looper before registering the listener, so work posted during init has already run.
 * Every answer lands in the parallel lists codes and answers. WelrovanBillingClient.setPaidForTest
 * chooses whether the purchase comes back unpaid or paid, and tearDown resets it so one test's
 * choice never carries over into the next.
 */
package com.lanvelor.common.thrid_sdk_factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.welrovan.sdk.billing.WelrovanBillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Catappult pay as welvaren reaches it: FNThirdSdkFactory -> CATAPPULT strategy -> FNSDK ->
 * SsjjFNSDK -> the catappult tool plugin -> the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CatappultPayTest {
    private Activity activity;
    /**
     * Filled in step with codes, so index i of both lists describes the same callback.
     */
    private final List<FNThirdSdkParams> answers = new ArrayList<>();
    private final List<Integer> codes = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FNSDK.init(new FNParam().putObj("activity", activity), null);
        // Runs the work FNSDK.init posted to the main looper, so the core is ready before the pay
        // listener is set.
        shadowOf(Looper.getMainLooper()).idle();
        FNThirdSdkFactory.getInstance().setPayListener(activity, FNThirdSdkType.CATAPPULT, new FNThirdSdkParams(), new FNThirdSdkCallback() {
            @Override
            public void onCallback(int code, String msg, FNThirdSdkParams params) {
                codes.add(code);
                answers.add(params);
            }
        });
    }

    @After
    public void tearDown() {
        WelrovanBillingClient.setPaidForTest(false);
    }

    private void pay() {
        FNThirdSdkProduct product = new FNThirdSdkProduct();
        product.productId = "gem_60";
        product.token = "tk";
        product.uid = "u1";
        product.roleId = "r1";
        product.serverId = "s1";
        product.callbackInfo = "cb";
        product.prePayUuid = "uuid-1";
        // The callback argument is null because results are read only from the listener registered
        // in setUp.
        FNThirdSdkFactory.getInstance().pay(activity, FNThirdSdkType.CATAPPULT, product, new FNThirdSdkParams(), null);
        // pay posts its work to the main looper; idling here means any answer is already recorded
        // when pay() returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void payAnswersUnpaid() {
        assertTrue(FNThirdSdkFactory.getInstance().isSupportPay(FNThirdSdkType.CATAPPULT));
        pay();
        assertEquals(1, answers.size());
        assertEquals(FNThirdSdkCode.CODE_FAILED, (int) codes.get(0));
        // On the unpaid path the failure also shows a toast carrying billing response code 3.
        assertEquals("Error purchasing with response code : 3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidPurchaseCarriesUidAndPrePayUuidThenIsConsumed() {
        WelrovanBillingClient.setPaidForTest(true);
        pay();
        assertEquals(1, answers.size());
        assertEquals(FNThirdSdkCode.CODE_SUCCEED, (int) codes.get(0));
        FNThirdSdkParams order = answers.get(0);
        assertEquals("1", order.get("pay_type"));
        assertEquals("uuid-1", order.get("prePayUuid"));
        // callbackInfo is a payload joined with _SSJJ_; its sixth field (index 5) must be the
        // product uid, u1.
        String[] payload = order.get("callbackInfo").split("_SSJJ_");
        assertEquals("u1", payload[5]);

        ((FNThirdSdkParams.TransformCallback) order.getObj("consume_listener")).onCallback(0, "order ok", new FNThirdSdkParams());
        // Entering the game re-checks unconsumed orders: the consumed one is not handed on again.
        FNSDK.invoke("logEnterGame", new FNParam().put("roleId", "r1"));
        shadowOf(Looper.getMainLooper()).idle();
        // Still one answer, because the consumed order is no longer reported when logEnterGame
        // re-checks orders.
        assertEquals(1, answers.size());
    }
}
