/*
 * Shows a full-screen payment web page in a dialog and turns the page's navigation into results
 * for a WelvarenDialogListener. The constructor builds the view tree (a title bar with a close
 * button, a thin progress bar and a WebView) and wires three inner clients. showWithListener then
 * attaches that tree, shows the dialog and loads the start URL. PayWebViewClient checks each
 * navigation: redirects to SiteConfig.sRedireceSite go through handleResult, some schemes go to
 * other apps or login flows, and every other URL loads in place. WebDownloadListener and the MIME
 * and URL helpers decide whether a download callback is ignored, reloaded in the WebView or passed
 * to another app, and close() is the teardown most paths share.
 */
package com.welvaren.base.plugin.base.utils;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvaren.base.plugin.base.Language;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.SiteConfig;
import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.init.resource.BaseResourceUtils;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.ui.ViewFrame;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.twitter.TwitterEntry;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.browser.BrowserUtils;

/**
 * 支付网页容器
 */
public class PayWebDialog {
	
	/**
	 * Start URL; it is loaded only when showWithListener runs, not in the constructor.
	 */
	private String url;
	/**
	 * Receives the outcome of the flow. handleResult sets it to null after reporting, and the
	 * Apple login branch checks it for null before use.
	 */
	private WelvarenDialogListener callback;
	private Dialog dialog;
	private ProgressBar progressBar;
	private WebView webView;
	
	private Context context;
	private FrameLayout titleBar;
	private TextView titleView;
	
	private FrameLayout rootLayout;
	private LinearLayout contentLayout;
	/**
	 * Set by onReceivedError and read by the back-key handler. Nothing in this class sets it back
	 * to false outside the branch that requires it to be false already.
	 */
	private boolean hasError = false;
	private boolean showToastErrors = false;

	private boolean isLandscape = true;
	private Button closeButton = null;
	/**
	 * Only controls the back key; the close button is added and visible whatever this holds.
	 */
	private boolean closable = false;
	/**
	 * Called only from the close button's click handler, never from close() or from the back key.
	 */
	private OnCloseListener closeListener = null;
	/**
	 * Loaded once on the first addCloseButton call and kept for later use.
	 */
	private Drawable normalBackground = null;
	private Drawable pressedBackground = null;
	
