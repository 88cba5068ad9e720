/*
 * Events from CaptchaManager; after success, cancel or a load error, no further event arrives for
 * that session.
 */
package com.lanvelor.common.fromfn.web.captcha;

/**
 * The captcha's outcome.
 */
public interface CaptchaResultListener {
    void onVerifySucc(int code, String validate, String seccode, String verifyTimes, String paramJson);

    void onVerifyFail(int code, String verifyTimes, String paramJson);

    void onVerifyCancel();

    void onLoadErr();
}
