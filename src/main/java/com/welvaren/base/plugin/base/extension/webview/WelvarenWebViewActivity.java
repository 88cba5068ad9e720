/*
 * Shows a web page in a full-screen vertical layout, under a dark title bar with a close button,
 * on behalf of a host Activity wrapped by ActivityProxy. A static opener stores the URL, title,
 * orientation and listener in static fields, and onCreate later reads them to build the first
 * WebView. Pop-up windows opened by page script are kept on a stack of WebViews: the top one is
 * the only one shown, and back presses or closed windows unwind it. Link clicks pass through
 * custom-scheme, intent and payment handling before the WebView loads them, and downloads are
 * either ignored, loaded in place or handed to another app. Page file choosers hold their callback
 * in a static field until the picker result arrives in onActivityResult.
 */
package com.welvaren.base.plugin.base.extension.webview;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.SelMIMEActivity;
import com.welvaren.base.plugin.base.extension.permission.PermissionHelper;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.init.resource.BaseResourceUtils;
import com.welvaren.base.plugin.base.proxy.ActivityProxy;
import com.welvaren.base.plugin.base.utils.DensityUtil;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.image.ImageUtils;
import com.welvaren.utils.common.browser.BrowserUtils;
import com.welvaren.utils.common.permission.PermissionType;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Proxy that drives a host Activity through ActivityProxy callbacks rather than being an Activity
 * itself, so every UI call goes through hostActivity.
 */
public class WelvarenWebViewActivity extends ActivityProxy {
    /**
     * Request code checked in onRequestPermissionsResult. Only a granted WRITE_EXTERNAL_STORAGE
     * result under this code reopens the image selector.
     */
    public static final int FILE_REQUEST_PERMISSION_CODE = 600;

    /**
     * Static, so it outlives any one instance. It is set by the opener, gets code 101 when the
     * page closes and 102 with page data, and is cleared in onDestroy.
     */
    private static SsjjHaiWaiListener callbackListener;

    public static final int DLG_ID_TITLE_LAYOUT = 0x186A6;
    private LinearLayout rootLayout;
    /**
     * Static launch parameters written by openWelvarenActivityWebView just before the page is
     * started and read in onCreate, so only the most recent open call's values are used.
     */
    private static String title = "";
    private static String url = "";
    private static String orientation = "";

    /**
     * Time of the last accepted open call on the elapsedRealtime clock, used by isQuickCall to
     * drop repeated opens.
     */
    private static long lastCallTime = 0;

    /**
     * One request code shared by ImageUtils.pickImage and SelMIMEActivity, so
     * onWelvarenWebDialogResult handles both pickers' results the same way.
     */
    public static final int FILECHOOSER_RESULTCODE = 623;
    /**
     * Static holder for the page's pending file-chooser callback. It must be answered exactly
     * once, with URIs or null, and is then cleared so a later result cannot reach a stale page.
     */
    private static ValueCallback<Uri[]> filePathCallback;

    private Activity hostActivity;
    /**
     * Stack of open windows. The top entry is the WebView attached to rootLayout, and each pop-up
     * window pushes a new one.
     */
    private Stack<WebView> webViewStack;
    private View titleView;

    /**
     * Cache files made by image compression. They are deleted in finish, and an original picked
     * URI is never added here.
     */
    private final List<Uri> pendingUris = new ArrayList<>();

    /**
     * Single-URI upload callbacks from the openFileChooser overloads. onWelvarenWebDialogResult
     * serves them only when filePathCallback is null.
     */
    private static ValueCallback<Uri> uploadCallback;

    private static ValueCallback<Uri> legacyUploadCallback;

