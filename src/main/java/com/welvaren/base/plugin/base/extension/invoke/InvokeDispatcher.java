/*
 * Routes a method name to an SDK feature. The three image-picking names go to the SdkManager
 * singleton, and a captcha request goes to CaptchaCenter, whose result events are only logged and
 * shown as toasts. The boolean result tells the caller whether the name was recognised, not
 * whether the action itself succeeded.
 */
package com.welvaren.base.plugin.base.extension.invoke;

import android.app.Activity;
import android.content.Context;

import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.login.verify.CaptchaCenter;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;

/**
 * Stateless holder of a single static dispatch method; nothing is kept between calls.
 */
public class InvokeDispatcher {
    /**
     * Returns true for the three image-picking names and "showCaptcha". The picker names match
     * case-insensitively, so "PICKIMAGEFROMLOCAL" is accepted.
     */
    public static boolean invoke(Context context, String methodName,
                              SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {

        Ut.logBaseI("InvokeManager", "invoke methodName = " + methodName);

        if ("pickImageFromLocal".equalsIgnoreCase(methodName)) {
            // The cast requires an Activity context, so any other Context type throws
            // ClassCastException here. Unlike the camera and crop pickers, this picker is not
            // given the caller's params.
            SdkManager.getInstance().pickImageFromLocal((Activity) context, listener);
            return true;

        } else if ("pickImageFromCamera".equalsIgnoreCase(methodName)) {
            SdkManager.getInstance().pickImageFromCamera((Activity) context, params, listener);
            return true;

        } else if ("pickImageFromCrop".equalsIgnoreCase(methodName)) {
            SdkManager.getInstance().pickImageFromCrop((Activity) context, params, listener);
            return true;

        } else if ("showCaptcha".equals(methodName)) {
            // Unlike the picker names, showCaptcha is matched case-sensitively. The caller's
            // params and listener are not used, and the outcome reaches only the log and a toast,
            // so returning true means only that the captcha was requested.
            CaptchaCenter.getInstance().showHWCaptcha(context, "test.account@mail.example", "", new CaptchaCenter.IHWCaptchaResultListener() {
                @Override
                public void onLoadErr(String errMsg) {
                    Ut.logBaseI("InvokeManager", "onLoadErr: " + errMsg);
                    Ut.toastMsg(context, "onLoadErr");
                }

                @Override
                public void onVerifySuc(String verifyType, String apiCode, String token, String validate, String verifyTimes, String paramJson) {
                    Ut.logBaseI("InvokeManager", "verify successful, verifyType = "
                            + verifyType + ", apiCode = "
                            + apiCode + ", token=" + token + ", validate=" + validate + ", verifyTimes=" + verifyTimes
                            + ", paramJson=" + paramJson
                    );

                    Ut.toastMsg(context, "verify successful");
                }

                @Override
                public void onVerifyFail(String verifyType, String apiCode, String message) {
                    Ut.logBaseI("InvokeManager", "onVerifyFail: " + verifyType);
                    Ut.toastMsg(context, "onVerifyFail");
                }

                @Override
                public void onVerifyCancel(String verifyType) {
                    Ut.logBaseI("InvokeManager", "onVerifyCancel: " + verifyType);
                    Ut.toastMsg(context, "onVerifyCancel");
                }

                @Override
                public void onNoVerify(String verifyType) {
                    Ut.logBaseI("InvokeManager", "onNoVerify: " + verifyType);
                    Ut.toastMsg(context, "onNoVerify");
                }
            });
            return true;
        }


        // Reached for a null or unrecognised name. Calling equalsIgnoreCase or equals on a
        // constant returns false for null, so a null name ends here without an exception.
        Ut.logBaseE("InvokeManager", "invoke methodName = " + methodName + ", method does not exist");
        return false;
    }

}
