/*
 * WebViewClient bound to the SDK whose onLoadResource override only calls the default behavior, so
 * resource loading acts as in a plain client.
 */
package com.tordetix.nsdk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebClient
extends WebViewClient {
    final NSdk sdk;

    WebClient(NSdk nSdk) {
        this.sdk = nSdk;
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
    }
}