    /**
     * Keeps the wrapped Activity. It is set to null in onDestroy, so later callbacks check it
     * before use.
     */
    public WelvarenWebViewActivity(Activity activity) {
        super(activity);
        this.hostActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no host or no URL stored by the opener, nothing is built, and webViewStack and
        // rootLayout stay null.
        if (hostActivity == null || Ut.isStringEmpty(url)) {
            return;
        }
        initActivitySetting();
        initWebViewLayoutFrame();

        // 初始化并记录新的webview
        webViewStack = new Stack<>();
        // The stack must exist before this call, because createWebViewAndPushToStack pushes onto
        // it. The 500x500 params set inside are replaced here with MATCH_PARENT, so the page fills
        // the space below the title bar.
        WebView curNewWebView = createWebViewAndPushToStack(hostActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(curNewWebView, layoutParams);

        // The title bar goes first and the WebView second, so the vertical rootLayout stacks the
        // title on top of the page.
        hostActivity.setContentView(rootLayout);

        // Enables cookies, including third-party cookies for this WebView, before the first load
        // so the initial request already carries them.
        CookieSyncManager.createInstance(hostActivity);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(curNewWebView, true);

        Ut.logBaseI("43_welvarenWebActivity", "web open url：" + url);
        curNewWebView.loadUrl(url);
    }

    /**
     * Only references are dropped here. The WebViews themselves are destroyed by finish or when
     * windows are closed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hostActivity = null;
        titleView = null; // 防止内存泄漏
        // Clearing the static listener stops a later session's events from reaching an earlier
        // caller, and lets the caller be garbage-collected.
        callbackListener = null;
    }

    /**
     * Every activity result is forwarded, and onWelvarenWebDialogResult ignores request codes
     * other than FILECHOOSER_RESULTCODE.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onWelvarenWebDialogResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == FILE_REQUEST_PERMISSION_CODE) {
            if (permissions == null || grantResults == null) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                // Arrays are walked in parallel, so permissions[i] pairs with grantResults[i]. Any
                // other permission in the result is ignored.
                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED && hostActivity != null) {
                        requestPerAndOpenImageSelector(hostActivity);
                    }
                }
            }
        }
    }

    /**
     * Back first unwinds the page history or window stack. Only when webViewGoBack returns false
     * does the proxy's default handling run.
     */
    @Override
    public boolean onBackPressed() {
        if (webViewGoBack()) {
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    /**
     * Picks the orientation from the open call's parameter, falling back to WelvarenLocalConfig.
     * For example "2" gives landscape, "abc" logs an error and keeps the config value, and any
     * number other than 0, 1 or 2 leaves the host's orientation unchanged.
     */
    private void initActivitySetting() {
        int orientationFromConfig = WelvarenLocalConfig.sWebviewOrientation;
        int webviewOrientation = orientationFromConfig;
        if (!Ut.isStringEmpty(orientation)) {
            try {
                webviewOrientation = Integer.parseInt(orientation);
                Ut.logBaseI("43_welvarenWebActivity", "use orientation from params：" + webviewOrientation);
            } catch (Exception e) {
                Ut.logBaseE("43_welvarenWebActivity", "orientation:" + orientation + " from param is illegal, use orientation from config：" + orientationFromConfig);
            }
        } else {
            Ut.logBaseI("43_welvarenWebActivity", "use orientation from config：" + orientationFromConfig);
        }
        if (hostActivity != null) {
            if (webviewOrientation == 0) {
                hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else if (webviewOrientation == 1) {
                hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (webviewOrientation == 2) {
                hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * Builds rootLayout and adds the title bar as its first child. Later WebView swaps only remove
     * and add WebViews, so the title always stays on top.
     */
    private void initWebViewLayoutFrame() {
        rootLayout = new LinearLayout(hostActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(layoutParams);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        // The close button calls this class's private finish, which cleans up and notifies the
        // listener, not the Activity's own finish directly.
        titleView = getTitleView(hostActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WelvarenWebViewActivity.this.finish();
            }
        });

        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(titleView, titleLayoutParams);
    }

    /**
     * Static so it depends only on the context and the static title. It returns a RelativeLayout
     * with a 48dp square close button on the right and the title centered both ways.
     */
    private static View getTitleView(Context ctx, View.OnClickListener finishEvent) {
        RelativeLayout relativeLayout = new RelativeLayout(ctx);
        relativeLayout.setBackgroundColor(0xFF383838);
        relativeLayout.setId(DLG_ID_TITLE_LAYOUT);

        // 13dp padding on each side of the 48dp box leaves a 22dp area for the icon.
        int buttonPadding = DensityUtil.dp2px(ctx, 13);
        ImageView closeButton = new ImageView(ctx);
        // The close button gets id 5 and the layout gets DLG_ID_TITLE_LAYOUT. No shown code looks
        // these ids up.
        closeButton.setId(5);
        Drawable closeDrawable = getDrawableWithPressed("base_webview_btn_close.png", "base_webview_btn_close_red.png");
        closeButton.setImageDrawable(closeDrawable);
        closeButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        closeButton.setOnClickListener(finishEvent);
        RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeLayoutParams.width = DensityUtil.dp2px(ctx, 48);
        closeLayoutParams.height = DensityUtil.dp2px(ctx, 48);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        relativeLayout.addView(closeButton, closeLayoutParams);

        TextView titleText = new TextView(ctx);
        titleText.setTextColor(0xFFEEEEEE);
        // Size is given in pixels computed from 17dp, so the system font scale does not enlarge
        // the title.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(ctx, 17));
        titleText.setText(title);
        titleText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        relativeLayout.addView(titleText, textLayoutParams);
        return relativeLayout;
    }

    /**
     * Order of teardown: delete cached upload files, destroy every WebView still on the stack,
     * finish the host, then send code 101 to the listener. It can run more than once from
     * different paths, for example a close link followed by onCloseWindow.
     */
    private void finish() {
        // 删除缓存文件，防止泄漏
        if (!pendingUris.isEmpty()) {
            for (Uri uri : pendingUris) {
                Ut.delete(hostActivity, uri);
            }
            pendingUris.clear();
        }
        // 清理webview
        for (WebView webView : webViewStack) {
            cleanWebView(webView);
        }
        if (hostActivity != null) {
            hostActivity.finish();
        }
        Ut.logBaseI("43_welvarenWebActivity", "关闭webview");
        // Sent on every close path, including the close button, a close link, the last window
        // closing and back on an empty stack.
        if (callbackListener != null) {
            callbackListener.onCallback(101, "close webview", new SsjjHaiWaiParams());
        }
    }

    /**
     * Inner class so it can reach the stack, host and static upload callbacks. One instance is
     * attached to each WebView created.
     */
    private class SsjjWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            if (message.length() != 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
                builder.setTitle(BaseLanguageUtils.getValue("提示")).setMessage(message);
                builder.setPositiveButton(BaseLanguageUtils.getValue("加载错误"), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                result.cancel();
                return true;
            }
            return false;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            Ut.logBaseI("43_welvarenWebActivity", "onCreateWindow,isDialog:" + isDialog + ",isUserGesture:" + isUserGesture);
            if (webViewStack != null && !webViewStack.isEmpty()) {
                WebView preWebView = webViewStack.peek();
                WebView newWebView = createWebViewAndPushToStack(hostActivity);
                // 更新 Activity 的根布局
                setNewWebViewLayout(preWebView, newWebView);
                // 告诉消息的发送者（即触发 onCreateWindow 的那个组件），用指定的 WebView 来处理新窗口的打开请求
                if (resultMsg.obj != null) {
                    ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
                    // The message must go back to its target after setWebView, or the new window
                    // never receives its content.
                    resultMsg.sendToTarget();
                }
                return true;
            }
            return false;
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            Ut.logBaseI("43_welvarenWebActivity", "onCloseWindow 1");
            // 删除webview
            if (webViewStack == null) {
                finish();
                return;
            }
            // More than one window: the top one is destroyed and the previous one is shown again.
            // Note that cleanWebView runs before setNewWebViewLayout here, so a destroyed view is
            // removed from the layout.
            if (webViewStack.size() > 1) {
                WebView currentWebView = webViewStack.pop();
                cleanWebView(currentWebView);
                WebView previousWebView = webViewStack.peek();
                setNewWebViewLayout(currentWebView, previousWebView);
            } else {
                // Closing the last window ends the whole page.
                WebView currentWebView = webViewStack.pop();
                cleanWebView(currentWebView);
                finish();
            }
        }

        /**
         * Keeps the callback for onWelvarenWebDialogResult or a permission denial to answer later,
         * and returns true to tell the WebView the chooser request has been taken over.
         */
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // 保存回调对象以便后续使用
            WelvarenWebViewActivity.filePathCallback = filePathCallback;
            // 检查权限并打开文件选择器
            requestPerAndOpenImageSelector(hostActivity);
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            ImageUtils.pickImage(hostActivity, FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadCallback = valueCallback;
            ImageUtils.pickImage(hostActivity, FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            legacyUploadCallback = valueCallback;
            ImageUtils.pickImage(hostActivity, FILECHOOSER_RESULTCODE);
        }
    }

    /**
     * 清理指定 WebView 的资源
     *
     * @param webView 需要清理的 WebView
     */
    private void cleanWebView(WebView webView) {
        // Null is ignored. After destroy the WebView must not be used, so callers pop it from the
        // stack first.
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.stopLoading();
            webView.clearView();
            webView.destroy();
        }
    }

    /**
     * 创建WebView并将其添加到webview栈中
     *
     * @param context 上下文
     * @return 创建的WebView实例
     */
    private WebView createWebViewAndPushToStack(Context context) {
        // 创建一个新的WebView实例
        WebView webview = new WebView(context);
        // Remote debugging is a process-wide static switch, so once it is turned on it stays on
        // for every WebView in the process.
        if (Ut.isOpenLog()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webview.setVerticalScrollBarEnabled(false);
        // Multiple windows together with setJavaScriptCanOpenWindowsAutomatically make window.open
        // reach onCreateWindow instead of loading in the same view.
        webview.getSettings().setSupportMultipleWindows(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setDomStorageEnabled(true);
        webview.setHorizontalScrollBarEnabled(false);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webview.getSettings().setSupportMultipleWindows(true);
        webview.getSettings().setNeedInitialFocus(false);
        webview.getSettings().setSavePassword(false);
        webview.getSettings().setSaveFormData(false);
        webview.setWebViewClient(new SsjjWebViewClient());
        webview.setWebChromeClient(new SsjjWebChromeClient());
        webview.setDownloadListener(new adDownLoadListener());
        String userAgent = webview.getSettings().getUserAgentString();
        // Removes the "; wv" marker from the default user agent string, so the page sees the same
        // agent a regular browser on the device would send.
        String modifiedUserAgent = userAgent.replace("; wv", "");
        webview.getSettings().setUserAgentString(modifiedUserAgent);
        // Temporary size. Every caller re-adds the view to rootLayout with MATCH_PARENT params.
        webview.setLayoutParams(new FrameLayout.LayoutParams(500, 500));
        // Back key events delivered to the focused WebView go through the same webViewGoBack logic
        // as onBackPressed.
        webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 在按下返回键时处理webview返回
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    return webViewGoBack();
                }
                return false;
            }
        });
        // 将新的WebView实例添加到栈中
        webViewStack.push(webview);
        // 返回新创建的WebView
        return webview;
    }

    /**
     * 设置新的 WebView 并替换当前的 View
     *
     * @param curWebView 当前显示的 WebView
     * @param newWebView 要显示的新 WebView
     */
    private void setNewWebViewLayout(WebView curWebView, WebView newWebView) {
        // 检查是否存在
        if (rootLayout == null) {
            // Without rootLayout, for example when onCreate returned early, nothing is changed.
            return;
        }
        if (curWebView == null && newWebView == null) {
            return;
        }
        // Swaps the visible WebView: curWebView is removed and newWebView is added after the title
        // bar with MATCH_PARENT size.
        if (curWebView == null) {
            rootLayout.addView(newWebView);
        }
        // 移除当前的 WebView
        rootLayout.removeView(curWebView);

        // 使用 LinearLayout 布局参数来显示新的 WebView
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // 将 WebView 添加到当前的 rootLayout 中
        rootLayout.addView(newWebView, layoutParams);
    }

    /**
     * 处理 WebView 的返回操作，决定是否退出 WebView 或返回到上一页。
     *
     * @return true 若继续在 WebView 页面内处理，false 交给系统处理（如关闭 Activity）
     */
    private boolean webViewGoBack() {
        // With no stack the page is finished, and false is returned so the caller's default back
        // handling also runs.
        if (webViewStack == null || webViewStack.empty()) {
            finish();
            return false;
        }
        // 获取栈顶的WebView
        WebView curWebView = webViewStack.peek();
        // 如果当前WebView可以返回
        if (curWebView != null && curWebView.canGoBack()) {
            // In-page history is used before windows are closed. For example, two pages inside a
            // pop-up need two back presses before the pop-up itself closes.
            curWebView.goBack();
            return true;
        }
        // 删除当前WebView，栈中还有WebView则显示上一个，否则关闭
        if (webViewStack.size() >= 1) {
            // The top window is popped before the layout swap so that the previous view becomes
            // the top. It is destroyed only after being removed from the layout.
            webViewStack.pop();
            if (!webViewStack.isEmpty()) {
                WebView preWebView = webViewStack.peek();
                setNewWebViewLayout(curWebView, preWebView);
                cleanWebView(curWebView);
            } else {
                cleanWebView(curWebView);
                finish();
            }
            return true;
        }
        finish();
        return true;
    }

    /**
     * 请求权限并打开图片选择器
     *
     * @param activity 当前Activity
     */
    private void requestPerAndOpenImageSelector(Activity activity) {
        // Below API 33 (TIRAMISU) on either the target SDK or the device, a runtime IMAGE
        // permission is requested first. On newer combinations SelMIMEActivity is used, and no
        // permission request is made.
        int targetSdkVersion = Ut.getTargetVersion(activity);
        int osVersion = Ut.getOsVersion();
        if (targetSdkVersion < Build.VERSION_CODES.TIRAMISU || osVersion < Build.VERSION_CODES.TIRAMISU) {
            PermissionHelper.requestPermissions(activity, BaseLanguageUtils.getValue("上傳圖片功能需要授予SD卡讀寫許可權"), new PermissionType[]{PermissionType.IMAGE}, new SsjjHaiWaiListener() {

                @Override
                public void onCallback(int resultCode, String msg, SsjjHaiWaiParams params) {
                    // Result code 0 from PermissionHelper means granted. The picker result then
                    // arrives in onActivityResult under FILECHOOSER_RESULTCODE.
                    if (resultCode == 0) {
                        // 成功
                        ImageUtils.pickImage(activity, FILECHOOSER_RESULTCODE);
                    } else {
                        // On denial only the multi-file callback is answered with null, which lets
                        // the page pick again.
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                            filePathCallback = null;
                        }
                    }
                }
            });
        } else {
            // SelMIMEActivity is started for a result with the shared request code, so its answer
            // takes the same path as the image picker's.
            selectPhotoWithSystem(activity);
        }
    }

    /**
     * 处理Ssjjsy Web对话框的结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的数据意图
     */
    private void onWelvarenWebDialogResult(int requestCode, int resultCode, Intent data) {
        // Any exception in this block, including a null data Intent when data.getData is called,
        // ends in uploadMessageFailed so a waiting callback is never left unanswered.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            try {
                // 处理文件选择结果
                if (resultCode == Activity.RESULT_OK) {
                    if (filePathCallback != null || uploadCallback != null || legacyUploadCallback != null) {
                        // Videos keep the picked URI unchanged. Images are re-encoded into a cache
                        // file, so the page gets a different URI.
                        Uri uri;
                        // 检查选择的文件是否为视频
                        if (isVideoFile(hostActivity, data.getData())) {
                            Ut.logBaseI("上传视频");
                            // 授予持久化URI权限
                            uri = data.getData();
                            try {
                                // Persistable permission is requested for read and write. If the
                                // provider refuses, the failure is only logged and the URI is
                                // still delivered.
                                hostActivity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            } catch (Exception e) {
                                Ut.logBaseException(e);
                            }
                        } else {
                            // 压缩图片
                            try {
                                // Resolves the picked URI to a file path, loads it, compresses it
                                // with the 2048 argument and writes it to cache. Both bitmaps are
                                // recycled once saved.
                                String picPath = ImageUtils.getPathFromUri(hostActivity, data.getData());
                                Bitmap originBitmap = ImageUtils.loadBitmapFromPath(picPath);
                                Ut.logBaseI("上传图片:" + picPath);
                                Bitmap compressedBitmap = ImageUtils.compressBitmap(originBitmap, 2048);
                                uri = ImageUtils.saveBitmapToCache(hostActivity, compressedBitmap);
                                ImageUtils.recycleBitmap(originBitmap);
                                ImageUtils.recycleBitmap(compressedBitmap);
                            } catch (Exception e) {
                                Ut.logBaseException(e);
                                uploadMessageFailed();
                                return;
                            }
                        }
                        // A null URI, for example when saving to cache failed, is reported as a
                        // failed upload.
                        if (uri == null) {
                            uploadMessageFailed();
                            return;
                        }
                        // Only URIs that differ from the picked one came from saveBitmapToCache,
                        // so only those are queued for deletion in finish.
                        if (!uri.equals(data.getData())) {
                            pendingUris.add(uri);
                        }
                        // 将文件路径传递给回调
                        Uri[] results = new Uri[]{uri};
                        // Exactly one callback is answered, in priority order: multi-file, then
                        // the three-argument overload, then the legacy one. Any others stay
                        // pending until uploadMessageFailed or a later result.
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(results);
                            filePathCallback = null;
                        } else if (uploadCallback != null) {
                            for (Uri result : results) {
                                uploadCallback.onReceiveValue(result);
                            }
                            uploadCallback = null;
                        } else if (legacyUploadCallback != null) {
                            for (Uri result : results) {
                                legacyUploadCallback.onReceiveValue(result);
                            }
                            legacyUploadCallback = null;
                        }
                    }
                } else {
                    // Cancelled or failed picking answers every pending callback with null.
                    uploadMessageFailed();
                }
            } catch (Throwable e) {
                Ut.logBaseException(e);
                uploadMessageFailed();
            }
        }
    }

