/*
 * Shows a payment page in a panel: a top bar with a close button and title sits above a WebView
 * and a thin progress bar. Pages load directly, or, when request info is given, are fetched by
 * POST first; HTML replies are rendered and anything else is parsed as a JSON reply and ends the
 * view with a cancel. Navigation is intercepted to hand SMS, app and intent links to the system,
 * pass the result page's query to a ResultCallback, and query order status by billing number. The
 * mode, pageLoaded and billingNo fields decide whether closing cancels or runs an order check
 * whose outcome goes to payViewListener or a popup.
 */
package com.welvaren.base.plugin.base.pay.third.core.view.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.init.resource.BaseResourceUtils;
import com.welvaren.base.plugin.base.pay.third.core.PayActivityHolder;
import com.welvaren.base.plugin.base.pay.third.core.entity.PayInfo;
import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.base.plugin.base.pay.third.core.utils.DimenUtils;
import com.welvaren.base.plugin.base.pay.third.core.view.PayViewConfig;
import com.welvaren.base.plugin.base.pay.third.core.view.base.BasePayView;
import com.welvaren.base.plugin.base.utils.UiUtils;
import com.welvaren.base.plugin.base.utils.ui.popup.PopupBuilder;
import com.welvaren.base.plugin.base.utils.ui.popup.widget.PopupDialog;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import java.net.URISyntaxException;

import org.json.JSONObject;

public class PayWebView extends BasePayView {

    private ImageView closeButton;
    private TextView titleView;
    private WebView webView;
    private WebView popupWebView;
    private ProgressBar progressBar;
    private Context context;
    /**
     * Scratch params shared by every builder method; each view takes whatever object was assigned
     * just before it, so the field holds no lasting meaning between calls.
     */
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * 0 lets the close button check the order once the page has loaded, 1 always reports cancel,
     * and any other value only fires the haiWaiListener callback.
     */
    private int mode = 0;
    /**
     * Set when the chrome client reports 100 progress and never cleared, so after any full load
     * the close button takes the order-check path.
     */
    private boolean pageLoaded = false;

    /**
     * Read only by the close path; when empty, closing skips the order query. The custom result
     * URL path parses its own billing number from the URL instead.
     */
    private String billingNo = "";

    /**
     * When null, the result page's query string is not parsed at all.
     */
    private ResultCallback resultCallback;

    /**
     * Notified with code 101 on every close click, after the mode handling has run.
     */
    private SsjjHaiWaiListener haiWaiListener;

    private PayInfo payInfo;

    /**
     * Handed to PayActivityHolder.startPayResult when an order check reports success; null skips
     * that step but the result view or popup is still shown.
     */
    private PayParams payResultCallback;

