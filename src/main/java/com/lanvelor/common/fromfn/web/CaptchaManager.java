/*
 * Shows a captcha web page in a dialog, with one Session per showCaptcha call, and turns the
 * page's script calls into CaptchaResultListener events. showCaptcha checks its inputs and moves
 * to the UI thread, Session.show builds the dialog and WebView, and load starts the first page
 * load together with a reload timer. Script callbacks are posted to a main-thread Handler, where
 * mDone makes sure that once the session has ended, later page events and timers are dropped. An
 * optional CaptchaCustomDialog replaces the plain dialog for every session shown after it is set.
 */
package com.lanvelor.common.fromfn.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.lanvelor.common.fromfn.web.captcha.CaptchaParam;
import com.lanvelor.common.fromfn.web.captcha.CaptchaResultListener;
import com.welvaren.base.plugin.base.login.verify.CaptchaCustomDialog;

/**
 * The captcha: a web page in a dialog. The page reports through the script object "fnCaptcha":
 * verifySucc(code, validate, seccode, verifyTimes, paramJson), verifyFail(code, verifyTimes,
 * paramJson), cancel() and loaded(). A page that does not report loaded() within reLoadTime is
 * loaded again, at most allLoadCount times in all; then the load counts as failed.
 */
public class CaptchaManager {
    /**
     * Eagerly created singleton; the custom dialog set on it applies to every session shown
     * afterwards.
     */
    private static final CaptchaManager sInstance = new CaptchaManager();
    /**
     * Null means show builds a plain Dialog with no title and a transparent background.
     */
    private CaptchaCustomDialog mCustomDialog;

    public static CaptchaManager getInstance() {
        return sInstance;
    }

    /**
     * Read when a session is shown, so the change affects only the next show; dialogs already up
     * keep their look.
     */
    public void setCustomerDialog(CaptchaCustomDialog dialog) {
        mCustomDialog = dialog;
    }

    /**
     * When the context is not an Activity or param is null, the call reports onLoadErr at once if
     * a listener exists; with a null listener the call does nothing.
     */
    public void showCaptcha(final Context context, final CaptchaParam param, final CaptchaResultListener listener) {
        if (!(context instanceof Activity) || param == null || listener == null) {
            if (listener != null) {
                listener.onLoadErr();
            }
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Building the dialog and WebView here keeps them on the UI thread even when
                // showCaptcha is called from another thread.
                new Session((Activity) context, param, listener).show();
            }
        });
    }

    /**
     * State of one captcha display. It is an inner class, so it can read mCustomDialog from the
     * manager. Every field is touched on the main thread except mLoaded, which loaded() sets from
     * the page's script bridge.
     */
    private class Session {
        private final Activity mActivity;
        private final CaptchaParam mParam;
        private final CaptchaResultListener mListener;
        /**
         * Main-looper handler that runs the reload timer and also brings script callbacks back to
         * the UI thread.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private Dialog mDialog;
        private WebView mWebView;
        /**
         * Loads started so far, checked against allLoadCount.
         */
        private int mLoadCount = 0;
        private boolean mLoaded = false;
        /**
         * Set once by finish; every later load or script event checks it and stops.
         */
        private boolean mDone = false;

        Session(Activity activity, CaptchaParam param, CaptchaResultListener listener) {
            mActivity = activity;
            mParam = param;
            mListener = listener;
        }

        @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
        void show() {
            // A custom dialog supplies its own look; only the fallback dialog has its title
            // removed and its window made transparent.
            mDialog = mCustomDialog != null ? mCustomDialog.createDialog(mActivity) : new Dialog(mActivity);
            if (mCustomDialog == null) {
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                if (mDialog.getWindow() != null) {
                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }
            // The back key and outside touches cannot close the dialog, so the session ends only
            // through the page, the close button or a load failure.
            mDialog.setCancelable(false);
            FrameLayout root = new FrameLayout(mActivity);
            mWebView = new WebView(mActivity);
            mWebView.getSettings().setJavaScriptEnabled(true);
            // Exposes this Session's @JavascriptInterface methods to the page under the name
            // fnCaptcha.
            mWebView.addJavascriptInterface(this, "fnCaptcha");
            // A plain WebViewClient keeps navigations inside this WebView instead of handing them
            // to another app.
            mWebView.setWebViewClient(new WebViewClient());
            root.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            if (mParam.showCloseBtn) {
                Button close = new Button(mActivity);
                close.setText("X");
                close.setTag("captcha_close");
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Takes the same path as the page's cancel, so the listener hears
                        // onVerifyCancel only once.
                        cancel();
                    }
                });
                root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            }
            mDialog.setContentView(root);
            mDialog.show();
            // First load; later loads come only from the reload timer.
            load();
        }

        /**
         * Starts one page load and sets a timer that loads the page again if loaded() has not been
         * heard by then. With allLoadCount 3 and reLoadTime 5000, loads start at 0, 5 and 10 s; if
         * the page is still silent at 15 s, the count check ends the session with onLoadErr.
         */
        private void load() {
            if (mDone) {
                return;
            }
            // Math.max means an allLoadCount of 0 or below still allows one load.
            if (mLoadCount >= Math.max(1, mParam.allLoadCount)) {
                // finish runs before the listener, so the dialog is gone and mDone is set before
                // onLoadErr runs.
                finish();
                mListener.onLoadErr();
                return;
            }
            mLoadCount++;
            mWebView.loadUrl(mParam.url);
            // finish removes this timer; once loaded() has set mLoaded, the timer does nothing.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mLoaded) {
                        load();
                    }
                }
            }, mParam.reLoadTime);
        }

        /**
         * Ends the session: mDone blocks further events, pending timers and posted script
         * runnables on this session's handler are removed, and the dialog is dismissed if it is
         * still showing.
         */
        private void finish() {
            mDone = true;
            mHandler.removeCallbacksAndMessages(null);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        /**
         * Moves a script callback onto the main thread, so mDone is read and written by the same
         * thread.
         */
        private void post(Runnable runnable) {
            mHandler.post(runnable);
        }

        /**
         * Called from the page. It only stops further reloads; it does not end the session or
         * reach the listener.
         */
        @JavascriptInterface
        public void loaded() {
            mLoaded = true;
        }

        /**
         * Success always ends the session before the listener hears it, so a second report from
         * the page is dropped.
         */
        @JavascriptInterface
        public void verifySucc(final int code, final String validate, final String seccode, final String verifyTimes, final String paramJson) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Drops events that arrive after the session ended, for example after a load
                    // failure or an earlier success.
                    if (mDone) {
                        return;
                    }
                    finish();
                    mListener.onVerifySucc(code, validate, seccode, verifyTimes, paramJson);
                }
            });
        }

        /**
         * With autoClose off the dialog stays up for another try, and each further failure also
         * reaches the listener; with autoClose on, the first failure ends the session.
         */
        @JavascriptInterface
        public void verifyFail(final int code, final String verifyTimes, final String paramJson) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mDone) {
                        return;
                    }
                    if (mParam.autoClose) {
                        finish();
                    }
                    mListener.onVerifyFail(code, verifyTimes, paramJson);
                }
            });
        }

        /**
         * Reached both from the page and from the close button.
         */
        @JavascriptInterface
        public void cancel() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mDone) {
                        return;
                    }
                    finish();
                    mListener.onVerifyCancel();
                }
            });
        }
    }
}
