/*
 * WebViewClient for a WebViewDialog: any URL a page navigates to is loaded by the same view, and
 * returning true reports the navigation as handled.
 */
package com.tordetix.nsdk.privacy;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the policy page's links inside the dialog's WebView.
 */
class UrlWebViewClient extends WebViewClient {
    final WebViewDialog dialog;

    UrlWebViewClient(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