    /**
     * 处理文件上传失败的情况
     */
    private void uploadMessageFailed() {
        // Answers every pending callback with null and clears it, so the page can start another
        // chooser.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
        if (legacyUploadCallback != null) {
            legacyUploadCallback.onReceiveValue(null);
            legacyUploadCallback = null;
        }
    }

    /**
     * 判断选中的文件是否为视频
     */
    private boolean isVideoFile(Activity activity, Uri uri) {
        // A missing activity or URI counts as not a video, so it takes the image path.
        if (activity == null || uri == null) {
            return false;
        }
        // The type comes from the ContentResolver. Any type starting with "video" counts, and an
        // unknown type counts as not a video.
        String mimeType = activity.getContentResolver().getType(uri);
        return mimeType != null && mimeType.startsWith("video");
    }

    /**
     * Launched from the host Activity, so the result reaches the proxy's onActivityResult.
     */
    private void selectPhotoWithSystem(Activity activity) {
        Intent intent = new Intent(activity, SelMIMEActivity.class);
        activity.startActivityForResult(intent, FILECHOOSER_RESULTCODE);
    }

    /**
     * 打开SsjjsyWebView
     *
     * @param context  上下文
     * @param url      要显示的URL
     * @param title    标题
     */
    public static void openWelvarenActivityWebView(Context context, String url, String title) {
        // Convenience form with no orientation, no listener and common parameters appended.
        openWelvarenActivityWebView(context,url,title,"",true,null);
    }

