/*
 * Filters one loaded URL before it is sent. onUrlLoaded creates this task with the view, URL and
 * force flag it received and posts it to the main thread. When it runs, execute reads the
 * tracker's enabled flag and prefix list and, on a pass, hands the same three values to the
 * listener's schedule path.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.webkit.WebView;

final class WebViewListenerImpl$UrlFilterTask extends Task2 {
    private WebViewListenerImpl owner;
    private WebView val$view;
    private String val$url;
    private boolean val$force;

    WebViewListenerImpl$UrlFilterTask(WebViewListenerImpl o, WebView webView, String str, boolean z) {
        owner = o;
        this.val$view = webView;
        this.val$url = str;
        this.val$force = z;
    }

    // Passes the url on when tracking is enabled and it matches an allowed prefix (or none are set)
    @Override // com.ironsource.adqualitysdk.sdk.internal.Task2
    public final void execute() {
        // When the tracker is disabled nothing is scheduled or logged, so the URL is dropped.
        if (WebViewTracker.access$15900(owner.this$0)) {
            if (WebViewTracker.access$15700(owner.this$0) == null || WebViewTracker.access$15700(owner.this$0).isEmpty()) {
                WebViewListenerImpl.access$15700(owner, this.val$view, this.val$url, this.val$force);
                return;
            }
            // The first matching prefix schedules the URL and returns, so a URL that matches
            // several prefixes is sent only once; each element is cast to String.
            for (Object prefix : WebViewTracker.access$15700(owner.this$0)) {
                if (this.val$url.startsWith((String) prefix)) {
                    WebViewListenerImpl.access$15700(owner, this.val$view, this.val$url, this.val$force);
                    return;
                }
            }
        }
    }
}
