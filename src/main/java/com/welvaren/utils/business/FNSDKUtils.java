/*
 * Talks to an FNSDK library only by reflection, naming its classes as strings, so this code
 * compiles without that library. It holds shared constants for custom log events: real-name,
 * login, Google account, account switch and payment keys, plus a few tag values. getFNInfoValue
 * reads a value from FNInfo, setHwDidToFnSDK writes a device id into ChannelEnv and refreshes
 * FNInfo, and logFNCustomLogEvent sends an event through SsjjFNLogManager. getFNInfoValue and
 * logFNCustomLogEvent catch and log their exceptions, so callers get "" or nothing sent instead of
 * an exception.
 */
package com.welvaren.utils.business;

import android.app.Activity;
import android.content.Context;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.log.Logger2;

import java.lang.reflect.Method;

public class FNSDKUtils {

    // 实名相关日志常量定义
    // 上报日志 key
    public static final String FN_CUSTOM_LOG_KEY_RN_ENABLE = "rn_enable"; // SDK使用实名
    public static final String FN_CUSTOM_LOG_KEY_RN_DISABLE = "rn_disable"; // SDK不使用实名


    public static final String FN_CUSTOM_LOG_KEY_RN_NEW_USER_REQUIRED = "rn_new_user_required"; // 新用户需要实名
    public static final String FN_CUSTOM_LOG_KEY_RN_OLD_USER_REQUIRED = "rn_old_user_required"; // 老用户没实名信息，需要实名
    public static final String FN_CUSTOM_LOG_KEY_RN_OLD_USER_EXEMPTED = "rn_old_user_exempted"; // 老用户有实名信息，不需要实名


    public static final String FN_CUSTOM_LOG_KEY_RN_VIEW_OPEN = "rn_view_open"; // 实名界面打开
    public static final String FN_CUSTOM_LOG_KEY_RN_VIEW_SUBMIT = "rn_view_submit"; // 实名界面提交
    public static final String FN_CUSTOM_LOG_KEY_RN_VIEW_OPEN_EXCEPTION = "rn_view_open_exception"; // 实名界面打开异常
    public static final String FN_CUSTOM_LOG_KEY_RN_VIEW_OPEN_TIMEOUT = "rn_view_open_timeout"; // 实名界面打开超时
    public static final String FN_CUSTOM_LOG_KEY_RN_VIEW_CLOSE = "rn_view_close"; // 实名界面关闭

    public static final String FN_CUSTOM_LOG_KEY_RN_VERIFY_SUCC = "rn_verify_succ"; // 通用实名验证成功
    public static final String FN_CUSTOM_LOG_KEY_RN_VERIFY_FAILED = "rn_verify_failed"; // 通用实名验证失败
    public static final String FN_CUSTOM_LOG_KEY_RN_VERIFY_FAILED_AFTER_SUBMIT = "rn_verify_failed_after_submit"; // 实名验证失败(提交后)
    public static final String FN_CUSTOM_LOG_KEY_RN_VERIFY_EXCEPTION_AFTER_SUBMIT = "rn_verify_exception_after_submit"; // 实名验证异常(提交后)
    public static final String FN_CUSTOM_LOG_KEY_RN_VERIFY_SUCC_AFTER_SUBMIT = "rn_verify_succ_after_submit"; // 实名验证成功 (提交后)


    /**
     * Old-user verify outcomes for the tl and ft variants, each with a succ and a failed key; they
     * are plain event-name strings like the keys above.
     */
    public static final String FN_CUSTOM_LOG_KEY_RN_OLD_USER_TL_VERIFY_SUCC = "rn_old_user_tl_verify_succ";
    public static final String FN_CUSTOM_LOG_KEY_RN_OLD_USER_TL_VERIFY_FAILED = "rn_old_user_tl_verify_failed";

    public static final String FN_CUSTOM_LOG_KEY_RN_OLD_USER_FT_VERIFY_SUCC = "rn_old_user_ft_verify_succ";
    public static final String FN_CUSTOM_LOG_KEY_RN_OLD_USER_FT_VERIFY_FAILED = "rn_old_user_ft_verify_failed";

