package com.tordetix.nsdk;

import android.app.Activity;

import com.tordetix.nsdk.channel.ChannelApi;
import com.tordetix.nsdk.exception.NSdkException;

import java.util.Locale;

/**
 * Reacts only to code 69; any other code is ignored.
 */
class InitListener implements NSdkListener {
    final NSdk sdk;
    final Activity activity;

    InitListener(NSdk sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    public void handleCallback(int code, String msg) {
        sdk.logger.infoRouted("sdkInit=====" + NSdkConfig.initStatus);
        switch (code) {
            case 69:

                // The channel plugin is created once; a creation failure reports code 11 and
                // initialisation stops there.
                if (sdk.sdkComponent == null) {
                    try {
                        sdk.sdkComponent = (ChannelApi) sdk.componentFactory.createPlugin(SdkType.sdk.toString().toLowerCase(Locale.getDefault()));
                    } catch (NSdkException e) {
                        e.printStackTrace();
                    }
                    // createPlugin also returns null (no such plugin or class) without throwing.
                    if (sdk.sdkComponent == null) {
                        NSdk.getInstance().onInitCallback(11, "初始化失败", SDKState.Default);
                        return;
                    }
                }
                // Past this point the plugin has been created, so InitRunnable can use
                // sdkComponent on the UI thread.
                sdk.activityDelegate.initComponent();
                activity.runOnUiThread(new InitRunnable(this));
                break;
        }
    }

    @Override
    public void callback(int code, Object actionMessage) {
        handleCallback(code, (String) actionMessage);
    }
}
