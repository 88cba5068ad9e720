// Stand-in for the old VK SDK (com.vk.sdk.VKSdk): no VK app or server here. login opens
// VKServiceActivity for result; it signs this device's user in with a new token for the scopes asked
// for (none: cancelled). onActivityResult turns that result into the callback's answer.
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vk.sdk.api.VKError;

public class VKSdk {
    public static final int LOGIN_REQUEST_CODE = 0xf1b;
    private static VKSdk instance;
    private static VKAccessToken current;
    private final Context context;
    private boolean payments;

    private VKSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VKSdk initialize(Context context) {
        instance = new VKSdk(context);
        return instance;
    }

    public VKSdk withPayments() {
        payments = true;
        return this;
    }

    public static void login(Activity activity, String... scopes) {
        if (instance == null) {
            throw new IllegalStateException("VKSdk is not initialized");
        }
        Intent intent = new Intent(activity, VKServiceActivity.class);
        intent.putExtra(VKServiceActivity.EXTRA_SCOPES, scopes);
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public static void logout() {
        // Only drops the in-memory token, where VK's SDK also deletes the saved one.
        current = null;
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            VKAccessToken token = new VKAccessToken();
            token.accessToken = data.getStringExtra(VKServiceActivity.EXTRA_TOKEN);
            token.secret = data.getStringExtra(VKServiceActivity.EXTRA_SECRET);
            token.userId = data.getStringExtra(VKServiceActivity.EXTRA_USER_ID);
            // Kept only in this static field for the process's life, where VK's SDK also saves the
            // token in shared preferences.
            current = token;
            callback.onResult(token);
        } else {
            callback.onError(new VKError(VKError.VK_CANCELED, "user canceled"));
        }
        return true;
    }
}
