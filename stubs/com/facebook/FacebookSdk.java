// Stand-in for the Facebook SDK core (com.facebook.FacebookSdk): initialised at app start by
// FacebookInitProvider (as the SDK does for itself), keeping the app id of the manifest meta-data
// com.facebook.sdk.ApplicationId.
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class FacebookSdk {
    private static volatile boolean initialized;
    private static volatile Context appContext;
    private static volatile String applicationId = "";

    public static synchronized void sdkInitialize(Context context) {
        appContext = context.getApplicationContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object id = info.metaData == null ? null : info.metaData.get("com.facebook.sdk.ApplicationId");
            applicationId = id == null ? "" : String.valueOf(id);
        } catch (PackageManager.NameNotFoundException ignored) {
            applicationId = "";
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getApplicationId() {
        return applicationId;
    }
}
