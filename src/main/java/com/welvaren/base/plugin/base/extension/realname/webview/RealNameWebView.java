/*
 * Sets up a WebView with JavaScript, caching, overview-width layout and no saved form data, and
 * offers one teardown method that detaches the clients before destroying it.
 */
package com.welvaren.base.plugin.base.extension.realname.webview;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welvaren.utils.common.compatibility.WebSettingsCompat;

class RealNameWebView extends WebView {

    public RealNameWebView(Context context) {
        super(context);
        configureSettings(context);
    }

    private void configureSettings(Context context) {
        getSettings().setJavaScriptEnabled(true);
        // The cache policy is left to the shared compatibility helper rather than set here.
        WebSettingsCompat.applyCacheSetting(context, this.getSettings(), true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        getSettings().setAllowFileAccess(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
        getSettings().setNeedInitialFocus(false);
        getSettings().setSavePassword(false);
        getSettings().setSaveFormData(false);
    }

    /**
     * 销毁 WebView，释放资源
     */
    public void destroyWebView() {
        // The clients are cleared first so that no page or chrome callback reaches the owner
        // during teardown. Once destroy has run, the instance must not be used again.
        setWebChromeClient(null);
        setWebViewClient(null);
        stopLoading();
        destroy();
    }
}
