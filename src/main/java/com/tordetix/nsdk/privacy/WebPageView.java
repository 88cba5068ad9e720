/*
 * WebView subclass that adds no behavior of its own; WebViewDialog creates it.
 */
package com.tordetix.nsdk.privacy;

import android.content.Context;
import android.webkit.WebView;

public class WebPageView extends WebView {
    public WebPageView(Context context) {
        super(context);
    }
}