    /**
     * After-submit outcomes for the ft variant, with the same succ, failed and exception trio as
     * the general after-submit keys above.
     */
    public static final String FN_CUSTOM_LOG_KEY_RN_FT_VERIFY_SUCC_AFTER_SUBMIT = "rn_ft_verify_succ_after_submit";
    public static final String FN_CUSTOM_LOG_KEY_RN_FT_VERIFY_FAILED_AFTER_SUBMIT = "rn_ft_verify_failed_after_submit";
    public static final String FN_CUSTOM_LOG_KEY_RN_FT_VERIFY_EXCEPTION_AFTER_SUBMIT = "rn_ft_verify_exception_after_submit";

    public static final String FN_CUSTOM_LOG_KEY_RN_SEND_SMS_CODE_SUCC = "rn_send_sms_code_succ"; // 发送手机号验证码成功
    public static final String FN_CUSTOM_LOG_KEY_RN_SEND_SMS_CODE_FAILED = "rn_send_sms_code_failed"; // 发送手机号验证码失败
    public static final String FN_CUSTOM_LOG_KEY_RN_SEND_EMAIL_CODE_SUCC = "rn_send_email_code_succ"; // 发送邮箱验证码成功
    public static final String FN_CUSTOM_LOG_KEY_RN_SEND_EMAIL_CODE_FAILED = "rn_send_email_code_failed"; // 发送邮箱验证码失败

    public static final String FN_CUSTOM_LOG_KEY_CHANNEL_CLOSE_WINDOW = "rn_channel_close_window";
    public static final String FN_CUSTOM_LOG_KEY_CLICK_CLOSE_BTN = "rn_click_close_btn"; // 用户点击关闭按钮
    public static final String FN_CUSTOM_LOG_KEY_CLICK_SKIP_BTN = "rn_click_skip_btn"; // 用户点击跳过按钮

    // channel's tag
    public static final String FN_CUSTOM_LOG_TAG_REALNAME = "hw_realname";

    /**
     * A tag value goes into the "event" param of logFNCustomLogEvent, while a KEY constant given
     * as eventName goes into "eventname".
     */
    public static final String FN_CUSTOM_LOG_TAG_LOGIN = "sdk login";
    public static final String FN_CUSTOM_LOG_TAG_PAY = "pay";

    // 登录日志
    public static final String FN_CUSTOM_LOG_KEY_LOGIN_START = "hw_sdk_login_start";
    /**
     * The login keys share the hw_sdk_ prefix, and the switch keys below repeat the same start,
     * request, cancel, fail and succ set.
     */
    public static final String FN_CUSTOM_LOG_KEY_LOGIN_REQUEST = "hw_sdk_login_request";
    public static final String FN_CUSTOM_LOG_KEY_LOGIN_CANCEL = "hw_sdk_login_cancel";
    public static final String FN_CUSTOM_LOG_KEY_LOGIN_FAIL = "hw_sdk_login_fail";

    public static final String FN_CUSTOM_LOG_KEY_LOGIN_SUCCESSFUL = "hw_sdk_login_succ";
    public static final String FN_CUSTOM_LOG_KEY_LOGIN_SHOW_PROTOCOL_VIEW = "hw_sdk_show_protocol_view";
    public static final String FN_CUSTOM_LOG_KEY_LOGIN_CLICK_TERM = "hw_sdk_click_term";
    public static final String FN_CUSTOM_LOG_KEY_LOGIN_LOAD_TERM_ERROR = "hw_sdk_load_term_error";
    public static final String FN_CUSTOM_LOG_KEY_LOGIN_SHOW_CONSENT_MODE = "hw_sdk_show_cs_mode";
    public static final String FN_CUSTOM_LOG_KEY_LOGIN_SECOND_AGREE_TERMS = "hw_sdk_second_agree_terms";
    public static final String FN_CUSTOM_LOG_KEY_LOGIN_AGREE_TERMS = "hw_sdk_agree_terms";
    public static final String FN_CUSTOM_LOG_KEY_LOGIN_AGREE_CONSENT_MODE = "hw_sdk_agree_cs_mode";
    public static final String FN_CUSTOM_LOG_KEY_LOGIN_DISAGREE_CONSENT_MODE = "hw_sdk_disagree_cs_mode";
    public static final String FN_CUSTOM_LOG_KEY_LOGIN_DISAGREE_TERMS = "hw_sdk_disagree_terms";