    public void setHaiWaiListener(SsjjHaiWaiListener listener){
        this.haiWaiListener = listener;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayResultCallback(PayParams callback) {
        this.payResultCallback = callback;
    }

    public void setBillingNo(String billingNo) {
        this.billingNo = billingNo;
    }

    /**
     * Order matters: createTopBar assigns id 10801, which the BELOW rules in createWebView refer
     * to. Both add children to rlContent, so it must already exist once the superclass constructor
     * returns.
     */
    public PayWebView(Context context) {
        super(context);
        this.context = context;
        createTopBar(context);
        createWebView(context);
    }

    /**
     * Full screen gives a plain white rectangle; otherwise UiUtils draws a white shape with two
     * 16dp radii and two zero radii, rounding only one edge of the panel.
     */
    @Override
    protected RelativeLayout createContentLayout(Context context) {
        RelativeLayout rlParent = new RelativeLayout(context);
        rlParent.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // 外层
        if (PayViewConfig.fullScreen) {
            rlParent.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        } else {
            UiUtils.setRadiusRectangle(rlParent, "#FFFFFFFF", DimenUtils.dpToPx(context, 16), DimenUtils.dpToPx(context, 16), 0, 0);
        }
        return rlParent;
    }

    @Override
    protected void onAttach(Context context) {

    }

    @Override
    public void release() {

    }

    public void setResultCallback(ResultCallback callback) {
        this.resultCallback = callback;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public interface ResultCallback {
        void onResult(JSONObject jsonObject);
    }

    private void createTopBar(Context context) {
        RelativeLayout rlTopBar = new RelativeLayout(context);
        {
            // This id is the anchor for the BELOW rules of the main web view, the progress bar and
            // any popup web view; changing it means changing those rules too.
            rlTopBar.setId(10801);

            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    DimenUtils.dpToPx(context, 48)
            );
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rlTopBar.setLayoutParams(layoutParams);

            rlContent.addView(rlTopBar);
        }

        /*
         * close button
         * */
        closeButton = new ImageView(context);
        {
            // closeClickListener is a field initializer, and field initializers run before the
            // constructor body, so it is already non-null when this line runs from the
            // constructor.
            closeButton.setOnClickListener(closeClickListener);
            closeButton.setImageDrawable(BaseResourceUtils.getDrawable("ic_close.png"));
            {
                layoutParams = new RelativeLayout.LayoutParams(
                        DimenUtils.dpToPx(context, 12),
                        DimenUtils.dpToPx(context, 12)
                );
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // A 12dp icon, vertically centered in the 48dp bar with a 24dp left margin.
                layoutParams.leftMargin = DimenUtils.dpToPx(context, 24);
            }
            closeButton.setLayoutParams(layoutParams);

            rlTopBar.addView(closeButton);
        }

        /*
         * title
         * */
        {
            titleView = new TextView(context);
            {
                titleView.setTextSize(18);
                titleView.setTextColor(Color.BLACK);
            }

            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            // Centered across the whole bar without reference to the close button, so a long title
            // can run under it.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            rlTopBar.addView(titleView, layoutParams);
        }

    }

    private void createWebView(Context context) {
        webView = new WebView(context);
        {
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setNeedInitialFocus(false);
            webView.getSettings().setSavePassword(false);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            // Together with setSupportMultipleWindows in loadUrl, this lets page scripts open
            // windows, which WebView then routes to PayChromeClient.onCreateWindow.
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAllowContentAccess(true);


            // Navigation, progress and download events all go to the inner classes below, which
            // share this view's fields.
            webView.setWebViewClient(new PayWebViewClient());
            webView.setWebChromeClient(new PayChromeClient());
            webView.setDownloadListener(new PayDownloadListener());

            /*
             * 设置lp
             * */
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    0
            );
            // A height of 0 with BELOW the bar and ALIGN_PARENT_BOTTOM makes the web view fill
            // exactly the space under the 48dp bar.
            layoutParams.addRule(RelativeLayout.BELOW, 10801);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            webView.setLayoutParams(layoutParams);

            rlContent.addView(webView);
        }


        // The bar is 10 pixels tall, not dp, and anchored below the same id as the web view, so it
        // overlays the page's top edge; being added later, it draws on top.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 10);
        layoutParams.addRule(RelativeLayout.BELOW, 10801);
        progressBar.setLayoutParams(layoutParams);
        rlContent.addView(progressBar);

    }