    /**
     * 打开SsjjsyWebView
     *
     * @param context  上下文
     * @param params   集合参数
     * @param listener 回调监听器
     */
    public static void openWelvarenActivityWebView(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        // Reads the URL, title and orientation from the keys "hw_param_url", "hw_param_title" and
        // "hw_param_orientation". A missing URL is stopped by the empty check in the full
        // overload.
        openWelvarenActivityWebView(context, params.getStringParam("hw_param_url"), params.getStringParam("hw_param_title"), params.getStringParam("hw_param_orientation"), true, listener);
    }

    /**
     * 打开SsjjsyWebView
     *
     * @param context  上下文
     * @param url      要显示的URL
     * @param title    标题
     * @param isPrivateDomain 是否增加公参
     */
    public static void openWelvarenActivityWebView(Context context, String url, String title, String orientation, boolean isPrivateDomain, SsjjHaiWaiListener listener) {
        // A second open within one second of the last accepted one is dropped silently, before any
        // argument checks.
        if (isQuickCall()) {
            return;
        }
        if (context == null) {
            Ut.logBaseE("openWelvarenActivityWebView context is null");
            return;
        }
        if (Ut.isStringEmpty(url)) {
            Ut.showLogToast(context, "传入的url为空，请检查传入参数...");
            return;
        }

        final Intent intent = new Intent();
        // 增加公参
        Ut.logBaseI("43_welvarenWebActivity", "original webview url:" + url);
        // With isPrivateDomain the URL gets the common request parameters from AppInfo. Otherwise
        // it is stored as given.
        if (isPrivateDomain) {
            WelvarenWebViewActivity.url = AppInfo.getInstance().getCommonHttpRequestInfo("", false, true).appendCommonParams(url);// 需要增加公参
        } else {
            WelvarenWebViewActivity.url = url;
        }
        Ut.logBaseI("43_welvarenWebActivity", "final webview url:" + url);

        // A null or empty title becomes "", so the title TextView never gets null from this path.
        if (!Ut.isStringEmpty(title)) {
            WelvarenWebViewActivity.title = title;
        } else {
            WelvarenWebViewActivity.title = "";
        }
        // The orientation is stored unchecked. Parsing and fallback happen in initActivitySetting
        // when the page is created.
        WelvarenWebViewActivity.orientation = orientation;
        callbackListener = listener;
        // All statics must be set before this call, because the page reads them in onCreate. The
        // Intent is created with no extras.
        openSdkActivity(context, intent, "welvarenWebViewActivity");
    }

