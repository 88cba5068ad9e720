/*
 * Builds a title-less dialog pinned to the bottom centre of the screen to host banner ad views.
 * getDialog creates the base window. initDialog then narrows it to content size, makes it
 * non-focusable and lets touches outside it reach the activity below. initView installs an empty
 * RelativeLayout as content. Callers add ad views to getView and then call show; dismiss empties
 * the layout before hiding the dialog.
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

public class BannerDialog {
	private Dialog mDialog;
	private RelativeLayout mLayoutAll;
	
	public BannerDialog(Context context) {
		this.mDialog = initDialog(context);
		initView(context);
	}
	
	/**
	 * Overrides parts of getDialog's setup: width becomes WRAP_CONTENT instead of MATCH_PARENT,
	 * the flags value replaces the earlier one outright, and the background turns white instead of
	 * none.
	 */
	private Dialog initDialog(Context context) {
		Dialog dialog = getDialog(context);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		wlp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		// NOT_TOUCH_MODAL passes touches outside the window to the activity, and NOT_FOCUSABLE
		// keeps key input and focus with the activity.
		wlp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wlp.alpha = 1.0f;
		window.setAttributes(wlp);
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		dialog.onWindowAttributesChanged(wlp);
		
		// Neither back nor outside taps can close it, so only dismiss hides the banner.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				
			}
		});
		return dialog;
	}
	
	public void setBackGroundTransparent() {
		if (mDialog != null && mDialog.getWindow() != null) {
			mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}
	
	/**
	 * Returns the window's own params object, or null when there is no dialog; edit it and pass it
	 * to setDialogAttributes to apply the changes.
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
			// Views are removed first, so the next show starts with an empty layout and ad views
			// must be added again.
			mLayoutAll.removeAllViews();
			mDialog.dismiss();
		}
	}
	
	public Dialog getDialog(Context context) {
		int radii = 0;
		int margin = 0;
		int theme = 0;
		int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		
		// Theme 0 selects the context's default dialog theme, and the empty onBackPressed makes
		// the back key do nothing.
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
