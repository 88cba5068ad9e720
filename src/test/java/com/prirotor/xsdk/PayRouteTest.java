package com.prirotor.xsdk;

import static org.junit.Assert.assertEquals;

import com.lanvelor.fnsdk.platform.FNPlatformAdapter;
import com.welvaren.base.plugin.base.login.user.data.UserInfoCache;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The official pay as the game calls it (SdkAdapter.pay → NSdk → FN pay → Welvaren → PayProcessor → store): unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayRouteTest {
    final SdkAdapterJobsTest jobs = new SdkAdapterJobsTest();

    @Before
    public void setUp() throws Exception {
        jobs.setUp();
        // the SDK takes its site once per process, at the first init: each test starts as a new process would
        ReflectionHelpers.setStaticField(FNPlatformAdapter.class, "sApplicationInited", false);
        // and with none of the accounts an earlier test saved
        ReflectionHelpers.setStaticField(UserInfoCache.class, "sInstance", null);
    }

    @After
    public void tearDown() throws Exception {
        jobs.tearDown();
    }

    @Test
    public void storePayAnswersUnpaid() throws Exception {
        jobs.startAgreed();
        jobs.host.command("login");
        jobs.host.tap("進入遊戲");
        jobs.host.command("pay {\"gameName\":\"g\",\"productId\":\"p1\",\"productName\":\"Gem\",\"productDesc\":\"d\","
                + "\"price\":\"600\",\"ratio\":\"10\",\"buyNum\":\"1\",\"coinName\":\"gem\",\"coinNum\":\"60\",\"currency\":\"USD\","
                + "\"serverId\":\"1\",\"serverName\":\"S1\",\"uid\":\"x_100001\",\"roleId\":\"r1\",\"roleName\":\"Ann\","
                + "\"roleLevel\":\"3\",\"extend\":\"\",\"privateField\":\"\"}");
        jobs.host.command("wait 3000");
        JSONObject pay = SdkAdapterJobsTest.only(1004);
        assertEquals(0, pay.getInt("Status"));
        assertEquals(31, pay.getInt("Private1"));
    }
}
