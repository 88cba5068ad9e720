/*
 * Exposes a set of JavaScript-callable methods that forward each game page event, unchanged, to
 * the callback currently held by HFGameCenter. When no callback is set, each method does nothing.
 * HFGameLauncher registers one instance per screen under NAME. exitGame is the only method that
 * also acts on the screen, by finishing the activity it was given.
 */
package com.welvaren.base.plugin.base.extension.hf.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.welvaren.base.plugin.base.extension.hf.HFGameCenter;

/**
 * The bridge the HF game page calls (window.HFGameFunc): each event goes to the callback of the
 * game being played; exitGame also closes the game screen.
 */
public class HFGameFunc {
    /**
     * The global name the page uses to reach this bridge; HFGameLauncher passes it to
     * addJavascriptInterface.
     */
    public static final String NAME = "HFGameFunc";

    /**
     * Every argument arrives exactly as the page passed it; nothing here parses or checks it.
     */
    public interface HFGameCallback {
        void onLoadStart(String resId);

        void onLoadFinish(String resId);

        void onLoadError(String resId, String reason);

        void onLog(String data);

        void onEnterGame(String roleId);

        void onStopGame(String data);

        void onStopGameFinish(String data);

        void onGameError(String reason);

        void onGameExit(String data);

        void onOpenFailed(String data);
    }

    private final Activity activity;

    public HFGameFunc(Activity activity) {
        this.activity = activity;
    }

    /**
     * The callback is looked up on every event, so it follows whatever HFGameCenter holds at that
     * moment rather than what was set when the screen opened.
     */
    private static HFGameCallback callback() {
        return HFGameCenter.getCallback();
    }

    @JavascriptInterface
    public void loadStart(String resId) {
        if (callback() != null) callback().onLoadStart(resId);
    }

    @JavascriptInterface
    public void loadFinish(String resId) {
        if (callback() != null) callback().onLoadFinish(resId);
    }

    @JavascriptInterface
    public void loadError(String resId, String reason) {
        if (callback() != null) callback().onLoadError(resId, reason);
    }

    @JavascriptInterface
    public void log(String data) {
        if (callback() != null) callback().onLog(data);
    }

    @JavascriptInterface
    public void enterGame(String roleId) {
        if (callback() != null) callback().onEnterGame(roleId);
    }

    @JavascriptInterface
    public void stopGame(String data) {
        if (callback() != null) callback().onStopGame(data);
    }

    @JavascriptInterface
    public void stopGameFinish(String data) {
        if (callback() != null) callback().onStopGameFinish(data);
    }

    @JavascriptInterface
    public void gameError(String reason) {
        if (callback() != null) callback().onGameError(reason);
    }

    @JavascriptInterface
    public void exitGame(String data) {
        // The exit is reported first, then the screen closes; with a null activity only the report
        // happens.
        if (callback() != null) callback().onGameExit(data);
        if (activity != null) {
            activity.finish();
        }
    }
}
