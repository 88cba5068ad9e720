/*
 * Exposes methods that JavaScript in the pay page calls through @JavascriptInterface. Results are
 * passed as pay callbacks to the nsdk of the owning web view, after which the web view is
 * finished.
 */
package com.tordetix.nsdk;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class H5JsBridge {
    final NsdkH5WebView webView;
    Context context;

    public H5JsBridge(NsdkH5WebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    @JavascriptInterface
    public void callback(String status, String msg){
        // Status "200" maps to 30, "201" to 31 and "203" to 32, each with a default message when
        // msg is empty. Any other status sends no pay callback but still shows the toast and
        // finishes the view.
        if(status.equals("200")){
            webView.nsdk.onPayCallback(30,TextUtils.isEmpty(msg) ? "支付成功" : msg);
        }else if(status.equals("201")){
            webView.nsdk.onPayCallback(31,TextUtils.isEmpty(msg) ? "支付失败" : msg);
        }else if(status.equals("203")){
            webView.nsdk.onPayCallback(32,TextUtils.isEmpty(msg) ? "支付取消" : msg);
        }

        Toast.makeText(context,msg+"||"+status,Toast.LENGTH_LONG).show();
        webView.finish();
    }

    @JavascriptInterface
    public void back(){
        // A back action from the page is reported with code 32, the same code as a "203" status.
        webView.nsdk.onPayCallback(32,"支付取消");
        webView.finish();
    }

    @JavascriptInterface
    public void type(String rsp) {
        // An empty string is ignored, so an earlier type is kept. H5WebViewClient reads this field
        // when it intercepts a weixin pay link, and type "13" triggers the WeChat-installed check.
        if (!rsp.equals("")) {
            webView.type = rsp;
            if(webView.type.equals("13") && !webView.isWxAppInstalled()) {
                Toast.makeText(webView.context,"微信未安装",Toast.LENGTH_SHORT).show();
            }
        }
    }


}
