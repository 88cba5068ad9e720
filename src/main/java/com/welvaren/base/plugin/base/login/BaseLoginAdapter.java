/*
 * Fixes the order of steps for a login and for a user switch, and leaves each step to a subclass:
 * init, then the step that receives the listener, then the flow itself. The other operations do
 * nothing by default, and sendEmailVerify answers false, until a subclass overrides them.
 */
package com.welvaren.base.plugin.base.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welvaren.base.plugin.base.login.verify.EMailVerify;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenLogoutListener;
import com.welvaren.utils.Ut;

/**
 * The login module's template: login and switchUser run init, then the subclass's preparation,
 * then its flow. Both stop on a missing or non-Activity context.
 */
public abstract class BaseLoginAdapter {

    public void login(Context context, WelvarenDialogListener listener) {
        // A null context also fails instanceof, so it takes this early return and the listener is
        // never called.
        if (!(context instanceof Activity)) {
            Ut.logBaseE("BaseLoginAdapter", "login: context must be an Activity");
            return;
        }
        init(context);
        // Only priDoLogin receives the listener, so doLogin can only use whatever priDoLogin kept.
        priDoLogin(context, listener);
        doLogin(context);
    }

    public void switchUser(Context context, WelvarenDialogListener listener) {
        if (!(context instanceof Activity)) {
            Ut.logBaseE("BaseLoginAdapter", "switchUser: context must be an Activity");
            return;
        }
        init(context);
        // Same split as login: only priDoSwitchUser sees the listener.
        priDoSwitchUser(context, listener);
        doSwitchUser(context);
    }

    protected abstract void init(Context context);

    protected abstract void priDoLogin(Context context, WelvarenDialogListener listener);

    protected abstract void doLogin(Context context);

    protected abstract void priDoSwitchUser(Context context, WelvarenDialogListener listener);

    protected abstract void doSwitchUser(Context context);

    public void logout(Activity activity, WelvarenLogoutListener listener) {
    }

    public void bindTmpAccount(Context context, SsjjHaiWaiListener listener) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Answers false unless a subclass overrides it.
     */
    public boolean sendEmailVerify(Context context, String email, String accountName, String password, String token, String accessToken, EMailVerify.EmailSendType type, EMailVerify.ISendEmailCallback callback) {
        return false;
    }

    public void uploadEmail(Context context, SsjjHaiWaiListener listener) {
    }

    public void cancelUser(Context context, SsjjHaiWaiListener listener) {
    }
}
