/*
 * Builds the auto-login panel in code, on a dimmed full-size frame: a user line, a tip line and a
 * switch button. showUser and showTip fill the lines and make the panel visible; hide takes it out
 * of layout. switchButton is public so the owner can attach its own click handler.
 */
package com.welvaren.base.plugin.base.login.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;

/**
 * Shown while the stored account logs in automatically: who is logging in, and a button to
 * switch to another account instead.
 */
public class AutoLoginView {
    public View switchButton;
    private final FrameLayout mRoot;
    private final TextView mUser;
    private final TextView mTip;

    public AutoLoginView(Context context) {
        mRoot = new FrameLayout(context);
        LinearLayout panel = ViewFrame.createPanel(context, mRoot);
        mUser = ViewFrame.addText(panel, "", "auto_login_user");
        mTip = ViewFrame.addText(panel, "", "auto_login_tip");
        switchButton = ViewFrame.addButton(panel, BaseLanguageUtils.getValue("切換帳號"), "auto_login_switch");
    }

    public View getView() {
        return mRoot;
    }

    /**
     * The user line is set to GONE so it takes no space when there is only a tip and no account
     * name to show.
     */
    public void showTip(String tip) {
        mUser.setVisibility(View.GONE);
        mTip.setText(tip);
        mRoot.setVisibility(View.VISIBLE);
    }

    public void showUser(String username, String tip) {
        mUser.setVisibility(View.VISIBLE);
        mUser.setText(username);
        mTip.setText(tip);
        mRoot.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mRoot.setVisibility(View.GONE);
    }
}
