/*
 * Controls page loading in the H5 pay web view. A loading dialog is shown from page start until
 * page finish. WeChat pay links and Alipay links are handed to the installed app through an
 * ACTION_VIEW intent, and all other URLs are loaded into the same web view.
 */
package com.tordetix.nsdk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class H5WebViewClient extends WebViewClient {
    final NsdkH5WebView view;
    H5WebViewClient(NsdkH5WebView view) {
        this.view = view;
    }

    @Override
    public void onPageFinished(WebView view,String url){
        super.onPageFinished(view,url);
        // The check stops an already dismissed dialog from being dismissed again.
        if(this.view.h5ProgressDialog.isShowing()){
            this.view.h5ProgressDialog.dismiss();
        }
    }
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A new dialog is created only when none is showing. h5ProgressDialog must be non-null
        // before the first page starts, because isShowing is called on it.
        if(!this.view.h5ProgressDialog.isShowing()){
            this.view.h5ProgressDialog = ProgressDialog.show(this.view.context,null,"正在加载...");
        }
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(url.startsWith("weixin://wap/pay?")){
            // With type "13" and no WeChat installed, the link is not opened, and the view steps
            // back a page if it has history. True is returned in both branches, so the WebView
            // never tries to load the weixin scheme itself.
            if(this.view.type.equals("13") && !this.view.isWxAppInstalled()){
                if(this.view.h5WebView.canGoBack()){
                    this.view.h5WebView.goBack();
                }
            }else{
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                this.view.startActivity(intent);
            }
            return true;
        }else if(url.startsWith("alipays://platformapi/startApp?")){
            // If Alipay is missing, only a toast is shown, and control falls through to the
            // default return below.
            if(this.view.checkAliPayInstalled(this.view.context)){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                this.view.startActivity(intent);
                return true;
            }else{
                Toast.makeText(this.view.context,"支付宝未安装",Toast.LENGTH_SHORT).show();
            }
        }else{
            // Other URLs are loaded into h5WebView here, and the default result is then returned.
            this.view.h5WebView.loadUrl(url);
        }
        // Reached for ordinary URLs and for Alipay links when the app is not installed.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
