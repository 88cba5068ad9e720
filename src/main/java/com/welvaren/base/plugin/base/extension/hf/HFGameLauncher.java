/*
 * Opens a full-screen WebView for one game page and wires the page's events to the shared callback
 * held by HFGameCenter. launch packs the URL and the extras into an Intent, and onCreate unpacks
 * them. onCreate sets the orientation, registers the bridge and loads the page, in that order.
 * Leaving the screen sends onGameExit on back, or through HFGameFunc.exitGame from the page.
 * onDestroy releases the WebView.
 */
package com.welvaren.base.plugin.base.extension.hf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ViewGroup;

import com.welvaren.base.plugin.base.extension.hf.webview.HFGameFunc;
import com.welvaren.base.plugin.base.extension.hf.webview.HFWebView;
import com.welvaren.utils.Ut;

/**
 * The HF game screen: the game's page in an {@link HFWebView}, with the {@link HFGameFunc}
 * bridge that reports the game's events to {@link HFGameCenter#getCallback()}.
 */
public class HFGameLauncher extends Activity {
    static final String EXTRA_URL = "hf_game_url";
    static final String EXTRA_GAME_ID = "hf_game_id";
    static final String EXTRA_ORIENTATION = "hf_game_orientation";

    private HFWebView webView;

    public static void launch(Activity activity, String url, Bundle launchParams) {
        // A missing activity or URL is reported to the callback, if one is set, and nothing is
        // started.
        if (activity == null || Ut.isStringEmpty(url)) {
            HFGameFunc.HFGameCallback callback = HFGameCenter.getCallback();
            if (callback != null) {
                callback.onOpenFailed("no activity or game url");
            }
            return;
        }
        Intent intent = new Intent(activity, HFGameLauncher.class);
        if (launchParams != null) {
            intent.putExtras(launchParams);
        }
        // The URL is put after launchParams, so it replaces any value those extras carry under the
        // same key.
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String orientation = getIntent().getStringExtra(EXTRA_ORIENTATION);
        // Any other value, including null, leaves the activity's default orientation.
        if ("landscape".equalsIgnoreCase(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if ("portrait".equalsIgnoreCase(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        webView = new HFWebView(this);
        // The bridge is added before loadUrl so that the first page already sees
        // window.HFGameFunc.
        webView.addJavascriptInterface(new HFGameFunc(this), HFGameFunc.NAME);
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        // Back reports an exit with an empty JSON object, just as the page's own exitGame would,
        // before the activity closes.
        HFGameFunc.HFGameCallback callback = HFGameCenter.getCallback();
        if (callback != null) {
            callback.onGameExit("{}");
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Nulling the field makes a second pass through onDestroy skip the release.
        if (webView != null) {
            webView.destroyWebView();
            webView = null;
        }
        super.onDestroy();
    }
}
