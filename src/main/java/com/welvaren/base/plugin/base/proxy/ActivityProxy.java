/*
 * Base for SDK screens that run inside the one host ProxyActivity. openSdkActivity starts the host
 * with a screen name in the intent. The host looks that name up, builds the subclass by reflection
 * with itself as the Activity, and forwards its lifecycle calls to it. Every default callback does
 * nothing, so a subclass overrides only what it needs.
 */
package com.welvaren.base.plugin.base.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A screen of the SDK that runs inside the one host activity {@link ProxyActivity}: the host is
 * started with the screen's name, builds the screen from {@link ProxyActivity}'s name table and
 * hands it its lifecycle.
 */
public class ActivityProxy {

    /**
     * Intent extra that carries the screen name. ProxyActivity reads it back with this same key,
     * and the value must be a key of its PROXIES table.
     */
    public static final String EXTRA_PROXY_NAME = "welvaren_proxy_name";

    private final Activity activity;

    /**
     * Subclasses must keep a public constructor that takes exactly an Activity, since
     * ProxyActivity finds it with getConstructor(Activity.class). Without it the host logs and
     * finishes.
     */
    public ActivityProxy(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * @return true when the screen handled back itself; false lets the host close.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Opens the screen registered under name in the host activity.
     */
    public static void openSdkActivity(Context context, Intent intent, String name) {
        if (context == null) {
            return;
        }
        if (intent == null) {
            intent = new Intent();
        }
        // setClass replaces any component the caller put in the intent, so the caller's extras are
        // kept but the intent always goes to the host.
        intent.setClass(context, ProxyActivity.class);
        intent.putExtra(EXTRA_PROXY_NAME, name);
        // A non-Activity context, such as the application, has no task of its own, so Android
        // requires NEW_TASK to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
