/*
 * Chrome client attached to an NsdkH5WebView. Its progress and title overrides only call the
 * WebChromeClient defaults, so pages behave as with the stock client.
 */
package com.tordetix.nsdk;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class H5ChromeClient extends WebChromeClient {
    final NsdkH5WebView view;
    H5ChromeClient(NsdkH5WebView view) {
        this.view = view;
    }
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
