/*
 * A clickable text span that records consent and opens a details dialog when tapped. It keeps
 * DialogSpan's no-underline drawing but replaces its click handling. A tap clears
 * NSdkConfig.isFinish and builds a transparent, untitled WebViewDialog from the title and content.
 * It then writes key → value into the private "versionfile" preferences, notifies the optional
 * ConfirmListener, and only then shows the dialog.
 */
package com.tordetix.nsdk.privacy;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;

import com.tordetix.nsdk.NSdkConfig;

public class AgreeSpan extends DialogSpan {
    public ConfirmListener listener;
    private String key, value;
    private Activity activity;
    /**
     * Copies of the arguments also passed to DialogSpan, kept here because the parent's fields are
     * private and onClick needs them.
     */
    private String title, content;

    public AgreeSpan(Activity activity ,String title,String content, String key, String value, ConfirmListener listener) {
        super(activity,title, content);

        this.key = key;
        this.value = value;
        this.listener = listener;
        this.activity=activity;
        this.title=title;
        this.content=content;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    @Override
    public void onClick(View widget) {


        NSdkConfig.isFinish=false;
        //得到WebViewDialog的一实例
        WebViewDialog mWebViewDialog = new WebViewDialog(activity, title, content);
        //设置背景透明
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor("#00000000"));
        mWebViewDialog.getWindow().setBackgroundDrawable(drawable);
        mWebViewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        SharedPreferences.Editor editor = activity.getSharedPreferences("versionfile",
                activity.MODE_PRIVATE).edit();
        editor.putString(getKey(), getValue());
        // commit writes synchronously, so the stored value is already on disk when onConfirm runs.
        editor.commit();
        if (listener != null) {
            listener.onConfirm();
        }
        mWebViewDialog.show();


    }
}
