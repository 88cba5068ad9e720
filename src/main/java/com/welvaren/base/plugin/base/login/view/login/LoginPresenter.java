/*
 * onViewClick gets an action number from LoginView and the values it collected. Account login
 * needs both fields non-empty; registration needs an email-shaped username, a password and a
 * matching confirmation; each failed check shows one toast and stops. The remaining actions go
 * straight to BaseLoginAdapterImpl: forgot password, guest login and the third-party logins.
 */
package com.welvaren.base.plugin.base.login.view.login;

import android.app.Activity;
import android.content.Context;

import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.utils.Ut;

/**
 * Carries out the account screen's clicks: checks the entered values, then starts the login or
 * registration they ask for.
 */
public class LoginPresenter {
    private final Context mContext;
    private final LoginView mView;

    public LoginPresenter(Context context, LoginView view) {
        mContext = context;
        mView = view;
    }

    public void onViewClick(int viewId, int action, boolean result, SsjjHaiWaiParams params, WelvarenDialogListener listener) {
        BaseLoginAdapterImpl adapter = BaseLoginAdapterImpl.getInstance();
        // Null params give empty strings, so login and register then stop at their first check
        // with a toast.
        String username = params == null ? "" : params.get("username");
        String password = params == null ? "" : params.get("password");
        switch (action) {
            case LoginView.ACTION_LOGIN:
                if (Ut.isStringEmpty(username)) {
                    Ut.toastCenterRoundRectMsg(mContext, BaseLanguageUtils.getValue("請輸入帳號"));
                } else if (Ut.isStringEmpty(password)) {
                    Ut.toastCenterRoundRectMsg(mContext, BaseLanguageUtils.getValue("請輸入密碼"));
                } else {
                    adapter.accountLogin(username, password);
                }
                break;
            case LoginView.ACTION_REGISTER:
                // Checks run in order, email, then password, then confirmation, so a click shows
                // at most one toast.
                if (!Ut.isEmail(username)) {
                    Ut.toastCenterRoundRectMsg(mContext, BaseLanguageUtils.getValue("輸入郵箱地址錯誤，請重新輸入"));
                } else if (Ut.isStringEmpty(password)) {
                    Ut.toastCenterRoundRectMsg(mContext, BaseLanguageUtils.getValue("請輸入密碼"));
                } else if (!password.equals(params.get("confirm_password"))) {
                    Ut.toastCenterRoundRectMsg(mContext, BaseLanguageUtils.getValue("兩次輸入的密碼不一致"));
                } else {
                    // The bind flag is "1" only when LoginView.showRegister opened the page, which
                    // selects 6; a plain registration passes 4, with the confirmation sent along
                    // and the last three arguments empty.
                    adapter.accountRegister("1".equals(params.get("bind")) ? 6 : 4, username, password, params.get("confirm_password"), "", "", "");
                }
                break;
            case LoginView.ACTION_FORGOT:
                adapter.showForgotPwdView();
                break;
            case LoginView.ACTION_GUEST:
                adapter.tempLogin(mContext);
                break;
            case LoginView.ACTION_GOOGLE:
                // These third-party logins need mContext to be an Activity, since it is cast
                // directly.
                adapter.googleClientLogin((Activity) mContext);
                break;
            case LoginView.ACTION_FACEBOOK:
                adapter.fbClientLogin((Activity) mContext);
                break;
            case LoginView.ACTION_VK:
                adapter.vkClientLogin((Activity) mContext);
                break;
            case LoginView.ACTION_APPLE:
                // Apple and Twitter go through view-showing adapter methods with the numbers 12
                // and 13 and a plain Context, unlike the other third-party logins.
                adapter.showIosLoginView(mContext, 12);
                break;
            case LoginView.ACTION_TWITTER:
                adapter.showTwitterLoginView(mContext, 13);
                break;
            case LoginView.ACTION_HUAWEI:
                adapter.huaWeiClientLogin((Activity) mContext);
                break;
            default:
                break;
        }
    }
}
