/*
 * Two steps for plain dialogs. createDialog makes an untitled dialog with a transparent window.
 * showDialog puts a view into it, applies cancelability and shows it if it isn't already showing,
 * so one dialog can be reused with different views.
 */
package com.welvaren.base.plugin.base.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Plain SDK dialogs over the activity (no title, transparent window).
 */
public class DialogUtils {

    public static Dialog createDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        // The no-title feature must be requested before any content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    /** Shows the view in the dialog; cancelable tells whether back and outside taps close it. */
    public static void showDialog(Activity activity, Dialog dialog, View view, boolean cancelable) {
        // A finishing activity has no usable window for a new dialog, so the call does nothing,
        // just as it does for any null argument.
        if (activity == null || activity.isFinishing() || dialog == null || view == null) {
            return;
        }
        // A view that is still attached to another parent can't be added again, so it is removed
        // from its old parent first. This lets the same view move between dialogs.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // Calling this on a dialog that is already showing only swaps its content and flags.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
