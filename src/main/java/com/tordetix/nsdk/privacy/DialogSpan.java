/*
 * Clickable span for one link in the agreement text. A tap clears NSdkConfig.isFinish and opens a
 * WebViewDialog built from the stored title and content, with a transparent background and no
 * title bar. The span only receives taps when its TextView uses LinkMovementMethod, as
 * PrivacyDialog sets up.
 */
package com.tordetix.nsdk.privacy;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;

import com.tordetix.nsdk.NSdkConfig;

/**
 * 点击整个协议的每一个可点击的span
 */
public class DialogSpan extends ClickableSpan {
    private Activity activity;
    private String title, content;

    public DialogSpan(Activity activity,String title ,String content) {
        this.activity = activity;
        this.title=title;
        this.content=content;
    }

    @Override
    public void onClick(View widget) {


        NSdkConfig.isFinish=false;
        // 协议详细内容的Dialog
        WebViewDialog mWebViewDialog = new WebViewDialog(activity, title, content);
        //设置背景透明
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor("#00000000"));
        mWebViewDialog.getWindow().setBackgroundDrawable(drawable);
        mWebViewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mWebViewDialog.show();


    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Overrides without calling super, so the link colour is not applied either, and the span
        // keeps the TextView's text colour.
        ds.setUnderlineText(false);
    }

}