    // 谷歌账号相关日志
    public static final String FN_CUSTOM_LOG_KEY_START_GOOGLE_LOGIN = "hw_sdk_start_google_login";
    public static final String FN_CUSTOM_LOG_KEY_START_GOOGLE_WEB_LOGIN = "hw_sdk_start_google_web_login";
    public static final String FN_CUSTOM_LOG_KEY_START_GOOGLE_WEB_LOGIN_SUC = "hw_sdk_google_web_login_suc";
    public static final String FN_CUSTOM_LOG_KEY_START_GOOGLE_WEB_LOGIN_FAIL = "hw_sdk_google_web_login_fail";

    /**
     * The first, second and third client-auth keys each have suc and fail variants; only the third
     * also has a cancel key.
     */
    public static final String FN_CUSTOM_LOG_KEY_FIRST_GOOGLE_CLIENT_AUTH_SUC = "hw_sdk_first_gl_client_auth_suc";
    public static final String FN_CUSTOM_LOG_KEY_FIRST_GOOGLE_CLIENT_AUTH_FAIL = "hw_sdk_first_gl_client_auth_fail";
    public static final String FN_CUSTOM_LOG_KEY_SECOND_GOOGLE_CLIENT_AUTH_SUC = "hw_sdk_second_gl_client_auth_suc";
    public static final String FN_CUSTOM_LOG_KEY_SECOND_GOOGLE_CLIENT_AUTH_FAIL = "hw_sdk_second_gl_client_auth_fail";

    public static final String FN_CUSTOM_LOG_KEY_THIRD_GOOGLE_CLIENT_AUTH_SUC = "hw_sdk_third_gl_client_auth_suc";
    public static final String FN_CUSTOM_LOG_KEY_THIRD_GOOGLE_CLIENT_AUTH_FAIL = "hw_sdk_third_gl_client_auth_fail";
    public static final String FN_CUSTOM_LOG_KEY_THIRD_GOOGLE_CLIENT_AUTH_CANCEL = "hw_sdk_third_gl_client_auth_cancel";
    public static final String FN_CUSTOM_LOG_KEY_GOOGLE_CLIENT_AUTH_RESULT = "hw_sdk_google_client_auth_result";

    public static final String FN_CUSTOM_LOG_KEY_ENTER_GAME = "hw_sdk_enter_game";
    // 登录日志

    public static final String FN_CUSTOM_LOG_KEY_SWITCH_START = "hw_sdk_switch_start";
    public static final String FN_CUSTOM_LOG_KEY_SWITCH_REQUEST = "hw_sdk_switch_request";
    public static final String FN_CUSTOM_LOG_KEY_SWITCH_CANCEL = "hw_sdk_switch_cancel";
    public static final String FN_CUSTOM_LOG_KEY_SWITCH_FAIL = "hw_sdk_switch_fail";
    public static final String FN_CUSTOM_LOG_KEY_SWITCH_SUCCESSFUL = "hw_sdk_switch_succ";

    // 支付日志
    public static final String FN_CUSTOM_LOG_KEY_PAY_CHECK_ORDER_REQUEST = "check_order_request";
    public static final String FN_CUSTOM_LOG_KEY_PAY_SHOW_SELECT_PAY_DIALOG = "show_select_pay_dialog";
    public static final String FN_CUSTOM_LOG_KEY_PAY_THIRD_PAY_LAUNCH = "third_pay_launch";
    public static final String FN_CUSTOM_LOG_KEY_PAY_GOOGLE_PAY_CHECK_ORDER_BEFORE_LAUNCH = "google_pay_check_order_before_launch";
    public static final String FN_CUSTOM_LOG_KEY_PAY_GOOGLE_PAY_CHECK_ORDER = "google_pay_check_order";
    public static final String FN_CUSTOM_LOG_KEY_PAY_GOOGLE_PAY_LAUNCH = "google_pay_launch";
    public static final String FN_CUSTOM_LOG_KEY_PAY_GOOGLE_PAY_FINISH = "google_pay_finish";
    // 支付日志

