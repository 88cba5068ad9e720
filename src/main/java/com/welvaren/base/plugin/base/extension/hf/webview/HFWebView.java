/*
 * A WebView used to display HF games, which applies the same settings in each of its constructors:
 * JavaScript and automatic window opening on, caching through the compat helper, page fitted to a
 * wide viewport in a single column, file access allowed, and no initial focus, overscroll, saved
 * passwords or form data.
 */
package com.welvaren.base.plugin.base.extension.hf.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welvaren.utils.common.compatibility.WebSettingsCompat;

/**
 * HFs game display component
 */
public class HFWebView extends WebView {

    public HFWebView(Context context) {
        super(context);
        initSettings(context);
    }

    public HFWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings(context);
    }

    public HFWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings(context);
    }

    private void initSettings(Context context) {
        getSettings().setJavaScriptEnabled(true);
        WebSettingsCompat.applyCacheSetting(context, getSettings(), true);

        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        getSettings().setAllowFileAccess(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        getSettings().setNeedInitialFocus(false);
        getSettings().setSavePassword(false);
        getSettings().setSaveFormData(false);
    }

    /**
     * destroy webview
     */
    public void destroyWebView() {
        // Clients are detached first so that no callbacks reach them while loading stops and the
        // view is destroyed; the view must not be used after this.
        setWebChromeClient(null);
        setWebViewClient(null);
        stopLoading();
        destroy();
    }
}
