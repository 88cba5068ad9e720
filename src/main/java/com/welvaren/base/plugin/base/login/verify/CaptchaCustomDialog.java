/*
 * Hands the captcha flow a blank dialog built by DialogUtils for the given Activity, with no
 * content of its own.
 */
package com.welvaren.base.plugin.base.login.verify;

import android.app.Activity;
import android.app.Dialog;

import com.welvaren.base.plugin.base.utils.dialog.DialogUtils;

/**
 * The SDK's look of the captcha dialog: one of its own plain dialogs.
 */
public class CaptchaCustomDialog {
    public CaptchaCustomDialog() {
    }

    public Dialog createDialog(Activity activity) {
        return DialogUtils.createDialog(activity);
    }
}
