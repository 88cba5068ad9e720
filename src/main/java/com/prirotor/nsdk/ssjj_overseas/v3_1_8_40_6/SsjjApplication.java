/*
 * Forwards application lifecycle callbacks from a channel proxy into this SDK layer. Only process
 * creation does work: it invokes the FN SDK's "initLogCustomEvent" call with empty parameters. The
 * other callbacks and the config setter are left empty.
 */
package com.prirotor.nsdk.ssjj_overseas.v3_1_8_40_6;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.tordetix.nsdk.channel.ApplicationLifecycleListener;

import java.util.Map;

public class SsjjApplication implements ApplicationLifecycleListener {
    @Override
    public void onProxyCreate(Application app) {
        // The callback ignores its result, so a failure of this setup call is not reported
        // anywhere.
        FNSDK.invoke("initLogCustomEvent", new FNParam(), new FNBack() {
            @Override
            public void onBack(int code, String msg, FNParam param) {
            }
        });
    }

    @Override
    public void onProxyAttachBaseContext(Application app, Context baseContext) {

    }

    @Override
    public void onProxyConfigurationChanged(Application app, Configuration newConfig) {

    }

    @Override
    public void onProxyLowMemory(Application app) {

    }

    @Override
    public void onProxyTerminate(Application app) {

    }

    @Override
    public void onProxyTrimMemory(Application app, int level) {

    }

    @Override
    public void setSdkConfig(Map<String, String> map) {

    }
}
