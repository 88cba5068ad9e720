/*
 * Implements EventSink without doing anything. Each interface method casts its untyped web view
 * and activity arguments to WebView and Activity, then forwards them to a typed overload whose
 * body is empty. Subclasses can override just the typed overloads they need and receive
 * already-cast arguments.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Callback and config arguments stay typed as Object throughout; only the web view and activity
 * are narrowed.
 */
public class WebViewAdapter implements EventSink {

    /**
     * Empty typed targets: overriding one of these changes behaviour for the matching interface
     * call.
     */
    public void closeWeb(JSONObject webObject, WebView web, Object callback, Activity activity) {}
    public void closeWeb(JSONObject obj, WebView web, Activity act) {}
    @Override
    public void closeWeb(JSONObject jsonObject, Object webObj, Object config, Object activityInstance) {
        // The casts throw ClassCastException for arguments of the wrong type, while null passes
        // through uncast.
        closeWeb(jsonObject, (WebView) webObj, config, (Activity) activityInstance);
    }
    @Override
    public void closeWeb(JSONObject jsonObject, Object webObj, Object activityInstance) {
        closeWeb(jsonObject, (WebView) webObj, (Activity) activityInstance);
    }

    /**
     * Ready events have the same four- and three-argument shapes as close events.
     */
    public void readyWeb(JSONObject jsonObject, WebView webView, Object callback, Activity activity) {}
    public void readyWeb(JSONObject jsonObject, WebView webView, Activity activity) {}
    @Override
    public void readyWeb(JSONObject jsonObject, Object webView, Object callback, Object activity) {
        readyWeb(jsonObject, (WebView) webView, callback, (Activity) activity);
    }
    @Override
    public void readyWeb(JSONObject jsonObject, Object webView, Object activity) {
        readyWeb(jsonObject, (WebView) webView, (Activity) activity);
    }

    /**
     * Resume and fail events come only in the three-argument form, with no callback.
     */
    public void resumeWeb(JSONObject config, WebView webView, Activity activity) {}
    @Override
    public void resumeWeb(JSONObject config, Object webView, Object activity) {
        resumeWeb(config, (WebView) webView, (Activity) activity);
    }

    public void failWeb(JSONObject params, WebView webView, Activity activity) {}
    @Override
    public void failWeb(JSONObject params, Object webView, Object activity) {
        failWeb(params, (WebView) webView, (Activity) activity);
    }

    /**
     * Load events mirror readyWeb and closeWeb, with and without a callback.
     */
    public void loadWeb(JSONObject params, WebView webView, Object callback, Activity activity) {}
    public void loadWeb(JSONObject params, WebView webView, Activity activity) {}
    @Override
    public void loadWeb(JSONObject params, Object webView, Object callback, Object activity) {
        loadWeb(params, (WebView) webView, callback, (Activity) activity);
    }
    @Override
    public void loadWeb(JSONObject params, Object webView, Object activity) {
        // The three-argument bridge reaches the typed three-argument overload, never the callback
        // variant.
        loadWeb(params, (WebView) webView, (Activity) activity);
    }
}
