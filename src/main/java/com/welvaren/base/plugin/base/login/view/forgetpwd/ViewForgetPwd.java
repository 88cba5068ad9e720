/*
 * The constructor builds one panel with every field and button, wires each button through click to
 * an action number, and starts in TYPE_SEND, which hides the code, both password fields and the
 * change button. setType(TYPE_CHANGE) shows them; the email field, send button and back link stay
 * visible in both types. Each click reads all four fields, visible or not, so the presenter gets
 * the same keys for every action. Email and code are trimmed, while the passwords are sent as
 * typed.
 */
package com.welvaren.base.plugin.base.login.view.forgetpwd;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.login.ui.ViewBase;
import com.welvaren.base.plugin.base.login.ui.ViewFrame;
import com.welvaren.base.plugin.base.login.ui.enums.ViewEnum;
import com.welvaren.base.plugin.base.login.ui.listener.IViewListener;
import com.welvaren.net.SsjjHaiWaiParams;

/**
 * Forgot password. Type 7: the account's email, to which the code is mailed. Type 8: the mailed
 * code and the new password. Clicks go to the view listener with "email", "code", "password" and
 * "confirm_password".
 */
public class ViewForgetPwd {
    public static final int TYPE_SEND = 7;
    public static final int TYPE_CHANGE = 8;
    /**
     * Action numbers sent as the second argument of IViewListener.onClick; ForgetPwdPresenter
     * switches on them.
     */
    public static final int ACTION_SEND = 1;
    public static final int ACTION_CHANGE = 2;
    public static final int ACTION_BACK = 3;

    /**
     * Wraps the root frame and is what getViewForgetPwd hands out for display.
     */
    private final ViewBase mViewBase;
    private final EditText mEmail;
    private final EditText mCode;
    private final EditText mPassword;
    private final EditText mConfirm;
    private final View mSend;
    private final View mChange;
    private IViewListener mListener;

    public ViewForgetPwd(Context context) {
        FrameLayout root = new FrameLayout(context);
        mViewBase = new ViewBase(root);
        LinearLayout panel = ViewFrame.createPanel(context, root);
        ViewFrame.addTitle(panel, BaseLanguageUtils.getValue("找回密碼"));
        mEmail = ViewFrame.addInput(panel, BaseLanguageUtils.getValue("請輸入郵箱"), false, "forget_email");
        mSend = ViewFrame.addButton(panel, BaseLanguageUtils.getValue("發送郵件"), "forget_send");
        mCode = ViewFrame.addInput(panel, BaseLanguageUtils.getValue("請輸入郵箱驗證碼"), false, "forget_code");
        mPassword = ViewFrame.addInput(panel, BaseLanguageUtils.getValue("請輸入新密碼"), true, "forget_password");
        mConfirm = ViewFrame.addInput(panel, BaseLanguageUtils.getValue("請再次輸入密碼"), true, "forget_confirm");
        mChange = ViewFrame.addButton(panel, BaseLanguageUtils.getValue("修改密碼"), "forget_change");
        View back = ViewFrame.addLink(ViewFrame.addRow(panel), BaseLanguageUtils.getValue("返回"), "forget_back");
        click(mSend, ACTION_SEND);
        click(mChange, ACTION_CHANGE);
        click(back, ACTION_BACK);
        setType(TYPE_SEND);
    }

    private void click(View view, final int action) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before setOnViewListener is called, clicks do nothing.
                if (mListener != null) {
                    SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                    params.add("email", mEmail.getText().toString().trim());
                    params.add("code", mCode.getText().toString().trim());
                    params.add("password", mPassword.getText().toString());
                    params.add("confirm_password", mConfirm.getText().toString());
                    // The view id is always ViewEnum.getViewForgetPwd() and the result flag always
                    // true.
                    mListener.onClick(ViewEnum.getViewForgetPwd(), action, true, params);
                }
            }
        });
    }

    public void setOnViewListener(IViewListener listener) {
        mListener = listener;
    }

    public void setType(int type) {
        // Any type other than TYPE_CHANGE, not only TYPE_SEND, gives the send layout.
        boolean change = type == TYPE_CHANGE;
        mCode.setVisibility(change ? View.VISIBLE : View.GONE);
        mPassword.setVisibility(change ? View.VISIBLE : View.GONE);
        mConfirm.setVisibility(change ? View.VISIBLE : View.GONE);
        mChange.setVisibility(change ? View.VISIBLE : View.GONE);
    }

    public ViewBase getViewForgetPwd() {
        return mViewBase;
    }
}
