/*
 * Builds a title-less dialog centred on screen to host native ad views. getDialog creates a base
 * window anchored at the bottom. initDialog then re-centres it, replaces its flags so it takes no
 * focus and passes outside touches through, and gives it a transparent background. initView
 * installs an empty RelativeLayout. Callers add ad views to getView and call show; dismiss empties
 * the layout and hides the dialog.
 */
package com.lanvelor.fnsdk.tool.adv;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class NativeDialog {
	private Dialog mDialog;
	private RelativeLayout mLayoutAll;
	
	public NativeDialog(Context context) {
		this.mDialog = initDialog(context);
		initView(context);
	}
	
	private Dialog initDialog(Context context) {
		Dialog dialog = getDialog(context);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		// Replaces the bottom gravity set by getDialog; width stays MATCH_PARENT and height stays
		// WRAP_CONTENT from there.
		wlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		wlp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wlp.alpha = 1.0f;
		window.setAttributes(wlp);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.onWindowAttributesChanged(wlp);
		
		// Neither back nor outside taps close it, so only dismiss hides the ad.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
		return dialog;
	}

	/**
	 * Instance accessor, told apart from the static getDialog(Context) factory below by its
	 * parameters.
	 */
	public Dialog getDialog() {
		return mDialog;
	}
	
	/**
	 * Gives the window's own params object, or null when there is no dialog; after editing, pass
	 * it back through setDialogAttributes.
	 */
	public WindowManager.LayoutParams getAttributes() {
		WindowManager.LayoutParams lp = null;
		if (mDialog != null) {
			Window window = mDialog.getWindow();
			lp = window.getAttributes();
		}
		return lp;
	}
	
	public void setDialogAttributes(WindowManager.LayoutParams lp) {
		if (mDialog != null) {
			mDialog.onWindowAttributesChanged(lp);
		}
	}
	
	public void initView(Context context) {
		mLayoutAll = new RelativeLayout(context);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mLayoutAll.setLayoutParams(lp);
		
		if (mDialog != null) {
			mDialog.setContentView(mLayoutAll);
		}
	}
	
	public RelativeLayout getView() {
		return mLayoutAll;
	}
	
	public void show() {
		if (mDialog != null) {
			mDialog.show();
		}
	}
	
	public void dismiss() {
		if (mDialog != null) {
			// Clearing first means a later show starts empty and ad views must be added again.
			mLayoutAll.removeAllViews();
			mDialog.dismiss();
		}
	}

	/**
	 * Static, so it can build a bare bottom-anchored dialog without a NativeDialog; theme 0 means
	 * the context's default dialog theme.
	 */
	public static Dialog getDialog(Context context) {
		int radii = 0;
		int margin = 0;
		int theme = 0;
		int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		// The empty onBackPressed stops the back key from closing the dialog.
		Dialog dlg = new Dialog(context, theme) {
			@Override
			public void onBackPressed() {
			}
		};
		Window window = dlg.getWindow();

		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);

		window.setFlags(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		if (theme > 0) {
			dlg.getContext().setTheme(theme);
		}

		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		wlp.gravity = gravity;

		wlp.horizontalMargin = margin;
		wlp.verticalMargin = margin;
		wlp.horizontalWeight = 0;
		wlp.verticalWeight = 0;

		wlp.alpha = 1.0f;
		window.setAttributes(wlp);

		window.setBackgroundDrawable(null);
		dlg.onWindowAttributesChanged(wlp);

		dlg.setCanceledOnTouchOutside(true);

		View view = window.getDecorView();

		view.setBackgroundColor(Color.TRANSPARENT);
		view.setPadding(radii, radii, radii, radii);

		return dlg;
	}

	public ViewGroup getDialogLayout() {
		return mLayoutAll;
	}
}