    /**
     * With null requestInfo the URL is loaded directly by the WebView. Otherwise the page is first
     * fetched by POST with the given headers and params, and the reply decides whether it is
     * rendered or treated as a final JSON result.
     */
    public void loadUrl(Context context, String url, String title, CommonRequestInfo requestInfo) {
        Ut.logBaseI(TAG,"title = " + title + "，url = " + url);
        if (titleView != null) {
            titleView.setText(title);
        }
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        if (webView != null) {
            // Needed so a window opened by page script reaches onCreateWindow instead of replacing
            // the current page.
            webView.getSettings().setSupportMultipleWindows(true);
            if (webView != null) {
                if (requestInfo == null) {
                    webView.loadUrl(url);
                } else {
                    HttpInfo info = new HttpInfo.Builder()
                            .url(url)
                            .method(HttpInfo.HttpMethod.POST)
                            .addHead(requestInfo.getHeaders())
                            .param(requestInfo.getParams())
                            .isLoadHtml(true)
                            .build();

                    HttpCallback callback = new HttpCallback() {
                        @Override
                        public void onSuccess(HttpResponse response) {
                            // A reply that is not successful ends here, with no cancel, toast or
                            // report.
                            if (response.isSuccess()) {
                                String result = response.getMessage();
                                if (Ut.isHtml(result)) {
                                    // The HTTP callback's thread is not guaranteed, and WebView
                                    // must be driven from its UI thread, so the load is queued
                                    // through post.
                                    webView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            webView.loadDataWithBaseURL("", result, "text/html", "UTF-8", null);
                                        }
                                    });

                                } else {

                                    // A non-HTML reply means no page will be shown, so the view is
                                    // cancelled before the body is parsed; parse failures are
                                    // toasted and reported with the request info.
                                    payViewListener.onCancel();
                                    ResponseParser.parse(result, new ResponseParser.ParseCallback() {
                                        @Override
                                        public void onSuccess(Object object) {
                                            handleResult((JSONObject) object);
                                        }

                                        public void handleResult(JSONObject jsonObject) {
                                        }

                                        @Override
                                        public void onFailed(String msg, JSONObject data) {
                                            Ut.logBaseE("result=" + msg);
                                            if (msg != null) {
                                                Ut.toastMsg(context, msg);
                                            }
                                            ReportManager.getInstance().reportError(104018, msg,info);
                                        }

                                        @Override
                                        public void onException(Exception e) {
                                            Ut.logBaseE("result=" + e);
                                            Ut.toastMsg(context, e.getMessage());
                                            ReportManager.getInstance().reportError(104018, e.getMessage(),info);
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailure(ErrorCodeException e) {
                            // A transport failure also cancels the view, and shows the error text
                            // as a toast.
                            payViewListener.onCancel();
                            Ut.toastMsg(context, e.getMessage());
                            Ut.logBaseException(e);
                        }
                    };
                    HttpHelper.createDefault().executeAsync(info, callback);
                }
            }
        }
    }

    /**
     * Loads directly, with no POST step.
     */
    public void loadUrl(Context context, String url, String title) {
        loadUrl(context, url, title, null);
    }

    /**
     * Exposes object to page scripts under the name "Android". Unlike loadUrl, this path does not
     * enable multiple windows or third-party cookies, and any exception from either call is only
     * logged.
     */
    public void loadUrlWithJsBridge(Context context, String url, String title, Object object){
        if (titleView != null) {
            titleView.setText(title);
        }
        if (webView != null) {
            try {
                webView.loadUrl(url);
                webView.addJavascriptInterface(object, "Android");
            } catch (Exception e) {
                Ut.logBaseException(TAG,e);
            }
        }
    }

    /**
     * Logs page console output, drives the progress bar and the pageLoaded flag, and hosts windows
     * opened by page script.
     */
    private class PayChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Ut.logBaseI(TAG,consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only exactly 100 hides the bar and marks the page loaded; any lower value shows it
            // again, so a redirect that restarts at, say, 10 makes it reappear.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
                pageLoaded = true;
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            Ut.logBaseI(TAG,"加载进度：" + newProgress);
            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        /*
         * 重写onCreateWindow
         * */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The new window is a second WebView added over the main one with the same layout
            // rules. It is handed to WebView through the WebViewTransport in resultMsg, and
            // sending the message binds it. Returning true tells WebView the window was created.
            Ut.logBaseI(TAG,"创建新窗口...");
            // 1. 创建新的WebView
            popupWebView = new WebView(context);
            // 2. 设置Cookie管理器
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // 3. 配置WebSettings
            popupWebView.getSettings().setJavaScriptEnabled(true);
            popupWebView.getSettings().setLoadWithOverviewMode(true);
            popupWebView.getSettings().setLoadsImagesAutomatically(true);
            popupWebView.getSettings().setDomStorageEnabled(true);
            // 可选设置：启用缩放功能
            popupWebView.getSettings().setBuiltInZoomControls(true);
            popupWebView.getSettings().setUseWideViewPort(true);

            // 添加新WebView到布局
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    0
            );
            layoutParams.addRule(RelativeLayout.BELOW, 10801);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Added after the main web view, so it covers it until removed.
            rlContent.addView(popupWebView, layoutParams);

            // 传递新创建的WebView
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(popupWebView);
            resultMsg.sendToTarget();

            // 4. 设置新WebView的WebViewClient
            popupWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (handleExternalUrl(view, url)) {
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });

            // 设置关闭窗口的回调
            popupWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onCloseWindow(WebView window) {
                    super.onCloseWindow(window);
                    // 在这里移除新WebView
                    if (popupWebView != null) {
                        rlContent.removeView(popupWebView);
                    }
                }
            });
            return true;
        }
    }

    /**
     * Routes each navigation of the main web view: returning true consumes the URL, and falling
     * through to super lets the web view load it.
     */
    private class PayWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default implementation cancels the load on an SSL error, so the page stops and
            // the error is only logged.
            super.onReceivedSslError(view, handler, error);
            Ut.logBaseE("PayWebView","onReceivedSslError: " + error.toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Ut.logBaseI("PayWebView","url = " + url);
            // An SMS link becomes an SENDTO intent. For "sms:12345?body=hi" the decoded number is
            // the text between the first ':' and '?', "12345", and the body is everything after
            // the first '=', "hi". Without '?' the number runs to the end and the body is empty.
            if (url.startsWith("sms")) {
                String mUrl = Uri.decode(url);
                int queryIndex = mUrl.indexOf("?");
                String number = mUrl.substring(mUrl.indexOf(":") + 1, queryIndex < 0 ? mUrl.length() : queryIndex);
                String msg = queryIndex < 0 ? "" : mUrl.substring(mUrl.indexOf("=") + 1, mUrl.length());
                Uri uri = Uri.parse("smsto:" + number);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", msg);
                if (context != null) {
                    context.startActivity(intent);
                }
                // The link is consumed even when context is null and no intent is sent.
                return true;
            }

            // Consumed without loading it or taking any other action.
            if (url.equals("welvaren://finish_web_pay")) {
                return true;
            }

            // 外部支付应用及 Google Play 链接交给系统打开
            if (url.startsWith("gcash://") || url.startsWith("https://web-pay.line.me") || url.contains("https://play.google.com/store/apps/details?id=")){
                // These app and store links open through ACTION_VIEW. If starting the activity
                // throws, the error is logged and control falls through to the default handling at
                // the end of the method.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    view.getContext().startActivity(intent);
                    return true;
                } catch (Exception e) {
                    Ut.logBaseException(e);
                }
            } else if (url.startsWith("https://pay.example/res/en/pay/payResult.html")) {
                // The result page is still loaded normally, since super returns false. Its decoded
                // query is passed to resultCallback first; for example, "?a=1&b=" yields
                // {"a":"1","b":""}.
                Ut.logBaseI(TAG,"充值完成，回调结果并关闭充值界面");
                // 通过参数解析出结果，通过回调统一处理
                if (resultCallback != null) {
                    url = Ut.urlDecode(url);
                    JSONObject jsonObject = parseQueryToJson(url);
                    resultCallback.onResult(jsonObject);
                }
                return super.shouldOverrideUrlLoading(view, url);
            } else if (url.startsWith("welvaren://czjg")) {
                Ut.logBaseI(TAG,"get czjg url, start check order status");
                String billingNo = extractBillingNo(url);
                checkOrderStatus(billingNo, true);
                return true;
            } else if (handleExternalUrl(view, url)){
                return true;
            }

            return super.shouldOverrideUrlLoading(view,url);
        }
    }

    /**
     * Handles responses that WebView treats as downloads. Form or binary callbacks are ignored,
     * page-like responses are loaded back into the web view, and anything else is handed to an
     * external viewer.
     */
    private class PayDownloadListener implements DownloadListener {
        /**
         * Guards against loops: if loading a URL in the web view triggers a download callback for
         * the same URL, the second callback goes to the external viewer instead.
         */
        private String lastLoadedUrl = null;

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            // Exceptions from any step, including startActivity, are logged and swallowed.
            try {
                Ut.logBaseI(TAG,"onDownloadStart, url=" + url + ", mimeType=" + mimeType + ", contentDisposition=" + contentDisposition);
                // 表单提交等非页面的下载回调直接忽略
                if (isFormSubmission(url, mimeType, contentDisposition)) {
                    Ut.logBaseI(TAG,"Ignore non-page download callback for url: " + url);
                    return;
                }

                // The form check runs first, so a URL matching the 3DS collect test is ignored
                // even when its MIME type is text and would otherwise load in the web view.
                if (shouldLoadInWebView(url, mimeType, contentDisposition) && webView != null
                        && !url.equals(lastLoadedUrl)) {
                    lastLoadedUrl = url;
                    webView.loadUrl(url);
                    return;
                }

                // Reached for file downloads, non-http URLs, non-text MIME types, or a repeat of
                // lastLoadedUrl.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // 启动到外部浏览器
                if (context != null) {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                Ut.logBaseException(TAG,e);
            }
        }
    }

    private static final String TAG = "PayWebView";

    /**
     * Returns false only for null, empty or http(s) URLs, leaving those to the web view. Every
     * other URL returns true, even when parsing fails or nothing is launched, so the web view
     * never tries to load it. parseUri reads intent: URIs, including extras such as
     * browser_fallback_url, and turns any other scheme into a VIEW intent carrying that URL.
     */
    private boolean handleExternalUrl(WebView webView, String url) {
        if (url == null || url.length() == 0 || isHttpUrl(url)) {
            return false;
        }

        try {
            Context context = webView.getContext();
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            if (intent != null) {
                // Requiring BROWSABLE and clearing the component and selector limits the target to
                // activities that accept browsable links, rather than a component the URL names.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                webView.stopLoading();
                // Checking resolveActivity first avoids an ActivityNotFoundException; with no
                // handler, the intent's fallback URL is tried instead.
                if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    context.startActivity(intent);
                } else {
                    loadFallbackUrl(webView, intent);
                }
            }
        } catch (URISyntaxException e) {
            Log.e(TAG, "Can't resolve intent://", e);
        } catch (Exception e) {
            Ut.logBaseException(e);
        }
        return true;
    }

    private boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Only an http(s) fallback is loaded, in the same web view; otherwise the view is left on its
     * current page.
     */
    private void loadFallbackUrl(WebView webView, Intent intent) {
        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
        if (isHttpUrl(fallbackUrl)) {
            webView.loadUrl(fallbackUrl);
        } else {
            Ut.logBaseE(TAG, "No valid browser_fallback_url for external url");
        }
    }
    /**
     * 解析URL参数为JSONObject
     *
     * @param url 需要解析的URL
     * @return 包含所有参数的JSONObject
     */
    private JSONObject parseQueryToJson(String url) {
        // With no '?', indexOf gives -1, plus 1 is 0, so the whole URL is treated as the query. A
        // later duplicate key overwrites an earlier one because put replaces the value.
        try {
            // 1. 提取?后的查询部分
            int queryStartIndex = url.indexOf("?") + 1;
            String query = url.substring(queryStartIndex);

            // 2. 分割键值对
            String[] pairs = query.split("&");

            // 3. 创建JSONObject
            JSONObject result = new JSONObject();

            // 4. 遍历所有键值对
            for (String pair : pairs) {
                // split drops trailing empty strings, so "a=" gives ["a"] and stores "". "a=b=c"
                // gives three parts and matches neither branch, so the pair is dropped.
                String[] keyValue = pair.split("=");

                // 处理可能只有键没有值的情况
                if (keyValue.length == 1) {
                    result.put(keyValue[0], "");
                } else if (keyValue.length == 2) {
                    // 5. 取出value
                    String decodedValue = keyValue[1];
                    result.put(keyValue[0], decodedValue);
                }

                // 忽略无效的键值对（如键为空的情况）
            }

            return result;
        } catch (Exception e) {
            Ut.logBaseException(e);
            // 出错时返回空的JSONObject
            return new JSONObject();
        }
    }

    /**
     * 从czjg URL中提取billing_no参数
     *
     * @param url 包含billing_no参数的URL
     * @return billing_no参数的值，如果未找到则返回空字符串
     */
    private String extractBillingNo(String url) {
        return getQueryParam(url, "billing_no");
    }

    /**
     * Returns the value of the first pair whose key matches exactly. Pairs without a value, such
     * as "billing_no=", never match, and any exception, including a null url or param, yields "".
     */
    private String getQueryParam(String url, String param) {
        try {
            // 1. 找到?的位置
            int queryStartIndex = url.indexOf("?") + 1;
            String query = url.substring(queryStartIndex);

            // 2. 分割所有参数
            String[] pairs = query.split("&");

            // 3. 遍历所有键值对
            for (String pair : pairs) {
                String[] keyValue = pair.split("=");

                // 确保有键和值
                if (keyValue.length == 2 && param.equals(keyValue[0])) {
                    // 返回参数的值
                    return keyValue[1];
                }
            }

            // 如果没有找到该参数
            return "";
        } catch (Exception e) {
            Ut.logBaseException(e);
            return "";
        }
    }


    //用弹窗的方式展示支付结果
    private void showResultPopup(String billingNo, boolean isSuccess) {
        // The popup is built on the holder's current Activity. The finishing check runs on the
        // calling thread, and the building is posted to the UI thread.
        Activity activity = (Activity) PayActivityHolder.getInstance().getActivity();

        if (activity.isFinishing()) {
            Ut.logBaseE(TAG, "Activity is finishing, cannot show popup");
            return;
        }
        Ut.runOnUiThread(activity, new Runnable() {
            @Override
            public void run() {
                final View decorView = activity.getWindow().getDecorView();
                if (decorView == null) {
                    Ut.logBaseE(TAG, "DecorView is null, cannot show popup");
                    return;
                }
                // 1. 创建 PayPopup
                PayPopup payPopup = new PayPopup(context);
                payPopup.setResult(billingNo, isSuccess);

                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // The popup spans the full screen width and three quarters of its height; on a
                // 2000-pixel-tall display that is 1500 pixels.
                int height = (int) (displayMetrics.heightPixels * 0.75f);
                int width = displayMetrics.widthPixels;

                ViewGroup.LayoutParams layoutParams = payPopup.getContentView().getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(width, height);
                } else {
                    layoutParams.width = width;
                    layoutParams.height = height;
                }

                payPopup.getContentView().setLayoutParams(layoutParams);

                // A one-element array lets the listeners, created before build() returns, reach
                // the dialog. It is filled before showAtLocation, so any dismiss after showing
                // finds it.
                PopupDialog[] dialogRef = new PopupDialog[1];
                payPopup.setOnCloseClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(dialogRef[0] != null && dialogRef[0].isShowing()) {
                            dialogRef[0].dismiss();
                        }
                    }
                });


                PopupDialog dialog = PopupBuilder.with(activity)
                        .setOnTouchOutsideListener(new PopupBuilder.OnTouchOutsideListener() {
                            @Override
                            public void onTouchOutside() {
                                if(dialogRef[0] != null && dialogRef[0].isShowing()) {
                                    dialogRef[0].dismiss();
                                }
                            }
                        })
                        .setOnBackPressedListener(new PopupBuilder.OnBackPressedListener() {
                            @Override
                            public void onBackPressed() {
                                if(dialogRef[0] != null && dialogRef[0].isShowing()) {
                                    dialogRef[0].dismiss();
                                }
                            }
                        })
                        .build();
                dialogRef[0] = dialog;
                // Anchored to the bottom of the activity's decor view.
                dialog.showAtLocation(payPopup.getContentView(), decorView, Gravity.BOTTOM);
                payPopup.show();
            }
        });
    }

    /**
     * Uses the billingNo field and passes false, so any outcome is shown as a popup rather than
     * through payViewListener.
     */
    private void checkOrderOnClose() {
        if (!Ut.isStringEmpty(billingNo)) {
            // 点击关闭按钮，通过billingNo重新查单状态，然后展示支付结果页
            Ut.logBaseI(TAG,"click close btn, check order status for billing no: " + billingNo);
            checkOrderStatus(billingNo, false);
        } else {
            Ut.logBaseE(TAG,"click close btn, billing no is empty, not check order status");
        }
    }

    /**
     * POSTs the common request info plus billing_no to the order-check URL. With callback true,
     * outcomes go to payViewListener.showResultView; with false they go to a popup. A null or
     * empty billing number sends nothing.
     */
    private void checkOrderStatus(String billingNo, final boolean callback) {
        if (billingNo == null || billingNo.isEmpty()) {
            Ut.logBaseE(TAG,"billingNo is null or empty");
            return;
        }

        CommonRequestInfo info = AppInfo.getInstance().getCommonHttpRequestInfo("");
        HttpInfo httpInfo = new HttpInfo.Builder()
                .url(NetUrls.sCheckOrderUrl)
                .method(HttpInfo.HttpMethod.POST)
                .addHead(info.getHeaders())
                .param(info.getParams())
                .param("billing_no", billingNo)
                .build();


        // A reply that is not successful is ignored on both paths.
        HttpCallback callbackTest = new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                if (response.isSuccess()) {
                    String result = response.getMessage();
                    ResponseParser.parse(result, new ResponseParser.ParseCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            handleResult((JSONObject) object);
                        }

                        public void handleResult(JSONObject jsonObject) {
                            String status = Ut.getJsonString(jsonObject, "status", "");
                            Ut.logBaseI(TAG,"Order status: " + status
                                    + ", error_msg: " + Ut.getJsonString(jsonObject, "error_msg", ""));

                            // Status "1" or "10" counts as success, "-2" as failure on both paths,
                            // and "-1" as failure only on the URL path. Any other status produces
                            // no result view, popup or log beyond the status line.
                            if("1".equals(status) || "10".equals(status)){
                                // 状态为成功
                                if (payResultCallback != null) {
                                    // Runs on both paths whenever payResultCallback is set, and
                                    // uses this view's context rather than the holder's Activity.
                                    PayActivityHolder.getInstance().startPayResult(PayWebView.this.context,payResultCallback);
                                }
                                if (callback) {
                                    Ut.logBaseI(TAG,"showResultView success from url callback");
                                    if (payViewListener != null) {
                                        payViewListener.showResultView(billingNo, true);
                                    }
                                }else{
                                    Ut.logBaseI(TAG,"showResultPopupAfterClose success from close button");
                                    showResultPopup(billingNo, true);
                                }
                            }else if("-2".equals(status)){
                                // 状态-2：失败
                                if (callback) {
                                    Ut.logBaseI(TAG,"showResultView failed from url callback");
                                    if (payViewListener != null) {
                                        payViewListener.showResultView(billingNo, false);
                                    }
                                }else{
                                    Ut.logBaseI(TAG,"showResultPopupAfterClose failed from close button");
                                    showResultPopup(billingNo, false);
                                }
                            }else if("-1".equals(status)){
                                // 状态-1：按失败处理，关闭按钮时不弹窗
                                if (callback) {
                                    Ut.logBaseI(TAG,"showResultView failed for status -1 from url callback");
                                    if (payViewListener != null) {
                                        payViewListener.showResultView(billingNo, false);
                                    }
                                }else{
                                    Ut.logBaseI(TAG,"Not showing popup for status -1 on close button");
                                }
                            }

                        }

                        @Override
                        public void onFailed(String msg, JSONObject data) {
                            // Parse failures, exceptions and transport failures show a failure
                            // result only on the URL path; the close path only logs them.
                            if (payViewListener != null) {
                                if (callback) {
                                    Ut.logBaseE(TAG,"ShowResultView failed: " + msg);
                                    payViewListener.showResultView(billingNo, false);
                                }else{
                                    Ut.logBaseE(TAG,"Not showing popup on close button failure");
                                }

                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            if (payViewListener != null) {
                                if (callback) {
                                    Ut.logBaseE(TAG,"ShowResultView failed: " + e.getMessage());
                                    payViewListener.showResultView(billingNo, false);
                                }else{
                                    Ut.logBaseE(TAG,"Not showing popup on close button failure");
                                }
                            }
                        }
                    });

                }
            }

            @Override
            public void onFailure(ErrorCodeException e) {
                if (payViewListener != null) {
                    if(callback){
                        Ut.logBaseE(TAG,"ShowResultView failed: " + e.getMessage());
                        payViewListener.showResultView(billingNo, false);
                    }else{
                        Ut.logBaseE(TAG,"Not showing popup on close button failure");
                    }
                }
            }
        };

        HttpHelper.createDefault().executeAsync(httpInfo, callbackTest);
    }

    private boolean shouldLoadInWebView(String url, String mimeType, String contentDisposition) {
        return isHttpUrl(url)
                && !isDownloadFile(url, contentDisposition)
                && isTextMime(mimeType);
    }

    private boolean isFormSubmission(String url, String mimeType, String contentDisposition) {
        return isHttpUrl(url)
                && !isDownloadFile(url, contentDisposition)
                && (isBinaryMime(mimeType) || isCardinalCollectUrl(url));
    }

    private boolean isCardinalCollectUrl(String url) {
        if (Ut.isStringEmpty(url)) {
            return false;
        }
        String lowerUrl = url.toLowerCase();
        return lowerUrl.contains("collect")
                && (lowerUrl.contains("3ds")
                || lowerUrl.contains("cardinal")
                || lowerUrl.contains("centinel")
                || lowerUrl.contains("cybersource")
                || lowerUrl.contains("mpi"));
    }

    /**
     * An empty MIME type counts as text, so an unknown type is treated as a page.
     */
    private boolean isTextMime(String mimeType) {
        if (Ut.isStringEmpty(mimeType)) {
            return true;
        }
        String lowerMime = mimeType.toLowerCase();
        return lowerMime.startsWith("text/")
                || lowerMime.contains("html")
                || lowerMime.contains("xhtml")
                || lowerMime.contains("xml");
    }

    /**
     * The text test runs first, so "application/xml" is text and never binary, while
     * "application/json" is binary.
     */
    private boolean isBinaryMime(String mimeType) {
        if (Ut.isStringEmpty(mimeType)) {
            return false;
        }
        String lowerMime = mimeType.toLowerCase();
        return !isTextMime(lowerMime)
                && (lowerMime.contains("x-www-form-urlencoded")
                || lowerMime.contains("multipart/form-data")
                || lowerMime.contains("application/json")
                || lowerMime.contains("application/octet-stream")
                || lowerMime.contains("binary"));
    }

    private boolean isDownloadFile(String url, String contentDisposition) {
        if (!Ut.isStringEmpty(contentDisposition)
                && contentDisposition.toLowerCase().contains("filename=")) {
            return true;
        }
        if (Ut.isStringEmpty(url)) {
            return false;
        }
        String lowerUrl = url.toLowerCase();
        return lowerUrl.endsWith(".apk")
                || lowerUrl.endsWith(".zip")
                || lowerUrl.endsWith(".rar")
                || lowerUrl.endsWith(".7z")
                || lowerUrl.endsWith(".pdf")
                || lowerUrl.endsWith(".doc")
                || lowerUrl.endsWith(".docx")
                || lowerUrl.endsWith(".xls")
                || lowerUrl.endsWith(".xlsx")
                || lowerUrl.endsWith(".ppt")
                || lowerUrl.endsWith(".pptx");
    }

    /**
     * Stops loading first, then chooses the outcome: mode 0 with a loaded page reports onClose and
     * checks the order, showing a popup; mode 0 before loading finishes, or mode 1, reports
     * onCancel.
     */
    private final View.OnClickListener closeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == closeButton) {
                if (webView != null) {
                    webView.stopLoading();
                }
                if (mode == 0) {
                    if (pageLoaded) {
                        if (payViewListener != null) {
                            payViewListener.onClose();
                        }
                        checkOrderOnClose();
                    } else {
                        if (payViewListener != null) {
                            payViewListener.onCancel();
                        }
                    }
                } else if (mode == 1) {
                    if (payViewListener != null) {
                        payViewListener.onCancel();
                    }
                }
            }
            // Runs for any view using this listener, outside the closeButton check and after the
            // mode handling.
            if(haiWaiListener != null){
                haiWaiListener.onCallback(101,"close webview",new SsjjHaiWaiParams());
            }
        }
    };

}
