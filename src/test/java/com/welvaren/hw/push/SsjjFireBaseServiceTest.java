/*
 * A new FCM token delivered to SsjjFireBaseService is checked to arrive in AppsFlyer as the
 * uninstall token, once ThirdSdkConfig and AppsFlyerEntry have been set up first.
 */
package com.welvaren.hw.push;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.welvaren.third.ThirdSdkConfig;
import com.welvaren.third.af.AppsFlyerEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SsjjFireBaseServiceTest {

    @Test
    public void aNewPushTokenReachesAppsFlyerThroughTheSdk() {
        // Both setups run before the service starts, so the token arrives with AppsFlyer already
        // initialised.
        ThirdSdkConfig.init(RuntimeEnvironment.getApplication());
        AppsFlyerEntry.getInstance().initEvent(RuntimeEnvironment.getApplication(), null);
        Robolectric.buildService(SsjjFireBaseService.class, new Intent("com.google.firebase.NEW_TOKEN")
                .putExtra("token", "tok-1")).create().startCommand(0, 1);
        assertEquals("tok-1", AppsFlyerLib.getInstance().getUninstallToken());
    }
}
