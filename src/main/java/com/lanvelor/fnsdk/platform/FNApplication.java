/*
 * Application subclass that runs the platform's one-time SDK setup right after the app is created.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Application;
import android.content.Context;

/**
 * The platform's Application: starts the account SDK's application-level init when the app is
 * created.
 */
public class FNApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate(); an app that uses another Application still gets this setup
        // once, through FNPlatformAdapter.init.
        FNPlatformAdapter.applicationInit(this);
    }
}
