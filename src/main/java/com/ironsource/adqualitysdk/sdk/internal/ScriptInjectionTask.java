package com.ironsource.adqualitysdk.sdk.internal;

import android.webkit.WebView;

/**
 * Builds the encoded script off the main thread and passes it on to the main thread.
 */
final class ScriptInjectionTask extends Task2 {
    private WebViewScriptInjector injector;
    final WebView webView;

    ScriptInjectionTask(WebViewScriptInjector injector, WebView webView) {
        this.injector = injector;
        this.webView = webView;
    }

    @Override
    public final void run() {
        String encodedScript = WebViewScriptInjector.encodedScriptOf(injector);
        MainThreadDispatcher.runOnMainThread(new ScriptLoadTask(this, encodedScript));
    }
}
