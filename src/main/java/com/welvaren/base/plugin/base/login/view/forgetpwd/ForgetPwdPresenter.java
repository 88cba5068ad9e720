/*
 * onViewClick gets an action number and the values ViewForgetPwd collected, and checks them before
 * anything reaches BaseLoginAdapterImpl. Sending checks the email format and asks for the code
 * mail; changing checks the code, the new password and its confirmation in that order, stopping at
 * the first gap with one toast, then calls changePassword. On code 0 it returns to the login view,
 * and back hands navigation to the adapter.
 */
package com.welvaren.base.plugin.base.login.view.forgetpwd;

import android.content.Context;

import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;

/**
 * Carries out the forgot-password screen's clicks: mail the code, then change the password with
 * it.
 */
public class ForgetPwdPresenter {
    private final Context mContext;
    private final ViewForgetPwd mView;

    public ForgetPwdPresenter(Context context, ViewForgetPwd view) {
        mContext = context;
        mView = view;
    }

    public void onViewClick(int viewId, int action, boolean result, SsjjHaiWaiParams params) {
        final BaseLoginAdapterImpl adapter = BaseLoginAdapterImpl.getInstance();
        // Null params read as an empty email, which fails isEmail and only shows a toast.
        String email = params == null ? "" : params.get("email");
        switch (action) {
            case ViewForgetPwd.ACTION_SEND:
                if (!Ut.isEmail(email)) {
                    Ut.toastCenterRoundRectMsg(mContext, BaseLanguageUtils.getValue("輸入郵箱地址錯誤，請重新輸入"));
                } else {
                    // TYPE_SEND is passed as the mail type, and with a null listener no result of
                    // the send is handled here.
                    adapter.sendEmail(mContext, ViewForgetPwd.TYPE_SEND, email, null);
                }
                break;
            case ViewForgetPwd.ACTION_CHANGE:
                String password = params.get("password");
                if (Ut.isStringEmpty(params.get("code"))) {
                    Ut.toastCenterRoundRectMsg(mContext, BaseLanguageUtils.getValue("請輸入郵箱驗證碼"));
                } else if (Ut.isStringEmpty(password)) {
                    Ut.toastCenterRoundRectMsg(mContext, BaseLanguageUtils.getValue("請輸入新密碼"));
                } else if (!password.equals(params.get("confirm_password"))) {
                    Ut.toastCenterRoundRectMsg(mContext, BaseLanguageUtils.getValue("兩次輸入的密碼不一致"));
                } else {
                    adapter.changePassword(email, password, params.get("confirm_password"), params.get("code"), new SsjjHaiWaiListener() {
                        @Override
                        public void onCallback(final int code, final String msg, SsjjHaiWaiParams data) {
                            // The result is moved to the UI thread before the toast and the view
                            // change.
                            Ut.runOnUiThread(mContext, new Runnable() {
                                @Override
                                public void run() {
                                    if (code == 0) {
                                        Ut.toastCenterRoundRectMsg(mContext, BaseLanguageUtils.getValue("密碼修改成功"));
                                        // After a successful change the login view takes this
                                        // screen's place.
                                        adapter.showLoginView();
                                    } else {
                                        Ut.toastCenterRoundRectMsg(mContext, msg);
                                    }
                                }
                            });
                        }
                    });
                }
                break;
            case ViewForgetPwd.ACTION_BACK:
                adapter.showBack();
                break;
            default:
                break;
        }
    }
}
