/*
 * Creates full-screen dialogs with no title and a transparent background, and records each one in
 * a static list. dismissAll then closes every dialog made here in one call, for example when the
 * activity goes away. The list keeps each dialog until dismissAll clears it.
 */
package com.welvaren.base.plugin.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the SDK's full-screen dialogs (no title, transparent window) and dismisses them all when
 * the activity goes.
 */
public class DialogFactory {
    private static final List<Dialog> sDialogs = new ArrayList<Dialog>();

    public static Dialog createDialog(Context context) {
        return createDialog(context, null, null);
    }

    /** A dialog with the named style of the given package (for instance "Animation" of "android"). */
    public static Dialog createDialog(Context context, String styleName, String pkg) {
        // getIdentifier returns 0 when the style isn't found, and 0 also stands for no style
        // requested, so both fall back to the default dialog theme.
        int theme = 0;
        if (styleName != null && pkg != null) {
            theme = context.getResources().getIdentifier(styleName, "style", pkg);
        }
        Dialog dialog = theme != 0 ? new Dialog(context, theme) : new Dialog(context);
        // requestWindowFeature must come before any content is set, so it is done here, before
        // callers add views.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // MATCH_PARENT on both sides with a transparent background lets the content fill the
            // screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The list is shared across threads, so both add and dismissAll lock on it.
        synchronized (sDialogs) {
            sDialogs.add(dialog);
        }
        return dialog;
    }

    public static void dismissAll() {
        synchronized (sDialogs) {
            // isShowing skips dialogs that are already closed. Each dismiss has its own try, so
            // one failure doesn't stop the rest.
            for (Dialog dialog : sDialogs) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    // the dialog's window is already gone
                }
            }
            // The list is cleared after the loop, so every dialog made so far leaves it, shown or
            // not.
            sDialogs.clear();
        }
    }
}
