/*
 * Handles the back button in WebViewDialog's title bar: it steps back in page history when it can,
 * otherwise closes the dialog, and in both cases sets NSdkConfig.isFinish.
 */
package com.tordetix.nsdk.privacy;

import android.view.View;

import com.tordetix.nsdk.NSdkConfig;

class BackClickListener implements View.OnClickListener{
    final WebViewDialog dialog;

    BackClickListener(WebViewDialog dialog){
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v) {
        if (dialog.webView!=null && dialog.webView.canGoBack()) {
            dialog.webView.goBack();
        }else {
            dialog.dismiss();
        }
        NSdkConfig.isFinish=true;
    }
}
