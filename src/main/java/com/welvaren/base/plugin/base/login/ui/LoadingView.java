/*
 * Builds a dimmed full-size overlay with a spinner and a white message line centred in it.
 * setMessage sets new text and shows the overlay; hide takes it out of layout.
 */
package com.welvaren.base.plugin.base.login.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading overlay of the login dialog: a spinner and a message.
 */
public class LoadingView {
    public View layoutAll;
    private final TextView mMessage;

    public LoadingView(Context context) {
        FrameLayout root = new FrameLayout(context);
        // Translucent black dims the screen underneath. Being clickable, the overlay takes the
        // touches, so views under it cannot be tapped while it shows.
        root.setBackgroundColor(0x66000000);
        root.setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.addView(new ProgressBar(context));
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.WHITE);
        // Tagged so the message view can be found with findViewWithTag.
        mMessage.setTag("loading_message");
        box.addView(mMessage);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        root.addView(box, params);
        layoutAll = root;
    }

    public View getView() {
        return layoutAll;
    }

    public void setMessage(String message) {
        mMessage.setText(message);
        layoutAll.setVisibility(View.VISIBLE);
    }

    public void hide() {
        layoutAll.setVisibility(View.GONE);
    }
}
