/*
 * Passes each Application lifecycle call to NSdk's appProxy when one is set. It also holds the
 * activities that exit() finishes. The NSdk.newApplication(this) call runs in both
 * attachBaseContext and onCreate, before each proxy check. When no proxy is set, every callback
 * behaves like a plain Application.
 */
package com.tordetix.nsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: hands the app lifecycle to NSdk's app proxy (meta-data
 * NSdkAppProxyTordeTix) and keeps the list of activities that exit() finishes.
 */
public class NSdkApplication extends Application {
    /**
     * The system-created application overwrites this in its constructor.
     */
    private static NSdkApplication instance;
    /**
     * This has no locking. Entries are removed only when exit() clears them all.
     */
    private final List<Activity> activities = new ArrayList<>();

    public NSdkApplication() {
        instance = this;
    }

    /** Never null: without the manifest entry a plain registry stands in. */
    public static NSdkApplication getInstance() {
        // If this is called before the system builds the application, a bare instance without a
        // context is created. The system's instance then replaces it, and activities added to the
        // bare one are no longer reachable.
        if (instance == null) {
            instance = new NSdkApplication();
        }
        return instance;
    }

    public boolean isExitList(Activity activity) {
        // Activity does not override equals, so this matches the exact instance.
        return activities.contains(activity);
    }

    public void addActivity(Activity activity) {
        // Duplicates are allowed. In exit() the second copy is already finishing and is skipped.
        activities.add(activity);
    }

    public void exit() {
        // Iterating over a copy keeps exit() safe if a finish call leads back into addActivity.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        NSdk.getInstance().newApplication(this);
        // The proxy is read again on every callback, so one set after startup still receives later
        // events.
        if (NSdk.getInstance().appProxy != null) {
            NSdk.getInstance().appProxy.onProxyAttachBaseContext(this, base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NSdk.getInstance().newApplication(this);
        if (NSdk.getInstance().appProxy != null) {
            NSdk.getInstance().appProxy.onProxyCreate(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (NSdk.getInstance().appProxy != null) {
            NSdk.getInstance().appProxy.onProxyConfigurationChanged(this, newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (NSdk.getInstance().appProxy != null) {
            NSdk.getInstance().appProxy.onProxyLowMemory(this);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated processes, not on production devices.
        if (NSdk.getInstance().appProxy != null) {
            NSdk.getInstance().appProxy.onProxyTerminate(this);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (NSdk.getInstance().appProxy != null) {
            NSdk.getInstance().appProxy.onProxyTrimMemory(this, level);
        }
    }
}
