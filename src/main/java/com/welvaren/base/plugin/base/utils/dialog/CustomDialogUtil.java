/*
 * Builds message dialogs in code. createCustomDialog starts from DialogUtils.createDialog and lays
 * out a white, rounded vertical panel: an optional bold title, the message, and a row of up to two
 * equal-width buttons. It sets the panel as the dialog's content but doesn't show it.
 * createCustomImageDialog does the same with a single tappable image. The caller shows whichever
 * dialog is returned.
 */
package com.welvaren.base.plugin.base.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.utils.DensityUtil;
import com.welvaren.base.plugin.base.utils.UiUtils;

/**
 * The SDK's message dialogs: a title, a message and one or two buttons. A button closes the
 * dialog, then runs its listener.
 */
public class CustomDialogUtil {

    public enum TYPE {
        TYPE_ONE
    }

    /**
     * An empty title leaves out the title view, and an empty button text leaves out that button.
     * With only one button text, that single button fills the whole row.
     */
    public static Dialog createCustomDialog(TYPE type, Activity activity, String title, String msg,
                                            String btn1Text, final View.OnClickListener btn1Listener,
                                            String btn2Text, final View.OnClickListener btn2Listener) {
        final Dialog dialog = DialogUtils.createDialog(activity);
        // 16dp, which is 32px at density 2, pads the panel and spaces the message from the views
        // above and below it.
        int pad = DensityUtil.dp2px(activity, 16);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        // The panel's own background makes the rounded white card, since the dialog window behind
        // it is transparent.
        UiUtils.setRadiusRectangle(layout, "#FFFFFFFF", DensityUtil.dp2px(activity, 8));
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(17);
            titleView.setGravity(Gravity.CENTER);
            UiUtils.setTextBold(titleView);
            layout.addView(titleView);
        }
        TextView msgView = new TextView(activity);
        msgView.setText(msg);
        msgView.setTextColor(Color.DKGRAY);
        msgView.setTextSize(15);
        msgView.setPadding(0, pad, 0, pad);
        // The tags let callers find the message and the buttons later with findViewWithTag, for
        // example to change their text after the dialog is created.
        msgView.setTag("custom_dialog_msg");
        layout.addView(msgView);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(buttons);
        addButton(dialog, buttons, btn1Text, btn1Listener, "custom_dialog_btn1");
        addButton(dialog, buttons, btn2Text, btn2Listener, "custom_dialog_btn2");
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * Adds one button to the row and captures the dialog, so a click can close it.
     */
    private static void addButton(final Dialog dialog, LinearLayout buttons, String text, final View.OnClickListener listener, String tag) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Button button = new Button(buttons.getContext());
        button.setText(text);
        button.setTag(tag);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs first, so the listener runs with the dialog already closing and can
                // show a new one.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Width 0 with weight 1 splits the row evenly among the buttons that were added.
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    /** A dialog that only shows an image of the given size; a tap closes it. */
    public static Dialog createCustomImageDialog(Activity activity, Drawable drawable, int width, int height) {
        final Dialog dialog = DialogUtils.createDialog(activity);
        ImageView imageView = new ImageView(activity);
        imageView.setImageDrawable(drawable);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // width and height are in pixels and set the image's size inside the dialog.
        dialog.setContentView(imageView, new LinearLayout.LayoutParams(width, height));
        return dialog;
    }
}
