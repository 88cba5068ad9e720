/*
 * Keeps every link inside the same WebView. Each URL is loaded into the view and true is returned,
 * so no other app is asked to open it.
 */
package com.tordetix.nsdk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PersonalWebViewClient extends WebViewClient {
    final PersonalWebViewActivity activity;

    PersonalWebViewClient(PersonalWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
