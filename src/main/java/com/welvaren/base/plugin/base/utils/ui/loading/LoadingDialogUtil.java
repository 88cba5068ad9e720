/*
 * Keeps one static progress dialog that back can't close. show creates it for the given activity
 * or reuses it, and dismiss hides it. Both post their work to the UI thread, so they can be called
 * from any thread. Contexts that aren't Activities are ignored.
 */
package com.welvaren.base.plugin.base.utils.ui.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.welvaren.base.plugin.base.utils.dialog.DialogUtils;

/**
 * One progress dialog over the activity while the SDK waits for a reply.
 */
public class LoadingDialogUtil {
    private static Dialog sDialog;

    public static void show(final Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                // The owner activity records which activity the dialog belongs to. A first call,
                // or a different activity, gets a new dialog bound to that activity's window.
                if (sDialog == null || sDialog.getOwnerActivity() != activity) {
                    sDialog = DialogUtils.createDialog(activity);
                    sDialog.setOwnerActivity(activity);
                    // Back can't close it; only dismiss does.
                    sDialog.setCancelable(false);
                    sDialog.setContentView(new ProgressBar(activity));
                }
                // Repeated show calls keep a single dialog up.
                if (!sDialog.isShowing()) {
                    sDialog.show();
                }
            }
        });
    }

    public static void dismiss(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the current dialog whichever activity is passed, and keeps the dialog
                // object for reuse.
                if (sDialog != null && sDialog.isShowing()) {
                    sDialog.dismiss();
                }
            }
        });
    }

    public static void dismissLoading(Context context) {
        // Behaves exactly like dismiss.
        dismiss(context);
    }
}
