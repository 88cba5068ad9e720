/*
 * Single host activity for every SDK proxy screen. onCreate reads the screen name from the intent,
 * maps it through PROXIES to a class name and builds that ActivityProxy by reflection with this
 * activity. After that, every lifecycle, result, permission and back event goes to that one
 * instance. When the name is missing or unknown, the activity finishes at once and proxy stays
 * null, which is why each forwarding method checks for null.
 */
package com.welvaren.base.plugin.base.proxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welvaren.utils.Ut;

import java.util.HashMap;
import java.util.Map;

/**
 * The host activity of the SDK's proxy screens: builds the {@link ActivityProxy} named in the
 * intent and forwards the lifecycle to it.
 */
public class ProxyActivity extends Activity {

    /** Screen name (as callers pass it to openSdkActivity) to proxy class. */
    static final Map<String, String> PROXIES = new HashMap<>();

    static {
        // To add a screen, add its name here and give the class a public (Activity) constructor.
        // The key is the name passed to openSdkActivity.
        PROXIES.put("welvarenWebViewActivity", "com.welvaren.base.plugin.base.extension.webview.WelvarenWebViewActivity");
        PROXIES.put("RealNameActivity", "com.welvaren.base.plugin.base.extension.realname.nativeui.RealNameActivity");
        PROXIES.put("RealNameWebViewActivity", "com.welvaren.base.plugin.base.extension.realname.webview.RealNameWebViewActivity");
    }

    private ActivityProxy proxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null intent or an absent extra gives a null name, and a null name gives a null class
        // name.
        String name = getIntent() == null ? null : getIntent().getStringExtra(ActivityProxy.EXTRA_PROXY_NAME);
        String className = name == null ? null : PROXIES.get(name);
        // Class.forName(null) throws, and so do an unknown class, a missing (Activity) constructor
        // and a class that isn't an ActivityProxy, so all of these end in the catch.
        try {
            proxy = (ActivityProxy) Class.forName(className).getConstructor(Activity.class).newInstance(this);
        } catch (Exception e) {
            Ut.logBaseE("ProxyActivity", "no proxy screen named " + name);
            // finish() alone doesn't end onCreate, so the return keeps the code from calling
            // onCreate on a null proxy.
            finish();
            return;
        }
        // The proxy runs after the host's super.onCreate, so it works on a fully created activity.
        proxy.onCreate(savedInstanceState);
    }

    public ActivityProxy getProxy() {
        return proxy;
    }

    @Override
    protected void onDestroy() {
        // The proxy cleans up before super.onDestroy, while the activity is still intact.
        if (proxy != null) {
            proxy.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (proxy != null) {
            proxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (proxy != null) {
            proxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // The host's default back, which closes the activity, runs only when there is no proxy or
        // the proxy returns false.
        if (proxy == null || !proxy.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
