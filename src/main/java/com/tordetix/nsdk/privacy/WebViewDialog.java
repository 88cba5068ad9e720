/*
 * Shows a web page or local file in a full-screen dialog with a title bar and a back button. When
 * onCreate runs, initViews builds the views in code, WebView settings are chosen by URL scheme,
 * and the URL is loaded. Back navigation, from the hardware key or the title bar button through
 * BackClickListener, first walks page history and closes the dialog only once no history remains.
 * Every back press sets NSdkConfig.isFinish. The show override then stretches the window to fill
 * the screen and adds top padding that depends on orientation.
 */
package com.tordetix.nsdk.privacy;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordetix.nsdk.NSdkConfig;

public class WebViewDialog extends Dialog {
    private String title;
    private String url;
    private Context context;

    private LinearLayout rootLayout;
    private RelativeLayout titleBar;
    private Button backButton;
    private TextView titleView;
    private View divider;
    /**
     * Package-private so that BackClickListener can read the page history and step back.
     */
    WebPageView webView;

    /**
     * The constructor only stores its arguments. No views exist until onCreate, so webView and
     * titleView are null until the dialog is first shown.
     */
    public WebViewDialog(Context context, String title, String url) {
        super(context);
        this.context = context;
        this.title = title;
        this.url = url;
    }

    private void initViews() {
        rootLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // fitsSystemWindows pads the content clear of the status bar, which onCreate paints white.
        rootLayout.setFitsSystemWindows(true);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        rootLayout.setLayoutParams(params);


        titleBar = new RelativeLayout(context);
        rootLayout.addView(titleBar);
        LinearLayout.LayoutParams params_title_bar = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DpUtil.dpToPx(context, 43));
        titleBar.setLayoutParams(params_title_bar);
        titleBar.setGravity(RelativeLayout.CENTER_VERTICAL);


        backButton = new Button(context);
        titleBar.addView(backButton);
        RelativeLayout.LayoutParams button_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        button_params.setMargins(DpUtil.dpToPx(context, 8), 0, 0, 0);
        button_params.addRule(RelativeLayout.START_OF);
        backButton.setLayoutParams(button_params);
        backButton.setText("返 回");
        backButton.setTextSize(18);
        backButton.setBackgroundColor(Color.parseColor("#ffffff"));

        titleView = new TextView(context);
        titleBar.addView(titleView);
        RelativeLayout.LayoutParams params_title_view = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_title_view.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(params_title_view);
        TextPaint titleViewTP = titleView.getPaint();
        titleViewTP.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setTextSize(18);
        titleView.setTextColor(Color.parseColor("#080808"));

        divider = new View(context);

        LinearLayout.LayoutParams divider_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DpUtil.dpToPx(context, 0.5f));
        divider.setLayoutParams(divider_params);
        divider.setBackgroundColor(Color.parseColor("#e8e8e8"));

        webView = new WebPageView(context);
        // Added after the title bar, so with MATCH_PARENT height it fills the space below the 43dp
        // bar.
        rootLayout.addView(webView);
        LinearLayout.LayoutParams web_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(web_params);


        webView.setBackgroundColor(Color.parseColor("#ffffff"));

    }

    @SuppressLint({"SetJavaScriptEnabled", "RequiresApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // initViews must run first, because setContentView needs rootLayout and the later steps
        // use backButton, webView and titleView.
        setContentView(rootLayout);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Light-status-bar mode draws dark icons, which match the white status bar color set
        // below.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.parseColor("#ffffffff"));
        backButton.setOnClickListener(new BackClickListener(this));


        WebSettings webSettings = webView.getSettings();
        if (TextUtils.isEmpty(url) || !url.startsWith("file://")) {
            //设置支持javascript
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(false);
        } else {
            //本地文件：禁用javascript，允许文件访问
            webSettings.setJavaScriptEnabled(false);
            webSettings.setAllowFileAccess(true);
        }
        //支持缩放
        webSettings.setSupportZoom(true);
        //不保存密码
        webSettings.setSavePassword(false);
        //使其支持缩放，将此属性设为true
        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //允许弹窗
        webSettings.setSupportMultipleWindows(true);
        // Pages loaded from files still cannot reach other files or other origins through file
        // URLs.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Page navigation callbacks go to UrlWebViewClient, which is given this dialog.
        webView.setWebViewClient(new UrlWebViewClient(this));

        //删除不安全的系统隐藏接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");


        titleView.setText(this.title);
        // With no URL, the dialog shows only the title above an empty white page.
        if (!TextUtils.isEmpty(this.url)) {
            webView.loadUrl(this.url);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // isFinish is set on every back press, including auto-repeats and presses that only step
        // back in history.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            NSdkConfig.isFinish=true;
        }
        //当按的是返回键的时候执行
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if ( (keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 全屏显示并按横竖屏设置顶部间距
     */
    @Override
    public void show() {
        // super.show() runs first; on first use it creates the dialog and runs onCreate, so the
        // attributes below are applied to the built window.
        super.show();
        DisplayMetrics display = this.context.getResources().getDisplayMetrics();
        int height = display.heightPixels;
        int width = display.widthPixels;

        WindowManager.LayoutParams params;
        // Landscape gets 14dp of top padding and portrait gets 12dp. A square screen, where width
        // equals height, matches neither branch and keeps the default window size and padding.
        if (width > height) {
            params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getDecorView().setPadding(0, DpUtil.dpToPx(context, 14), 0, 0);
            getWindow().setAttributes(params);

        } else if (width < height) {
            params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getDecorView().setPadding(0, DpUtil.dpToPx(context, 12), 0, 0);
            getWindow().setAttributes(params);

        }

    }
}
