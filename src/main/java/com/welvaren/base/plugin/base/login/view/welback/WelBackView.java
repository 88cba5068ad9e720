/*
 * Builds the welcome-back panel in code and reuses one layout for three states. Each show method
 * sets the title and user lines and toggles the three buttons between VISIBLE and GONE, so hidden
 * buttons take no space. Every button click is forwarded to the single IViewListener with the
 * welcome-back view id, the button's action code and result true. getView exposes the ViewBase
 * that wraps the root, so the dialog can host it.
 */
package com.welvaren.base.plugin.base.login.view.welback;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.login.ui.ViewBase;
import com.welvaren.base.plugin.base.login.ui.ViewFrame;
import com.welvaren.base.plugin.base.login.ui.enums.ViewEnum;
import com.welvaren.base.plugin.base.login.ui.listener.IViewListener;

/**
 * Welcome back: the account that is logged in, with enter game, bind (guest accounts) and
 * switch account; and the bind page a guest account is bound from.
 */
public class WelBackView {
    /**
     * Action codes sent through the listener and matched by WelBackPresenter's switch; changing a
     * value breaks that mapping.
     */
    public static final int ACTION_ENTER = 1;
    public static final int ACTION_BIND = 2;
    public static final int ACTION_SWITCH = 3;

    private final FrameLayout mRoot;
    private final ViewBase mViewBase;
    private final TextView mTitle;
    private final TextView mUser;
    private final View mEnter;
    private final View mBind;
    private final View mSwitch;
    private IViewListener mListener;

    public WelBackView(Context context) {
        mRoot = new FrameLayout(context);
        mViewBase = new ViewBase(mRoot);
        LinearLayout panel = ViewFrame.createPanel(context, mRoot);
        // The title and user text start empty and are filled by one of the show methods.
        mTitle = ViewFrame.addTitle(panel, "");
        mUser = ViewFrame.addText(panel, "", "welback_user");
        // Button labels are looked up through BaseLanguageUtils once, here, and are never set
        // again; only the title and user lines change per state.
        mEnter = ViewFrame.addButton(panel, BaseLanguageUtils.getValue("進入遊戲"), "welback_enter");
        mBind = ViewFrame.addButton(panel, BaseLanguageUtils.getValue("綁定帳號"), "welback_bind");
        // The switch link is added to a separate row created after the buttons, not to the panel
        // directly.
        mSwitch = ViewFrame.addLink(ViewFrame.addRow(panel), BaseLanguageUtils.getValue("切換帳號"), "welback_switch");
        click(mEnter, ACTION_ENTER);
        click(mBind, ACTION_BIND);
        click(mSwitch, ACTION_SWITCH);
    }

    private void click(View view, final int action) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a later setViewListener also applies to
                // existing buttons. With no listener set, the click is dropped.
                if (mListener != null) {
                    mListener.onClick(ViewEnum.getViewWelBack(), action, true, null);
                }
            }
        });
    }

    public void setViewListener(IViewListener listener) {
        mListener = listener;
    }

    public ViewBase getView() {
        return mViewBase;
    }

    private void show(String title, String user, boolean enter, boolean bind, boolean switchAccount) {
        mTitle.setText(title);
        mUser.setText(user);
        mEnter.setVisibility(enter ? View.VISIBLE : View.GONE);
        mBind.setVisibility(bind ? View.VISIBLE : View.GONE);
        mSwitch.setVisibility(switchAccount ? View.VISIBLE : View.GONE);
    }

    /** A guest account: enter, bind it to an account, or switch. */
    public void showTemp() {
        show(BaseLanguageUtils.getValue("歡迎回來"), BaseLanguageUtils.getValue("遊客帳號，綁定後可保留遊戲進度"), true, true, true);
    }

    /** An account: enter or switch. */
    public void showNormal() {
        // Reads the username from SdkManager's current user info, so a logged-in user must exist
        // before this is called.
        show(BaseLanguageUtils.getValue("歡迎回來"), SdkManager.getInstance().getUserInfo().username, true, false, true);
    }

    /** Binding the guest account. */
    public void showBind() {
        show(BaseLanguageUtils.getValue("綁定帳號"), BaseLanguageUtils.getValue("綁定後可用帳號登入，保留遊戲進度"), false, true, false);
    }
}
