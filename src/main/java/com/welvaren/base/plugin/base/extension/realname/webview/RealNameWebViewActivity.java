/*
 * Opens a real-name verification web page in an SDK-hosted activity and reports the result to a
 * caller's listener as finish, cancel, load error or timeout. The static open method stores the
 * URL, orientation mode, button modes and listener in static fields. onCreate reads them to set
 * the orientation, build the WebView with its JavaScript bridge and client, start a five-second
 * load timer, and lay out either the bare WebView or a top bar above it. The close paths end in
 * closeWebView, which sets the finished flag, stops the timer, destroys the WebView and finishes
 * the activity.
 */
package com.welvaren.base.plugin.base.extension.realname.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.init.resource.BaseResourceUtils;
import com.welvaren.base.plugin.base.proxy.ActivityProxy;
import com.welvaren.base.plugin.base.utils.DensityUtil;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.FNSDKUtils;

import org.json.JSONObject;

public class RealNameWebViewActivity extends ActivityProxy {

    public RealNameWebViewActivity(Activity activity) {
        super(activity);
    }

    /**
     * These are static because open runs before the activity instance exists, and onCreate reads
     * whatever the latest open call stored.
     */
    private static String url;
    private static boolean closeButtonMode = false;
    private static boolean skipButtonMode = false;
    private static IRealNameWebViewListener listener;
    private static String orientationMode = "3";

    static boolean isCloseButtonMode() {
        return closeButtonMode;
    }

    private RealNameWebView webView;
    private LinearLayout container;
    private Handler handler;
    /**
     * pageLoaded is set by the page callbacks and read by the timer. finished is set only by
     * closeWebView, and the timer, the JS close commands, the top-bar click and back all check it
     * so they do nothing after a close.
     */
    private boolean pageLoaded = false;
    private boolean finished = false;

