/*
 * Shows the page named by the "url" intent extra in a WebView that fills the activity. The page's
 * scripts reach Java through an H5JsBridge registered as "nsdk". The page and chrome clients are
 * given this activity. The two install checks are package-private for use from the same package.
 */
package com.tordetix.nsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The H5 pay page: loads the extra "url" in a WebView whose JS bridge answers the pay.
 */
public class NsdkH5WebView extends Activity {
    /**
     * These fields are package-private so the bridge and the clients, which receive this activity,
     * can reach them.
     */
    NSdk nsdk;
    String type = "";
    Context context;
    ProgressDialog h5ProgressDialog;
    WebView h5WebView;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nsdk = NSdk.getInstance();
        context = this;
        h5ProgressDialog = new ProgressDialog(this);
        h5WebView = new WebView(this);
        setContentView(h5WebView);
        WebSettings settings = h5WebView.getSettings();
        // JavaScript must be on for the page to call the "nsdk" bridge; DOM storage lets the page
        // keep localStorage data.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        h5WebView.setWebViewClient(new H5WebViewClient(this));
        h5WebView.setWebChromeClient(new H5ChromeClient(this));
        // The bridge is registered before loadUrl, so scripts already see it during the first
        // load.
        h5WebView.addJavascriptInterface(new H5JsBridge(this, this), "nsdk");
        h5WebView.loadUrl(getIntent().getStringExtra("url"));
    }

    private boolean installed(Context context, String packageName) {
        try {
            // A flags value of 0 asks only whether the package exists. NameNotFoundException means
            // it cannot be seen from this app, which gives false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    boolean isWxAppInstalled() {
        return installed(this, "com.tencent.mm");
    }

    boolean checkAliPayInstalled(Context context) {
        return installed(context, "com.eg.android.AlipayGphone");
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so the activity's window is not left with
        // the dialog still attached.
        if (h5ProgressDialog != null && h5ProgressDialog.isShowing()) {
            h5ProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
