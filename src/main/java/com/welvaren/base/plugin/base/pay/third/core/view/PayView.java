/*
 * Owns the pay dialog and everything drawn in it: a root FrameLayout that stacks a page layer, a
 * centred loading bar, a centred retry button and at most one popup. Channels and pages drive it:
 * bindView shows loading for a request, showPage swaps the page and hides loading,
 * setRetryListener offers a retry after a failure, and showResultView puts a message box on top.
 * It is also the PayViewListener of whichever BasePayView it holds. On dismiss it releases that
 * view and tells PayActivityHolder.
 */
package com.welvaren.base.plugin.base.pay.third.core.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.pay.third.core.PayActivityHolder;
import com.welvaren.base.plugin.base.pay.third.core.constant.PopupType;
import com.welvaren.base.plugin.base.pay.third.core.view.base.BasePayView;
import com.welvaren.base.plugin.base.pay.third.core.view.common.PayDialog;

/**
 * The third-party pay screen: a dialog that shows one page (a BasePayView or any view) at a time,
 * a loading bar while a request runs, a centred popup and a retry button.
 */
public class PayView implements BasePayView.PayViewListener {
    private final Context context;
    private final Dialog dialog;
    private final FrameLayout pageLayer;
    private final ProgressBar loading;
    private final Button retryButton;
    /**
     * The BasePayView last bound or shown; its release runs on dismiss. Showing a view that is not
     * a BasePayView leaves this field as it was.
     */
    private BasePayView basePayView;
    private View page;
    private View popup;
    private PayDialog popupDialog;

    public PayView(Context context) {
        this.context = context;
        FrameLayout root = new FrameLayout(context);
        pageLayer = new FrameLayout(context);
        root.addView(pageLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loading = new ProgressBar(context);
        loading.setVisibility(View.GONE);
        // Added after the page layer so it draws above the page; the retry button added next draws
        // above both.
        root.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        retryButton = new Button(context);
        retryButton.setText(BaseLanguageUtils.getValue("網路異常，請重新載入"));
        retryButton.setVisibility(View.GONE);
        root.addView(retryButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The height is either full screen or 85% of the display height; for example, a
            // display 2000 px tall gives a 1700 px sheet. The flag is read only here, so changing
            // PayViewConfig.fullScreen affects only PayViews built later.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, PayViewConfig.fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (context.getResources().getDisplayMetrics().heightPixels * 0.85f));
            // The sheet sits at the bottom of the screen, so the part not covered is at the top.
            window.setGravity(Gravity.BOTTOM);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (basePayView != null) {
                    basePayView.release();
                }
                // Runs on every dismissal, including the one that close() triggers.
                PayActivityHolder.getInstance().onPayViewDismiss(d);
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** The page that started a request; the loading bar shows until the answer comes. */
    public void bindView(BasePayView view) {
        setBasePayView(view);
        retryButton.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }

    public void setBasePayView(BasePayView view) {
        this.basePayView = view;
        view.setPayViewListener(this);
    }

    public void showPage(View view) {
        // Only BasePayView pages get this view set as their listener.
        if (view instanceof BasePayView) {
            setBasePayView((BasePayView) view);
        }
        // Only one page is shown at a time: the old page is removed before the new one is added.
        pageLayer.removeAllViews();
        pageLayer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page = view;
        // A page that arrives after a request also clears the spinner that bindView started.
        hideLoading();
    }

    public View getPage() {
        return page;
    }

    public void showPopup(PayDialog payDialog, PopupType type) {
        // Keeps at most one popup: the previous one is removed first. The type is passed along but
        // hidePopup does not read it.
        hidePopup(type);
        popupDialog = payDialog;
        popup = payDialog.getView();
        // The popup goes into the root, not the page layer, so a later showPage with its
        // removeAllViews leaves it in place.
        FrameLayout root = (FrameLayout) pageLayer.getParent();
        // The side margins are 32 dp taken from the display density; for example, density 3 gives
        // 96 px on each side.
        int margin = (int) (context.getResources().getDisplayMetrics().density * 32);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        root.addView(popup, lp);
    }

    public PayDialog getPopup() {
        return popupDialog;
    }

    public void hidePopup(PopupType type) {
        // Clears both references, so getPopup returns null afterwards. With no popup shown,
        // nothing happens.
        if (popup != null) {
            ((ViewGroup) popup.getParent()).removeView(popup);
            popup = null;
            popupDialog = null;
        }
    }

    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    /**
     * Does the same as hideLoading.
     */
    public void dismissLoading() {
        hideLoading();
    }

    /**
     * Removes the popup and the retry button but leaves the page and the dialog open.
     */
    public void onPayFinished() {
        hidePopup(PopupType.TYPE_CENTER);
        retryButton.setVisibility(View.GONE);
    }

    public void close() {
        // With this guard, calling close on a hidden dialog does nothing, so the dismiss listener
        // does not run again.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** After a failed request: the retry button runs the request again. */
    public void setRetryListener(final View.OnClickListener listener) {
        // Hides the loading bar first, so only the retry button shows after a failure.
        hideLoading();
        retryButton.setVisibility(View.VISIBLE);
        // The wrapper hides the retry button before the rerun starts. Each call replaces the
        // previous listener, so only the latest failed request is retried.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryButton.setVisibility(View.GONE);
                listener.onClick(v);
            }
        });
    }

    @Override
    public void onCancel() {
        close();
    }

    @Override
    public void onClose() {
        close();
    }

    @Override
    public void showResultView(String billingNo, boolean isSuccess) {
        // The popup's button closes the whole dialog. billingNo is accepted but not shown in this
        // message box.
        showPopup(new PayDialog.Builder()
                .setTitle(BaseLanguageUtils.getValue("提示"))
                .setMessage(BaseLanguageUtils.getValue(isSuccess ? "本次支付完成" : "失败"))
                .setButtonText(BaseLanguageUtils.getValue("確定"))
                .setButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                    }
                }).build(context), PopupType.TYPE_CENTER);
    }
}