    /**
     * 打开 RealNameWebView，支持关闭按钮模式和跳过按钮模式
     */
    public static void open(Activity activity, String mUrl, String mOrientationMode, boolean mCloseButton, boolean mSkipButton, IRealNameWebViewListener mListener) {
        // Only a null activity or an empty URL stops the call; in that case the static fields keep
        // their previous values.
        if (activity == null || Ut.isStringEmpty(mUrl)) {
            Ut.logBaseI("RealNameWebViewActivity", "url和pageHtml都为空，无法打开实名制弹窗");
            return;
        }
        url = mUrl;
        RealNameWebViewActivity.closeButtonMode = mCloseButton;
        RealNameWebViewActivity.skipButtonMode = mSkipButton;
        listener = mListener;
        RealNameWebViewActivity.orientationMode = mOrientationMode;
        openSdkActivity(activity, new Intent(), "RealNameWebViewActivity");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FNSDKUtils.logFNCustomLogEvent(getActivity(), "hw_realname", "rn_view_open", "");

        // A value of "1" gives user landscape, "2" user portrait and "3" sensor; any other value,
        // including null, leaves the orientation unchanged.
        if ("1".equals(orientationMode)) {
            getActivity().setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else if ("2".equals(orientationMode)) {
            getActivity().setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        } else if ("3".equals(orientationMode)) {
            getActivity().setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        webView = new RealNameWebView(getActivity());
        // The bridge is added before loadUrl, because an interface added with
        // addJavascriptInterface only shows up on pages loaded after the call.
        addJsInterface();

        handler = new Handler(Looper.getMainLooper());
        // The timer starts before loading begins; the page callbacks below cancel it.
        startTimeoutTimer();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String webUrl) {
                // logUrl always returns false, so the choice falls to the default client, which
                // lets the WebView load the URL itself.
                return logUrl(view, webUrl) || super.shouldOverrideUrlLoading(view, webUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // A request with no URL is logged as an empty string.
                String webUrl = (request.getUrl() != null) ? request.getUrl().toString() : "";
                return logUrl(view, webUrl) || super.shouldOverrideUrlLoading(view, webUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                Ut.logBaseI("RealNameWebViewActivity", "onPageCommitVisible：" + url);
                // Either this callback or onPageFinished marks the page as loaded.
                // removeCallbacksAndMessages(null) drops the pending timeout runnable from this
                // handler, so the timer can no longer close the page.
                pageLoaded = true;
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Ut.logBaseI("RealNameWebViewActivity", "onPageFinished：" + url);
                pageLoaded = true;
                handler.removeCallbacksAndMessages(null);
            }

            // Called for any HTTP error response, including subresources; only a main-frame error
            // closes the whole dialog with onRealNameLoadError.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Ut.logBaseE("RealNameWebViewActivity", "onReceivedHttpError：" + errorResponse.getStatusCode());
                if (request == null || !request.isForMainFrame()) {
                    return;
                }
                if (listener != null) {
                    listener.onRealNameLoadError();
                }
                closeWebView();
            }

            private boolean logUrl(WebView view, String webUrl) {
                Ut.logBaseI("RealNameWebViewActivity", "shouldOverrideUrlLoading：" + webUrl);
                return false;
            }
        });

        if (closeButtonMode || skipButtonMode) {
            setupContainer();
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            getActivity().setContentView(webView, layoutParams);
        }

        if (!Ut.isStringEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private void addJsInterface() {
        if (webView == null) {
            return;
        }

        // Page scripts call this as JsHandler.mobAppSDKexecute(command, params). Only methods
        // marked with @JavascriptInterface can be reached from JavaScript.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void mobAppSDKexecute(final String command, final String params) {
                handleJsCommand(command, params);
            }
        }, "JsHandler");
    }

    private void handleJsCommand(final String command, final String params) {
        Ut.logBaseI("RealNameWebViewActivity", "Funtap JsHandler mobAppSDKexecute command: " + command + ", params: " + params);

        // Bridge calls arrive on a WebView background thread, so the work is posted to the main
        // looper before it touches the activity. It uses its own Handler, so clearing the timer
        // handler does not drop this post.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only closeWindow is acted on; any other command is logged and ignored.
                if ("closeWindow".equals(command)) {
                    FNSDKUtils.logFNCustomLogEvent(getActivity(), "hw_realname", "rn_channel_close_window", params);
                    // For example, params {"action":"skip_profile"} ends in a cancel, while
                    // {"action":"done"}, empty params or malformed JSON all end in a finish.
                    if (isSkipProfile(params)) {
                        Ut.logBaseI("RealNameWebViewActivity", "closeWindow携带skip_profile，直接关闭界面，不请求验证");
                        notifyCancel("JsHandler mobAppSDKexecute skip_profile");
                    } else {
                        notifyFinish("JsHandler mobAppSDKexecute");
                    }
                }
            }
        });
    }

    private boolean isSkipProfile(String params) {
        if (Ut.isStringEmpty(params)) {
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(params);
            // optString with a default of "" means a missing action key counts as not skipping.
            return "skip_profile".equals(jsonObject.optString("action", ""));
        } catch (Exception e) {
            Ut.logBaseE("RealNameWebViewActivity", "解析closeWindow params失败：" + e.getMessage());
            return false;
        }
    }

    /**
     * notifyFinish and notifyCancel differ only in which listener method they call. Both return
     * early once finished is set.
     */
    private void notifyFinish(String scene) {
        if (finished) {
            return;
        }
        Ut.logBaseI("RealNameWebViewActivity", scene + ", finish realname webview");
        if (listener != null) {
            listener.onRealNameFinish();
        }
        closeWebView();
    }

    private void notifyCancel(String scene) {
        if (finished) {
            return;
        }
        Ut.logBaseI("RealNameWebViewActivity", scene + ", cancel realname webview without verify");
        if (listener != null) {
            listener.onRealNameCancel();
        }
        closeWebView();
    }

    private void setupContainer() {
        container = new LinearLayout(getActivity());
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(containerParams);
        container.setOrientation(LinearLayout.VERTICAL);

        // One handler serves both button modes. The mode only changes which click event is logged,
        // and both report onRealNameCancel.
        View topBar = createTopBar(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finished) {
                    return;
                }
                if (isCloseButtonMode()) {
                    FNSDKUtils.logFNCustomLogEvent(getActivity(), "hw_realname", "rn_click_close_btn", "");
                } else if (skipButtonMode) {
                    FNSDKUtils.logFNCustomLogEvent(getActivity(), "hw_realname", "rn_click_skip_btn", "");
                }
                Ut.logBaseI("RealNameWebViewActivity", "用户点击关闭按钮取消实名制");
                if (listener != null) {
                    listener.onRealNameCancel();
                }
                closeWebView();
            }
        });
        LinearLayout.LayoutParams topBarParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        container.addView(topBar, topBarParams);

        LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The bar is measured first at its content height, and the WebView then fills the height
        // left below it.
        container.addView(webView, webParams);

        getActivity().setContentView(container);
    }

    /**
     * 创建关闭/跳过按钮顶部工具栏
     */
    private static View createTopBar(Context context, View.OnClickListener onClickListener) {
        RelativeLayout topBar = new RelativeLayout(context);
        topBar.setBackgroundColor(0xFF383838);

        // Close mode takes priority when both flags are set. This method is only reached when at
        // least one flag is true, so the bar always holds a button.
        if (closeButtonMode) {
            ImageView closeBtn = new ImageView(context);
            closeBtn.setId(View.generateViewId());
            closeBtn.setImageDrawable(loadStateDrawable("base_webview_btn_close.png", "base_webview_btn_close_red.png"));
            closeBtn.setPadding(
                    DensityUtil.dp2px(context, 13.0F),
                    DensityUtil.dp2px(context, 13.0F),
                    DensityUtil.dp2px(context, 13.0F),
                    DensityUtil.dp2px(context, 13.0F));
            closeBtn.setOnClickListener(onClickListener);
            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // A 48dp touch target with 13dp padding on each side leaves 22dp for the icon.
            btnParams.width = DensityUtil.dp2px(context, 48.0F);
            btnParams.height = DensityUtil.dp2px(context, 48.0F);
            btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            topBar.addView(closeBtn, btnParams);
        } else if (skipButtonMode) {
            TextView skipBtn = new TextView(context);
            skipBtn.setText("Bỏ qua");
            // The size is converted through dp2px and applied in pixels, so the user's font-size
            // setting does not change it.
            skipBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(context, 14.0F));
            skipBtn.setTextColor(0xFFEEEEEE);
            skipBtn.setGravity(Gravity.CENTER);
            skipBtn.setPadding(0, 0, 0, 0);
            skipBtn.setOnClickListener(onClickListener);
            RelativeLayout.LayoutParams skipParams = new RelativeLayout.LayoutParams(
                    DensityUtil.dp2px(context, 52.0F),
                    DensityUtil.dp2px(context, 32.0F));
            skipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            skipParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            // The right margin keeps the 52x32dp skip label clear of the bar's edge.
            skipParams.rightMargin = DensityUtil.dp2px(context, 8.0F);
            topBar.addView(skipBtn, skipParams);
        }

        TextView titleText = new TextView(context);
        titleText.setTextColor(0xFFEEEEEE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(context, 17.0F));
        titleText.setText("");
        titleText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        topBar.addView(titleText, titleParams);

        return topBar;
    }

    private static Drawable loadStateDrawable(String normalName, String pressedName) {
        // Both images are loaded by file name through BaseResourceUtils, and the pressed image is
        // shown while the button is touched.
        Drawable normalDrawable = BaseResourceUtils.getDrawable(normalName);
        Drawable pressedDrawable = BaseResourceUtils.getDrawable(pressedName);
        return createStateDrawable(normalDrawable, pressedDrawable);
    }

    /**
     * The pressed state is matched first; the second entry matches any other state, so an
     * enabled, unpressed button draws the normal image.
     */
    private static Drawable createStateDrawable(Drawable normalDrawable, Drawable pressedDrawable) {
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateDrawable.addState(new int[]{}, normalDrawable);
        return stateDrawable;
    }

    /**
     * 启动页面加载超时定时器
     */
    private void startTimeoutTimer() {
        // The flag is reset so the timer only counts loads from this point on.
        pageLoaded = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable closes the page only if no page callback arrived and nothing else
                // closed it first. For example, if no commit or finish callback comes within 5000
                // ms, onRealNameTimeOut fires; if a commit comes at 1200 ms, the runnable has
                // already been removed.
                if (!pageLoaded && !finished) {
                    Ut.logBaseE("RealNameWebViewActivity", "WebView loading timeout after 5 seconds");
                    if (listener != null) {
                        listener.onRealNameTimeOut();
                    }
                    closeWebView();
                }
            }
        }, 5000L);
    }

    @Override
    public boolean onBackPressed() {
        // Back never reaches the default handling. Only close mode turns it into a cancel; skip
        // mode and plain mode ignore it.
        if (closeButtonMode && !finished) {
            Ut.logBaseI("RealNameWebViewActivity", "用户取消实名制()");
            FNSDKUtils.logFNCustomLogEvent(getActivity(), "hw_realname", "rn_click_close_btn", "");
            if (listener != null) {
                listener.onRealNameCancel();
            }
            closeWebView();
            return true;
        } else {
            return true;
        }
    }

    private void closeWebView() {
        if (finished) {
            return;
        }
        // The flag is set before teardown, so any close attempt made during destroy or finish
        // returns early.
        finished = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            webView.destroyWebView();
            // Cleared so that a later cleanup does not touch the destroyed instance.
            webView = null;
        }
        FNSDKUtils.logFNCustomLogEvent(getActivity(), "hw_realname", "rn_view_close", "");
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        // Drops a pending timeout if the activity is destroyed without going through closeWebView,
        // so the timer cannot report onRealNameTimeOut afterward.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * 实名制 WebView 回调接口
     */
    public interface IRealNameWebViewListener {
        void onRealNameFinish();

        void onRealNameCancel();

        void onRealNameLoadError();

        void onRealNameTimeOut();
    }
}