    /**
     * Debounces open calls. For example, with the last accepted call at 5000 ms, a call at 5600 ms
     * returns true and leaves lastCallTime unchanged, while a call at 6200 ms is accepted and
     * becomes the new reference.
     */
    private static boolean isQuickCall() {
        final long currentTime = SystemClock.elapsedRealtime();
        final long elapsedTime = currentTime - lastCallTime;
        // An elapsed time of zero or less is not treated as quick, so only a strictly positive gap
        // under 1000 ms blocks the call.
        if (0 < elapsedTime && elapsedTime < 1000) {
            return true;
        }
        lastCallTime = currentTime;
        return false;
    }

    /**
     * Mostly logs the page lifecycle. URL interception is sent to handleUrlLoading from both
     * shouldOverrideUrlLoading overloads.
     */
    private class SsjjWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Only logs the error. The super call applies WebViewClient's default handling of the
            // SslErrorHandler.
            super.onReceivedSslError(view, handler, error);
            Ut.logBaseE("43_welvarenWebActivity", "onReceivedSslError:" + error.toString());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Ut.logBaseI("43_welvarenWebActivity", "onPageFinished:" + url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Ut.logBaseI("43_welvarenWebActivity", "onPageStarted:" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Ut.logBaseI("43_welvarenWebActivity", "onLoadResource:" + url);
        }

        /**
         * Older string-based overload. true means the URL was handled here and the WebView does
         * not load it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
            Ut.logBaseI("43_welvarenWebActivity", "shouldOverrideUrlLoading1：" + urlStr);
            if (handleUrlLoading(view, urlStr)) {
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, urlStr);
            }
        }

        /**
         * Request-based overload. A null request URL becomes "", which matches no prefix in
         * handleUrlLoading and falls through to the default.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
            String urlStr = "";
            if (req.getUrl() != null) {
                urlStr = req.getUrl().toString();
            }
            Ut.logBaseI("43_welvarenWebActivity", "shouldOverrideUrlLoading2：" + urlStr);
            if (handleUrlLoading(view, urlStr)) {
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, req);
            }
        }
    }

    /**
     * Checks prefixes in a fixed order: close, callback, store and app links, intent, browser,
     * then payment handling. Any exception is swallowed and returns false, so the WebView then
     * loads the URL itself.
     */
    private boolean handleUrlLoading(WebView view, String urlStr) {
        Ut.logBaseI("43_welvarenWebActivity", "shouldOverrideUrlLoading：" + urlStr);
        try {
            // welvaren://close
            // welvaren://callback_xxx
            String closestr = "welvaren://close";
            String callbackstr = "welvaren://callback_";
            String browser = "browser://";
            if (urlStr.startsWith(closestr)) {
                finish();
                return true;
            } else if (urlStr.startsWith(callbackstr)) {
                Ut.logBaseI("43_welvarenWebActivity", "收到回调");
                SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                // 回调
                String hexString = urlStr.substring(callbackstr.length());
                String callbackStr = Ut.decodeBase64ToString(hexString);
                Ut.logBaseI("43_welvarenWebActivity", "webview callback：" + callbackStr);
                params.add("hw_param_source_url", url);
                params.add("hw_param_webview_callback", callbackStr);
                if (callbackListener != null) {
                    callbackListener.onCallback(102, "callback", params);
                }
                return true;
            } else if (urlStr.startsWith("market://details") || urlStr.startsWith("fb:")) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(urlStr));
                try {
                    if (hostActivity != null) {
                        hostActivity.startActivity(intent);
                    }
                } catch (Throwable e) {
                    Ut.logBaseException(e);
                }
                return true;
            } else if (urlStr.startsWith("intent:")) {
                try {
                    // Intent-scheme links are parsed and restricted to browsable targets before
                    // starting. A parse or start failure is logged and still returns true, so the
                    // WebView never loads the raw intent: URL.
                    Intent intent = Intent.parseUri(urlStr, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        restrictToBrowsable(intent);
                        hostActivity.startActivity(intent);
                    }
                    return true;
                } catch (Throwable e) {
                    Ut.logBaseE("43_welvarenWebActivity", "Exception: " + e.getMessage());
                    return true;
                }
            } else if (urlStr.startsWith(browser) && hostActivity != null) {
                String realUrl = urlStr.substring(browser.length());
                BrowserUtils.openInBrowser(hostActivity, realUrl);
            }

            // Only URLs not consumed above reach payment handling.
            if (handlePayUrlLoading(view, urlStr)) {
                return true;
            }
        } catch (Throwable e) {

        }
        return false;
    }

    /**
     * Loads both images by file name through BaseResourceUtils and combines them into a
     * pressed-state selector.
     */
    private static Drawable getDrawableWithPressed(String normalResName, String pressedResName) {
        // 获取正常状态的Drawable
        Drawable normalDrawable = BaseResourceUtils.getDrawable(normalResName);
        // 获取按下状态的Drawable
        Drawable pressedDrawable = BaseResourceUtils.getDrawable(pressedResName);
        return getDrawable(normalDrawable, pressedDrawable);
    }

    /**
     * StateListDrawable uses the first state set that matches, so pressed is added first and the
     * empty catch-all last. The disabled state reuses the normal image.
     */
    private static Drawable getDrawable(Drawable normalDrawable, Drawable pressedDrawable) {
        // 创建一个StateListDrawable来管理不同状态的Drawable
        StateListDrawable stateListDrawable = new StateListDrawable();
        // 添加按下状态的Drawable
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        // 添加未启用状态的Drawable
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, normalDrawable);
        // 添加默认状态的Drawable
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }

    private boolean handlePayUrlLoading(WebView view, String urlStr) {
        // An "sms" URL is rewritten into an ACTION_SENDTO smsto: Intent. For example
        // "sms:12345?body=hi" gives the number "12345" (between ":" and "?") and the body "hi"
        // (after the first "="). Without "?" the body is empty.
        if (urlStr.startsWith("sms")) {
            String smsUrl = Uri.decode(urlStr);
            // 编辑短信内容
            int queryIndex = smsUrl.indexOf("?");
            String number = smsUrl.substring(smsUrl.indexOf(":") + 1, queryIndex < 0 ? smsUrl.length() : queryIndex);
            String body = queryIndex < 0 ? "" : smsUrl.substring(smsUrl.indexOf("=") + 1, smsUrl.length());
            Uri uri = Uri.parse("smsto:" + number);
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            it.putExtra("sms_body", body);
            if (hostActivity != null) {
                hostActivity.startActivity(it);
            }
            return true;
        }
        // h5 web-pay 支付结束
        else if (urlStr.equals("welvaren://finish_web_pay")) {
            // This exact URL is consumed so the WebView does not try to load the custom scheme.
            return true;
        }
        // h5 web-pay 跳转line app
        else if (urlStr.startsWith("https://web-pay.line.me")) {
            try {
                // This payment host's URLs are opened with ACTION_VIEW from the WebView's context.
                // If no app can start them, the error is logged and false lets the WebView load
                // the page.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(urlStr));
                view.getContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                Ut.logBaseException(e);
            }
        }
        // h5 web-pay 支付结果页
        else if (urlStr.startsWith("https://pc.paycenter.example/res/en/pay/payResult.html")) {
            // Only logs on this result page and falls through to return false, so the page loads
            // normally.
            Ut.logBaseI("43_welvarenWebActivity", "充值完成，回调结果并关闭充值界面");
        }
        // h5 web-pay 用intent scheme跳转
        else if (!urlStr.startsWith("http://") && !urlStr.startsWith("https://")) {
            // Any remaining non-HTTP scheme is parsed as an intent URI and restricted to browsable
            // targets. If no activity resolves, the WebView loads the "browser_fallback_url" extra
            // instead.
            try {
                Context context = view.getContext();
                Intent intent = Intent.parseUri(urlStr, Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    restrictToBrowsable(intent);
                    view.stopLoading();
                    PackageManager packageManager = context.getPackageManager();
                    // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, the
                    // same rule startActivity applies to implicit intents.
                    ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (info != null) {
                        context.startActivity(intent);
                    } else {
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        view.loadUrl(fallbackUrl);
                    }
                    return true;
                }
            } catch (URISyntaxException e) {
                Log.e("43_welvarenWebActivity", "Can't resolve intent://", e);
                return false;
            }
        }
        return false;
    }

    /**
     * Adds CATEGORY_BROWSABLE and clears the explicit component and selector, so the intent can
     * only resolve to activities that declare themselves browsable.
     */
    private static void restrictToBrowsable(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
    }

    private boolean shouldLoadInCurrentWebView(String urlStr, String mimeType, String contentDisposition) {
        if (!isHttpUrl(urlStr) || isExplicitFileDownload(urlStr, contentDisposition)) {
            return false;
        }
        return isRenderablePageMimeType(mimeType);
    }

    /**
     * Ignores only http(s) callbacks that are not explicit downloads and are either a non-page
     * MIME type or a likely collect URL. Everything else continues to in-place loading or an
     * external view.
     */
    private boolean shouldIgnoreNonPageDownload(String urlStr, String mimeType, String contentDisposition) {
        if (!isHttpUrl(urlStr) || isExplicitFileDownload(urlStr, contentDisposition)) {
            return false;
        }
        return isNonPageMimeType(mimeType) || isLikelyThreeDSCollectUrl(urlStr);
    }

    /**
     * Returns the visible top WebView, or null when no page has been built.
     */
    private WebView getCurrentWebView() {
        if (webViewStack == null || webViewStack.isEmpty()) {
            return null;
        }
        return webViewStack.peek();
    }

    private boolean isHttpUrl(String urlStr) {
        return urlStr != null && (urlStr.startsWith("http://") || urlStr.startsWith("https://"));
    }

    private boolean isLikelyThreeDSCollectUrl(String urlStr) {
        if (Ut.isStringEmpty(urlStr)) {
            return false;
        }
        String lowerUrl = urlStr.toLowerCase();
        if (!lowerUrl.contains("collect")) {
            return false;
        }
        return lowerUrl.contains("3ds")
                || lowerUrl.contains("cardinal")
                || lowerUrl.contains("centinel")
                || lowerUrl.contains("cybersource")
                || lowerUrl.contains("mpi");
    }

    /**
     * Empty types count as renderable. Otherwise any text/ type, or one containing html, xhtml or
     * xml, qualifies; for example "application/xml" does and "application/json" does not.
     */
    private boolean isRenderablePageMimeType(String mimeType) {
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
     * An empty type or a renderable one is never non-page. For example "application/json" returns
     * true, and "text/plain" returns false because it is renderable.
     */
    private boolean isNonPageMimeType(String mimeType) {
        if (Ut.isStringEmpty(mimeType)) {
            return false;
        }
        String lowerMime = mimeType.toLowerCase();
        if (isRenderablePageMimeType(lowerMime)) {
            return false;
        }
        return lowerMime.contains("x-www-form-urlencoded")
                || lowerMime.contains("multipart/form-data")
                || lowerMime.contains("application/json")
                || lowerMime.contains("application/octet-stream")
                || lowerMime.contains("binary");
    }

    private boolean isExplicitFileDownload(String urlStr, String contentDisposition) {
        if (!Ut.isStringEmpty(contentDisposition)
                && contentDisposition.toLowerCase().contains("filename=")) {
            return true;
        }
        if (Ut.isStringEmpty(urlStr)) {
            return false;
        }
        String lowerUrl = urlStr.toLowerCase();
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
     * One instance per WebView. Each call decides between ignoring the callback, loading the URL
     * in place once, or handing it to another app.
     */
    private class adDownLoadListener implements DownloadListener {
        /**
         * The last URL this listener loaded in place. A repeated callback for the same URL goes to
         * an external ACTION_VIEW instead of loading again, which stops a load-and-download loop.
         */
        private String lastLoadedUrl = null;

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            try {
                Ut.logBaseI("43_welvarenWebActivity", "onDownloadStart, url=" + url + ", mimeType=" + mimetype + ", contentDisposition=" + contentDisposition);
                // 忽略非页面类型的下载回调
                if (shouldIgnoreNonPageDownload(url, mimetype, contentDisposition)) {
                    Ut.logBaseI("43_welvarenWebActivity", "Ignore non-page download callback for url: " + url);
                    return;
                }
                // The in-place load uses the current top WebView, which may not be the one that
                // raised the download. With no WebView it falls through to the external view.
                if (shouldLoadInCurrentWebView(url, mimetype, contentDisposition) && !url.equals(lastLoadedUrl)) {
                    WebView currentWebView = getCurrentWebView();
                    if (currentWebView != null) {
                        lastLoadedUrl = url;
                        currentWebView.loadUrl(url);
                        return;
                    }
                }
                // Fallback for files and other schemes: an ACTION_VIEW Intent for the URL, started
                // only while a host exists. A missing handler is caught and logged.
                final Uri uri = Uri.parse(url);
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (hostActivity != null) {
                    hostActivity.startActivity(intent);
                }
            } catch (Exception e) {
                Ut.logBaseException("43_welvarenWebActivity", e);
            }
        }
    }

}
