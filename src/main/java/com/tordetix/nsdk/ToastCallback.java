/*
 * Listener that shows the "content" entry of the HashMap it receives as a short toast on the
 * stored activity; the event code n is not used.
 */
package com.tordetix.nsdk;

import android.app.Activity;
import android.widget.Toast;

import java.util.HashMap;

class ToastCallback implements NSdkListener {
    final NSdk sdk;
    final Activity activity;

    ToastCallback(NSdk nSdk, Activity activity) {
        this.sdk = nSdk;
        this.activity = activity;
    }

    public void showToast(int n, HashMap hashMap) {
        // A non-HashMap argument fails the cast in callback, and a missing content key gives a
        // null string.
        String toastString = (String)hashMap.get("content");
        Toast.makeText(this.activity, toastString, 0).show();
    }

    @Override
    public void callback(int n, Object object) {
        this.showToast(n, (HashMap)object);
    }
}