    /**
     * 获取FNInfo某个值
     */
    public static String getFNInfoValue(String key) {
        try {
            // Calls the static FNInfo.getValue(String) by class and method name, with key as its
            // only argument.
            Object obj = Ut.invokeStaticMethod("com.lanvelor.fnsdk.core.FNInfo", "getValue", "",
                    new Class<?>[]{String.class}, new Object[]{key});

            // String.valueOf turns a null result into the text "null", not "", so a null from
            // getValue reaches the caller as "null".
            return String.valueOf(obj);
        } catch (Exception e) {
            Ut.logBaseException(e);
        }

        // Reached only when the reflective call throws; the exception is logged and "" is
        // returned.
        return "";
    }

    /**
     * 设置hwid到 fnsdk
     */
    public static void setHwDidToFnSDK(String hwDeviceId) {
        // The static hwDeviceId field is written before refreshInfoData is called, so the refresh
        // runs after the new id is stored.
        Ut.setStaticField("com.lanvelor.fnsdk.core.log2.ChannelEnv", "hwDeviceId", hwDeviceId);
        Ut.invokeStaticMethod("com.lanvelor.fnsdk.core.FNInfo", "refreshInfoData", null);
        Logger2.log("更新di到蜂鸟:" + hwDeviceId);
    }

    /**
     * 日志上报
     *
     * @param context
     * @param tag
     * @param eventName
     * @param eventValue
     */
    public static void logFNCustomLogEvent(Context context, String tag, String eventName, String eventValue) {
        // logCustomEvent takes an Activity, so any other context gets an error log and nothing is
        // sent.
        if (context instanceof Activity) {
            try {
                // A new SsjjFNParams is made with its no-arg constructor and filled through
                // put(String, String). The tag, event name and value go in under the keys event,
                // eventname and eventvalue.
                Class<?> paramsClass = Class.forName("com.lanvelor.fnsdk.core.SsjjFNParams");
                Object instance = paramsClass.newInstance();
                
                Method put = paramsClass.getMethod("put", new Class[]{String.class, String.class});
                put.invoke(instance, new Object[]{"event", tag});
                put.invoke(instance, new Object[]{"eventname", eventName});
                put.invoke(instance, new Object[]{"eventvalue", eventValue});

                Class<?> fnLogManagerCls = Class.forName("com.lanvelor.fnsdk.core.SsjjFNLogManager");
                // The manager comes from the static getInstance. logCustomEvent is then resolved
                // with the exact types Activity, SsjjFNParams and SsjjFNListener, so a different
                // signature makes getMethod throw.
                Object fnLogManagerObj = Ut.invokeStaticMethod("com.lanvelor.fnsdk.core.SsjjFNLogManager", "getInstance", null);

                Class<?> fnParams = Class.forName("com.lanvelor.fnsdk.core.SsjjFNParams");
                Class<?> fnListener = Class.forName("com.lanvelor.fnsdk.core.SsjjFNListener");

                Method logCustomEvent = fnLogManagerCls.getMethod("logCustomEvent", new Class[]{Activity.class, fnParams, fnListener});
                // A null listener is passed, so the outcome of the event is not observed here. The
                // info log below only means the call returned without throwing.
                logCustomEvent.invoke(fnLogManagerObj, new Object[]{context, instance, null});

                Ut.logBaseI("FNSDKUtils", "fn custom log : tag = " + tag + ", eventName = " + eventName + ", eventValue = " + eventValue);
            } catch (Exception e) {
                // ClassNotFoundException, NoSuchMethodException and InvocationTargetException are
                // all Exceptions. A missing library or a failing call is therefore logged here,
                // not thrown.
                Ut.logBaseException(e);
            }
        } else {
            Ut.logBaseE("FNSDKUtils", "context is not Activity, cannot log fn custom event");
        }
    }
}