	public PayWebDialog(Context context, String url, WelvarenDialogListener callback) {
		this.url = url;
		this.callback = callback;
		this.context = context;
		this.closable = false;

		dialog = DialogFactory.createDialog(context, "Animation", "android");
		// Because the dialog is not cancelable, the back key is handled only by the key listener
		// below; when that listener returns false the dialog stays open.
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Example: on page two of the flow with no error, back returns to page one. After
				// a load error, back skips history and closes the dialog only if closable is true.
				if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() &&!hasError){
					hasError=false;
					webView.goBack();
					return true;
				}else if(keyCode == KeyEvent.KEYCODE_BACK && closable){
					close();
					return true;
				}
				return false;
			}});
		rootLayout = new FrameLayout(context);
		rootLayout.setBackgroundColor(Color.WHITE);
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// These explicit pixel sizes replace FILL_PARENT, so the content matches the screen size
		// read at construction time. This class does not update them later.
		params.width = DensityUtil.getScreenWidth(context);
		params.height = DensityUtil.getScreenHeight(context);
		
		if (DensityUtil.getScreenWidth(context) > DensityUtil.getScreenHeight(context)) {
			isLandscape = true;
			
		} else {
			isLandscape = false;
		}
		
		params.gravity = Gravity.CENTER;
		contentLayout.setLayoutParams(params);
		
		titleBar = new FrameLayout(context);
		
		Drawable background = BaseResourceUtils.getDrawableWithNoCache("pay_title_main_v.jpg");
		
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		titleParams.width = DensityUtil.getScreenWidth(context);
		// Full screen width and 43dp tall; the title text and the close button are both children
		// of this bar.
		titleParams.height = DensityUtil.dp2px(context,43);
		
		titleBar.setLayoutParams(titleParams);
		titleBar.setPadding(0, 0, 0, 0);
		titleBar.setBackgroundDrawable(background);
		contentLayout.addView(titleBar);
		
		titleView = new TextView(context);
		if("jp".equals(Language.getCurrentLanguage())){
			try {
				// Any failure here is ignored and the title keeps the default typeface.
				UiUtils.setTextViewFont(context, titleView, "SawarabiGothic-Regular.ttf");
			} catch (Exception e) {
			}
		}
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.gravity = Gravity.CENTER;
		titleView.setLayoutParams(layout);
		titleView.setGravity(Gravity.CENTER);
		// dp2px returns pixels, so the size is passed with COMPLEX_UNIT_PX. Example: 20dp becomes
		// 40px on a 2x density screen.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtil.dp2px(context,20));
		titleView.setTextColor(ViewFrame.THEME_COLOR_TEXT_COLOR);
		titleView.setText("");
		titleView.getPaint().setFakeBoldText(true);// 定义为伪加粗  
		

		titleBar.addView(titleView);
		


		progressBar = new ProgressBar(this.context, null, android.R.attr.progressBarStyleHorizontal);
		// Full width and 3 pixels tall. It starts at progress 1, so a sliver shows before the
		// first progress callback arrives.
		AbsoluteLayout.LayoutParams barParams = new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 3, 0, 0);

		progressBar.setLayoutParams(barParams);
		progressBar.setProgress(1);
		progressBar.setVisibility(View.VISIBLE);
		contentLayout.addView(progressBar);
		
		webView = new WebView(this.context);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setNeedInitialFocus(false);
		// The WebView stores neither passwords nor form data entered on these pages.
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);
		webView.setWebViewClient(new PayWebViewClient());
		webView.setDownloadListener(new WebDownloadListener());
		webView.setWebChromeClient(new WebProgressClient());
	
		LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		
		// The WebView sits under the title bar and progress bar and fills the rest of the vertical
		// layout.
		contentLayout.addView(webView, webViewParams);
		
		rootLayout.addView(contentLayout);
		
		// This must run after titleBar is created, because the button is added to it.
		addCloseButton();
	}
	
	/**
	 * Stops loading, drops the WebView's child views and clears its in-memory cache (false leaves
	 * disk files). It then hides and releases the progress bar and dismisses the dialog. The
	 * redirect, finish, Play Store, callback-scheme and Apple branches all end here.
	 */
	protected void close() {
		if(webView!=null){
			webView.stopLoading();
			webView.removeAllViews();
			webView.clearCache(false);
		}

		if(progressBar!=null){
			progressBar.setVisibility(View.GONE);
			// Once the field is null, the null checks in the progress and page callbacks skip the
			// bar after closing.
			progressBar = null;
		}

		// The dialog is dismissed only while it is showing, so a second call does not dismiss
		// again.
		if(dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	/**
	 * Lets the back key close the dialog when there is no history to go back to, or after a load
	 * error.
	 */
	public void setClosable(boolean closable) {
		this.closable = closable;
	}

	private void addCloseButton() {
		Button closeButton = new Button(this.context);
		if(normalBackground == null){
			normalBackground = BaseResourceUtils.getDrawable("pay_btn_back.png");
			pressedBackground = BaseResourceUtils.getDrawable("pay_btn_back_pressed.png");
		}
		
		Drawable buttonDrawable = BaseResourceUtils.getDrawable(normalBackground, pressedBackground);

		FrameLayout.LayoutParams closeButtonParams = new FrameLayout.LayoutParams(
				DensityUtil.dp2px(this.context,60),DensityUtil.dp2px(this.context,30));
		// The button sits on the right of the title bar, centred vertically, 13dp from the edge,
		// 60 by 30dp.
		closeButtonParams.gravity = Gravity.CENTER_VERTICAL| Gravity.RIGHT;
		closeButtonParams.rightMargin = DensityUtil.dp2px(this.context,13);
		closeButton.setLayoutParams(closeButtonParams);
		closeButton.setBackgroundDrawable(buttonDrawable);
		closeButton.setText(BaseLanguageUtils.getValue("關閉"));
		closeButton.setTextColor(ViewFrame.THEME_COLOR_TEXT_COLOR);
		closeButton.setVisibility(View.VISIBLE);

		closeButton.setPadding(0, 0, 0, 0);
		closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtil.dp2px(context,13));
		this.closeButton = closeButton;

		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Notifies the listener first and then dismisses the dialog directly. The WebView
				// is not stopped on this path.
				if(closeListener!=null){
					closeListener.onClose();
				}
				if(dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});
		titleBar.addView(closeButton);
	}
	
	public void show(String title) {
		showWithListener(title,null);
	}
	
	public void showWithListener(String title,OnCloseListener closeListener){
		this.closeListener = closeListener;
		// The view tree is attached here rather than in the constructor, so the dialog is empty
		// until this call. The title is set and the URL loaded only after show().
		dialog.setContentView(rootLayout);
		dialog.show();
		titleView.setText(title);
		webView.loadUrl(url);
	}
	
	private class WebProgressClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            System.out.println("当前进度为：" + newProgress);
            // Example: progress 40 makes the bar visible at 40. Progress 100 sets it to 100 and
            // then hides it.
            if(newProgress >= 0 && progressBar != null){
				 if(progressBar.getVisibility() == View.GONE){
					 progressBar.setVisibility(View.VISIBLE);
				 }
				 progressBar.setProgress(newProgress);
				 progressBar.postInvalidate();
			 }

            if (newProgress == 100 && progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
	
	private class WebDownloadListener implements DownloadListener {
		/**
		 * Holds the last URL this listener reloaded in the WebView. If the same URL triggers a
		 * download again, it goes to an external viewer instead of reloading in a loop.
		 */
		private String lastLoadedUrl = null;

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype,
				long contentLength) {
			try {
				Ut.logBaseI("WelvarenWebView", "onDownloadStart, url="
						+ url
						+ ", mimeType=" + mimetype
						+ ", contentDisposition=" + contentDisposition);

				// 对非页面类回调直接拦截
				if (isNonPageDownload(url, mimetype, contentDisposition)) {
					// Example: an https URL with mimetype application/json and no filename stops
					// here without any action.
					Ut.logBaseI("WelvarenWebView", "Ignore non-page download callback for url: " + url);
					return;
				}

				// 对可在 WebView 内继续加载的页面地址按页面处理
				if (isLoadableInView(url, mimetype, contentDisposition) && webView != null
						&& !url.equals(lastLoadedUrl)) {
					lastLoadedUrl = url;
					webView.loadUrl(url);
					return;
				}

				// Everything else goes to an ACTION_VIEW activity, for example an https URL ending
				// in .pdf or a repeated URL. Any exception, including a bad URL or no matching
				// activity, is only logged.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				if (context != null) {
					context.startActivity(intent);
				}
			} catch (Exception e) {
				Ut.logBaseException("WelvarenWebView", e);
			}
		}
	}
	
	/**
	 * Example: client id 123 gives "welvaren123", which handleUrl then searches for anywhere
	 * inside a URL.
	 */
	private String getCallbackScheme(){
		StringBuilder sb = new StringBuilder();
		sb.append("welvaren");
		sb.append(AppInfo.getInstance().getClientId());
		return sb.toString();
	}
	
	private void loadErrorMessage(String errorMsg, WebView webView) {
	    // A null message or WebView does nothing. Otherwise the localized text is wrapped in a
	    // minimal UTF-8 page with no margins and loaded with an about:blank base URL.
	    if (errorMsg == null || webView == null) return;

	    String data = "<html><head>" +
	        "<meta http-equiv='Content-Type' content='text/html; charset=utf-8'/>" +
	        "<style>html,body,a,img{margin:0;padding:0}</style>" +
	        "<body>" + BaseLanguageUtils.getValue(errorMsg) + "</body></html>";
	    webView.loadDataWithBaseURL("about:blank", data, "text/html", "utf-8", null);
	}

	private boolean isLoadableInView(String url, String mimeType, String contentDisposition) {
		// This is true only for an http or https URL that is not a file download and has a
		// text-like or empty mimetype.
		return isHttpUrl(url) && !isDownloadFile(url, contentDisposition) && isTextMimeType(mimeType);
	}

	private boolean isNonPageDownload(String url, String mimeType, String contentDisposition) {
		return isHttpUrl(url) && !isDownloadFile(url, contentDisposition) && isBinaryMimeType(mimeType)
				|| isHttpUrl(url) && !isDownloadFile(url, contentDisposition) && isThreeDsCollect(url);
	}

	private boolean isHttpUrl(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	private boolean isThreeDsCollect(String url) {
		if (Ut.isStringEmpty(url)) {
			return false;
		}
		String lowerUrl = url.toLowerCase();
		if (!lowerUrl.contains("collect")) {
			return false;
		}
		return lowerUrl.contains("3ds") || lowerUrl.contains("cardinal")
				|| lowerUrl.contains("centinel") || lowerUrl.contains("cybersource")
				|| lowerUrl.contains("mpi");
	}

	private boolean isTextMimeType(String mimeType) {
		// An empty or null mimetype counts as text. Example: application/xhtml+xml is true because
		// it contains "xml".
		if (Ut.isStringEmpty(mimeType)) {
			return true;
		}
		String lowerMimeType = mimeType.toLowerCase();
		return lowerMimeType.startsWith("text/")
				|| lowerMimeType.contains("html")
				|| lowerMimeType.contains("xhtml")
				|| lowerMimeType.contains("xml");
	}

	private boolean isBinaryMimeType(String mimeType) {
		if (Ut.isStringEmpty(mimeType)) {
			return false;
		}
		String lowerMimeType = mimeType.toLowerCase();
		// Text-like types are excluded first, so application/xml is never binary. Example:
		// application/octet-stream is true, while image/png is neither text nor binary.
		if (isTextMimeType(lowerMimeType)) {
			return false;
		}
		return lowerMimeType.contains("x-www-form-urlencoded")
				|| lowerMimeType.contains("multipart/form-data")
				|| lowerMimeType.contains("application/json")
				|| lowerMimeType.contains("application/octet-stream")
				|| lowerMimeType.contains("binary");
	}

	private boolean isDownloadFile(String url, String contentDisposition) {
		if (!Ut.isStringEmpty(contentDisposition) && contentDisposition.toLowerCase().contains("filename=")) {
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

	private void handleResult(String url){
		// The result comes from the Bundle built by Ut.parseUrl. With no error and no error_code
		// it completes; error=access_denied cancels; any other combination is reported as an
		// error.
		Bundle b = Ut.parseUrl(url);
		String error = b.getString("error");
		String errorCode=b.getString("error_code");
		if (error == null && errorCode==null) {
			callback.onComplete(b);
		} else if (error != null  && error.equals("access_denied")) {
			callback.onCancel();
		} else {
			// A missing error_code becomes 1000. Example: error=x with no code is reported with
			// code 1000; error_code=1100 leads to the bind message in the toast branch.
			errorCode=(errorCode==null)?"1000":errorCode;
			if(showToastErrors){
				if("1100".equals(errorCode)){
					Toast.makeText(context, BaseLanguageUtils.getValue("第三方帳號已登錄，不能用於綁定."), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				}
			}else{
				// errorCode must hold a whole number here, because Integer.parseInt throws on any
				// other text.
				callback.onWelvarenException(new WelvarenException(error, Integer.parseInt(errorCode)));
			}
		}
		callback = null;
	}
	
	
	private class PayWebViewClient extends WebViewClient {
		/**
		 * Set when shouldOverrideUrlLoading has handled the redirect, so onPageFinished does not
		 * report the same result a second time.
		 */
		private boolean redirectHandled = false;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return handleUrl(view, url);
		}

		private boolean handleUrl(WebView view, String url) {
			// These cookies are set for every URL before any of the checks below, including URLs
			// that are then blocked or passed to other apps.
			CookieSyncManager.createInstance(PayWebDialog.this.context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.setCookie(url, "pay_type=android_sdk");
			cookieManager.setCookie(url, "token=");
			Ut.logBaseI("shouldOverrideUrlLoading:" + url);

			// The result redirect is checked first, so it wins over every other rule. The flag is
			// set before handleResult runs.
			if (url.startsWith(SiteConfig.sRedireceSite)) {
				redirectHandled = true;
				handleResult(url);
				close();
				return true;
			}

			if (url.equals("welvaren://finish_web_pay")) {
				close();
				return true;
			}

			if (url.contains("alipays://platformapi")) {
				return true;
			}

			if (url.contains("www.google.com/gmail/about/new/")) {
				return true;
			}

			if (url.startsWith("market://details?")) {
				try {
					// getLaunchIntentForPackage returns null when the Play Store is not installed.
					// The following call then throws, which the catch turns into a toast.
					Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.android.vending");
					ComponentName cn = new ComponentName("com.android.vending",
							"com.google.android.finsky.activities.LaunchUrlHandlerActivity");
					intent.setComponent(cn);
					Uri uri = Uri.parse(url);
					intent.setData(uri);
					context.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(context, "you need install google play", Toast.LENGTH_SHORT).show();
				}
				close();
				view.loadUrl(url);
				return true;
			}

			if (url.startsWith("intent://")) {
				BrowserUtils.startIntentUrl(context, url);
				return true;
			}

			// Matches any URL containing "welvaren" followed by the client id. A missing PayResult
			// passes empty tokens to twitterLogin instead of skipping it.
			if (url.contains(getCallbackScheme())) {
				Ut.logBaseI("获取twitter token url：" + url);
				PayResult payResult = TwitterEntry.getInstance().getTokens(url);

				String twitterToken = payResult == null ? "" : payResult.getValue("twitterToken");
				String twitterVerifyToken = payResult == null ? "" : payResult.getValue("twitterVerifyToken");

				BaseLoginAdapterImpl.getInstance().twitterLogin(twitterToken, twitterVerifyToken);
				close();
				return true;
			}

			if (url.contains("user/apple/login_with_token")) {
				// An Apple login URL containing #error cancels. Any other form is parsed into a
				// Bundle and completed. Both paths then close the dialog.
				if (url.contains("#error")) {
					if (callback != null) {
						callback.onCancel();
					}
					close();
				} else {
					Bundle bundle = Ut.parseUrl(url);
					if (callback != null) {
						callback.onComplete(bundle);
					}
					close();
				}
				return true;
			}

			// Opens WelvarenLocalConfig.sCustomerUrl externally when it is set. The twitter.app.link
			// page itself is never loaded.
			if (url.startsWith("https://twitter.app.link")) {
				if (!Ut.isStringEmpty(WelvarenLocalConfig.sCustomerUrl)) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(WelvarenLocalConfig.sCustomerUrl));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return true;
			}

			// Every URL not matched above is loaded in this same WebView, and returning true stops
			// the WebView from loading it a second time on its own.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Ut.logBaseE("webivew onReceivedError errorCode:" + errorCode +
					",description" + description + ",failingUrl:" + failingUrl);
			// The failing page is replaced with a localized message in the dialog's WebView.
			// Setting hasError afterwards changes how the back key behaves.
			loadErrorMessage(BaseLanguageUtils.getValue("數據加載失敗，請稍後再試..."), webView);
			hasError = true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			System.out.println("on page start");

			// The bar may be hidden by a page that finished earlier or by progress 100, so each
			// new page shows it again.
			if (progressBar != null && progressBar.getVisibility() == View.GONE) {
				progressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			System.out.println("on page finished");
			Ut.logBaseI("webview onPageFinished:" + url);

			if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
				progressBar.setVisibility(View.GONE);
			}

			// This catches a result URL that did not pass through shouldOverrideUrlLoading, such
			// as the start URL itself. redirectHandled stops a second report when it did.
			if (url.startsWith(SiteConfig.sRedireceSite) && !redirectHandled) {
				handleResult(url);
				close();
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any SSL error cancels the load, so no page with a certificate problem is shown.
			handler.cancel();
		}
	}
	
	/**
	 * Callback fired when the user taps the close button.
	 */
	public interface OnCloseListener {
		
		public void onClose();
	}
}
