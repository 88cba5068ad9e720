/*
 * Callback contract for forwarding host Activity lifecycle and result events to a channel
 * integration. Each method receives the Activity the event belongs to, followed by the same
 * arguments Android passes to the matching Activity method. Implementers can therefore react per
 * activity without subclassing it.
 */
package com.tordetix.nsdk.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface ActivityLifecycleListener {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    void onAttachedToWindow(Activity activity);

    void onBackPressed(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration configuration);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onPause(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissionStrs, int[] grantResults);

    void onRestart(Activity activity);

    void onRestoreInstanceState(Activity activity, Bundle bundle);

    void onResume(Activity activity);

    void onSaveInstanceState(Activity activity, Bundle bundle);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);
}
