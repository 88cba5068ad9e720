/*
 * Shows a dialog that cannot be dismissed when a login lands on an existing account, and turns the
 * player's choice into a listener call. Continue builds a UserInfo that holds only the reply's
 * oauth token, passes it to the login adapter's autoLogin, and then tells the listener. Cancel
 * only tells the listener. Without an Activity there is nothing to show the dialog on, so the
 * listener hears cancel at once.
 */
package com.welvaren.base.plugin.base.login.bind;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.user.data.UserInfo;
import com.welvaren.base.plugin.base.utils.dialog.CustomDialogUtil;

/**
 * The server's answer 206: the login belongs to an account that already exists. The player may
 * go on with that account (logged in with the oauth token the answer carries) or cancel.
 */
public class AccountBindHelper {

    public interface BindAccountListener {
        void onContinueLogin();

        void onCancelLogin();
    }

    /**
     * The listener must be non-null, because every path ends by calling it.
     */
    public static void handleAccountExists(final Context context, String msg, final String oauthToken, final BindAccountListener listener) {
        if (!(context instanceof Activity)) {
            listener.onCancelLogin();
            return;
        }
        Dialog dialog = CustomDialogUtil.createCustomDialog(CustomDialogUtil.TYPE.TYPE_ONE, (Activity) context, "", msg,
                BaseLanguageUtils.getValue("繼續登入"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserInfo existing = new UserInfo();
                        existing.access_token = oauthToken;
                        // Only the token is set. The suid and every other field keep UserInfo's
                        // empty defaults, so the token is all that carries the account into
                        // autoLogin.
                        BaseLoginAdapterImpl.getInstance().autoLogin(context, existing, true);
                        listener.onContinueLogin();
                    }
                },
                BaseLanguageUtils.getValue("取消"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCancelLogin();
                    }
                });
        // The dialog is not cancelable, so back or an outside tap cannot close it. It always ends
        // in one of the two listener calls.
        dialog.setCancelable(false);
        dialog.show();
    }
}
