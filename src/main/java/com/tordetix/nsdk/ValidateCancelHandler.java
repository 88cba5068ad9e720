/*
 * Called when the user cancels code entry. It closes sdk.appConfig and ends the pending login with
 * code 21 and a failed result.
 */
package com.tordetix.nsdk;

import com.tordetix.nsdk.bean.NSLoginResult;

class ValidateCancelHandler implements CancelCallback {
    final LoginResponseHandler parent;

    ValidateCancelHandler(LoginResponseHandler loginResponseHandler) {
        this.parent = loginResponseHandler;
    }

    @Override
    public void onCancel() {
        this.parent.sdk.appConfig.dismiss();
        this.parent.sdk.loginCallback.callback(21, new NSLoginResult(null, null, null, "登陆失败", false));
    }
}
