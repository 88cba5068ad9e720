/*
 * show builds a one-off dialog for the account BaseLoginAdapterImpl reports as logged in: a
 * warning, that account's username, and a password field shown only for accounts that are neither
 * temporary nor third-party. Confirm sends the password, an empty string and the account's access
 * token to cancelUserRequest; the dialog closes only on code 0, while any other code toasts the
 * message and leaves it open for another try. Every result, including each failed attempt, is
 * passed on to the caller's listener.
 */
package com.welvaren.base.plugin.base.login.view.cancel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.ui.ViewFrame;
import com.welvaren.base.plugin.base.login.user.data.UserInfo;
import com.welvaren.base.plugin.base.utils.dialog.DialogUtils;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;

/**
 * Deleting the logged-in account: the player confirms (an account with a password gives it),
 * then the request goes out. Closing the dialog answers 1.
 */
public class CancelAccountHelper {

    public static void show(final Context context, final SsjjHaiWaiListener listener) {
        // Without an Activity no dialog can be built, so the caller gets code 1 at once.
        if (!(context instanceof Activity)) {
            if (listener != null) {
                listener.onCallback(1, "Cancel user failed", null);
            }
            return;
        }
        final UserInfo user = BaseLoginAdapterImpl.getInstance().getUserInfo();
        // Guest and third-party accounts have no password to check, so the field is hidden and may
        // be left empty.
        final boolean needPassword = !user.isTempAccount() && !user.isThirdAccount();
        final Dialog dialog = DialogUtils.createDialog((Activity) context);
        FrameLayout root = new FrameLayout(context);
        LinearLayout panel = ViewFrame.createPanel(context, root);
        ViewFrame.addTitle(panel, BaseLanguageUtils.getValue("註銷帳號"));
        ViewFrame.addText(panel, BaseLanguageUtils.getValue("註銷後帳號及遊戲資料將無法恢復") + "\n" + user.username, "cancel_user_tip");
        final EditText password = ViewFrame.addInput(panel, BaseLanguageUtils.getValue("請輸入密碼"), true, "cancel_user_password");
        password.setVisibility(needPassword ? View.VISIBLE : View.GONE);
        ViewFrame.addButton(panel, BaseLanguageUtils.getValue("確認註銷"), "cancel_user_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no password is needed this is whatever the hidden field holds, normally an
                // empty string, and it is sent as is.
                String pwd = password.getText().toString();
                if (needPassword && Ut.isStringEmpty(pwd)) {
                    Ut.toastCenterRoundRectMsg(context, BaseLanguageUtils.getValue("請輸入密碼"));
                    return;
                }
                BaseLoginAdapterImpl.getInstance().cancelUserRequest(context, pwd, "", user.access_token, new SsjjHaiWaiListener() {
                    @Override
                    public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
                        // On failure the dialog stays up for a retry, so the listener can be
                        // called once per attempt.
                        if (code == 0) {
                            dialog.dismiss();
                        } else {
                            Ut.toastCenterRoundRectMsg(context, msg);
                        }
                        if (listener != null) {
                            listener.onCallback(code, msg, params);
                        }
                    }
                });
            }
        });
        ViewFrame.addLink(ViewFrame.addRow(panel), BaseLanguageUtils.getValue("取消"), "cancel_user_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    // Same code 1 as the no-Activity case; only the message tells the two apart.
                    listener.onCallback(1, "cancel user cancelled", null);
                }
            }
        });
        DialogUtils.showDialog((Activity) context, dialog, root, false);
    }
}
