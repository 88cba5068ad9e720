/*
 * Keeps at most one ProgressDialog: each show dismisses the previous one first, and hide clears
 * the reference even when dismissing fails.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/** The SDK's one loading dialog: showing a new one closes the old. */
public class FNDialog {
    private static final FNDialog INSTANCE = new FNDialog();
    private ProgressDialog loadingDialog;

    public static FNDialog getInstance() {
        return INSTANCE;
    }

    public void showLoadingDialog(Activity activity, String msg, DialogInterface.OnCancelListener cancelListener) {
        // Hides first even when the new show is skipped, so a call with a finishing activity still
        // closes the old dialog.
        hideLoadingDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage(msg);
        // Cancelable only when a cancel listener is given; with null, the back key cannot close
        // the dialog.
        loadingDialog.setCancelable(cancelListener != null);
        loadingDialog.setOnCancelListener(cancelListener);
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                LogUtil.e("hideLoadingDialog: " + e.getMessage());
            }
            // Cleared after a failed dismiss too, so that dialog is never dismissed again.
            loadingDialog = null;
        }
    }
}
