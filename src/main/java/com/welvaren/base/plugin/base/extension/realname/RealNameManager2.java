/*
 * Runs real-name verification for the signed-in user: loadConfig stores the settings,
 * checkRealName decides at login whether a page must open, and doOpenRealName opens either a web
 * page or a native screen depending on isFuntapChannel(). After the web page submits, two server
 * checks run in order: a GET to the config's check link, then a POST to the verified endpoint.
 * Their failures reopen the page through retrySubmit or retryCheck until a limit is reached.
 * Shared state is the config, two in-memory retry counters and a per-day counter kept in
 * SharedPreferences that decides whether a skip button is shown. loadConfig must run first, or
 * every entry point stops early.
 */
package com.welvaren.base.plugin.base.extension.realname;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.extension.realname.nativeui.RealNameActivity;
import com.welvaren.base.plugin.base.extension.realname.webview.RealNameWebViewActivity;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.login.user.data.UserInfo;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.FNSDKUtils;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Description：实名制管理类
 */
public class RealNameManager2 {

    /**
     * Created lazily by getInstance, so every caller shares one config and one pair of retry
     * counters.
     */
    private static RealNameManager2 instance;
    /**
     * Null until loadConfig runs. While it is null, checkRealName returns without action and
     * doOpenRealName reports code 1 to its listener.
     */
    private RealNameConfig realNameInfo;

    // Funtap渠道: realNameSubmit 失败一直重试
    private final int maxSubmitRetryTime = Integer.MAX_VALUE;
    /**
     * Fallback limit for retryCheck, used by getMaxCheckRetryTime when the window config is absent
     * or has skipping turned off.
     */
    private final int defaultMaxRetryTime = 3;

    /**
     * These counters persist across page reopenings within one flow. They are reset on verified
     * success, web load error, timeout, or when a retry limit is passed. A user cancel leaves them
     * as they are.
     */
    private int submitRetryCount = 0;  // realNameSubmit 重试计数
    private int checkRetryCount = 0;   // checkRealNameState 重试计数

    private RealNameManager2() {

    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static RealNameManager2 getInstance() {
        if (instance == null) {
            synchronized (RealNameManager2.class) {
                if (instance == null) {
                    instance = new RealNameManager2();
                }
            }
        }
        return instance;
    }

    /**
     * 加载实名制配置
     */
    public void loadConfig(JSONObject configJson) {
        // parse may give null, and a default RealNameConfig replaces it, so after any loadConfig
        // call the field is non-null.
        realNameInfo = new RealNameConfig().parse(configJson);
        if (realNameInfo == null) {
            realNameInfo = new RealNameConfig();
        }
    }

    /**
     * 未开启实名制或为Travellet渠道时返回true
     */
    public boolean isRealNameEnabled() {
        // Yields true with no config or when real name is not required. When it is required, the
        // result is exactly isTravelletChannel().
        if (realNameInfo != null) {
            if (realNameInfo.isRequired()) {
                return realNameInfo.isTravelletChannel();
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * rns_status 配置
     */
    public String getRealNameStatus() {
        // The literal "false" is returned as a string when no config has been loaded.
        if (realNameInfo != null) {
            return realNameInfo.getRnsEntry();
        } else {
            return "false";
        }
    }

    /**
     * 检查是否已经实名制
     *
     * 1、开启实名制；判断是否新用户：
     *  是 -> 需要实名制
     *  否 -> 按 scope 判断
     */
    public void checkRealName(Context context) {
        // 配置是否有效
        if (realNameInfo == null) {
            Ut.logBaseI("RealName", "配置信息为空，不开启实名制");
            return;
        }

        // Only this branch can open a page. Otherwise only a disabled event carrying scope and
        // location is logged.
        if (realNameInfo.isRequired()) {
            Ut.logBaseI("RealName", "url：" + realNameInfo.getCheckLink());
            Ut.logBaseI("RealName", "token:" + (Ut.isStringEmpty(realNameInfo.getToken()) ? "" : "***"));
            Ut.logBaseI("RealName", "scope:" + realNameInfo.getScope());
            if (!Ut.isStringEmpty(realNameInfo.getLocation())) {
                Ut.logBaseI("RealName", "location:" + realNameInfo.getLocation());
            }
            FNSDKUtils.logFNCustomLogEvent(context, "hw_realname", "rn_enable", "");
            // userInfo is dereferenced without a null check, so this must run after SdkManager
            // holds a logged-in user.
            UserInfo userInfo = SdkManager.getInstance().getUserInfo();
            // New users (is_new_game_user "1", case-insensitive) always go through the login-triggered
            // page whatever the scope. Only old users are filtered by scope and channel.
            if ("1".equalsIgnoreCase(userInfo.is_new_game_user)) { // 需要实名
                Ut.logBaseI("RealName", "新用户，需要实名制");
                FNSDKUtils.logFNCustomLogEvent(context, "hw_realname", "rn_new_user_required", "");
                // Opens with the login link (type 1), not cancelable, with no listener, so the
                // result of a login-triggered page is reported to no caller.
                reopenRealName(context);
            } else { // 老用户
                // scope=newly，老用户不需要实名
                if ("newly".equalsIgnoreCase(realNameInfo.getScope())) {
                    Ut.logBaseI("RealName", "scope=newly，老用户无需实名制");
                    FNSDKUtils.logFNCustomLogEvent(context, "hw_realname", "rn_old_user_exempted", "");
                } else { // 需要实名制验证
                    Ut.logBaseI("RealName", "scope= " + realNameInfo.getScope() + "，老用户需要实名制");
                    FNSDKUtils.logFNCustomLogEvent(context, "hw_realname", "rn_old_user_required", "");
                    // For old users an rns_status of "yes" (any case) counts as already verified
                    // and nothing opens.
                    if (realNameInfo.isFuntapChannel()) { // funtap处理逻辑
                        if ("yes".equalsIgnoreCase(userInfo.rns_status)) {
                            FNSDKUtils.logFNCustomLogEvent(context, "hw_realname", "rn_old_user_ft_verify_succ", "");
                        } else {
                            FNSDKUtils.logFNCustomLogEvent(context, "hw_realname", "rn_old_user_ft_verify_failed", "");
                            // Same call that reopenRealName makes: login link, not cancelable, no
                            // listener.
                            doOpenRealName(context, null, false, null, 1, false);
                        }
                    } else if (realNameInfo.isTravelletChannel()) { // Traveller处理逻辑
                        if ("yes".equalsIgnoreCase(userInfo.rns_status)) {
                            FNSDKUtils.logFNCustomLogEvent(context, "hw_realname", "rn_old_user_tl_verify_succ", "");
                        } else {
                            FNSDKUtils.logFNCustomLogEvent(context, "hw_realname", "rn_old_user_tl_verify_failed", "");
                            reopenRealName(context);
                        }
                    }
                }
            }

        } else {
            FNSDKUtils.logFNCustomLogEvent(context, "hw_realname", "rn_disable", "scope:" + realNameInfo.getScope() + ", location:" + realNameInfo.getLocation());
            Ut.logBaseI("RealName", "不需要开启实名制");
        }
    }

    /**
     * 检查实名状态
     * @param checkUrl 检查链接
     * @param token token
     * @param callback 回调
     */
    private void checkRealNameState(String checkUrl, String token, RealNameCheckCallback callback) {
        // An empty check link returns without calling the callback, so the web flow stops with no
        // result sent to the listener.
        if (Ut.isStringEmpty(checkUrl)) {
            return;
        }
        // Plain GET with the config token as a Bearer header. useBgp(false) is passed to the
        // builder.
        HttpInfo realNameParams = new HttpInfo.Builder().method(HttpInfo.HttpMethod.GET)
                .addHead("Authorization", "Bearer " + token).url(checkUrl).useBgp(false).build();
        HttpHelper.createDefault().executeAsync(realNameParams, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                // Example: body {"data":{"is_complete":1}} gives onPass. is_complete 0, or missing
                // (defaults to 0), gives onNotVerified. No data object, unparseable JSON or a
                // non-success response gives onError.
                if (response.isSuccess()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getMessage());
                        JSONObject dataObj = Ut.getJsonObject(jsonObject, "data");
                        if (dataObj != null) {
                            if (1 == Ut.getJsonInt(dataObj, "is_complete", 0)) {
                                Ut.logBaseI("实名制成功");
                                if (callback != null) {
                                    callback.onPass("实名制成功");
                                }
                            } else {
                                Ut.logBaseI("");
                                if (callback != null) {
                                    callback.onNotVerified("没有实名制");
                                }
                            }
                        } else {
                            Ut.logBaseI("data is null");
                            if (callback != null) {
                                callback.onError("实名制解析失败：data is null");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Ut.logBaseI("实名制信息解析失败");
                        if (callback != null) {
                            callback.onError("实名制解析失败");
                        }
                    }
                } else {
                    Ut.logBaseI("实名验证失败");
                    if (callback != null) {
                        callback.onError("实名制失败");
                    }
                }
            }

            @Override
            public void onFailure(ErrorCodeException error) {
                Ut.logBaseI("实名制状态接口请求失败" + ", code" + error.getErrorCode() + ", msg:" + error.getMessage());
                if (callback != null) {
                    callback.onError("实名制请求异常");
                }
            }
        });
    }

    /**
     * 检查实名制，在需要实名制的时候：开启实名制
     *
     * 支持不开启"跳过"按钮(cancelable=false && skipEnabled=false)
     */
    public void openRealName(Context context, boolean cancelable, SsjjHaiWaiListener ssjjHaiWaiListener) {
        // Link type 2 selects the resident URL in getRealNameUrl. The showSkipButton argument
        // false leaves the skip decision to the window config.
        doOpenRealName(context, null, cancelable, ssjjHaiWaiListener, 2, false);
    }

    /**
     * 检查实名制，在需要实名制的时候：开启实名制
     *
     * 支持不开启"跳过"按钮(cancelable=false && skipEnabled=false)
     */
    public void openRealNameWithParams(Context context, SsjjHaiWaiParams params, boolean cancelable, SsjjHaiWaiListener ssjjHaiWaiListener) {
        doOpenRealName(context, params, cancelable, ssjjHaiWaiListener, 2, false);
    }

    /**
     * open实名制
     *
     */
    private void doOpenRealName(Context context, SsjjHaiWaiParams ssjjHaiWaiParams, boolean cancelable,
                                SsjjHaiWaiListener ssjjHaiWaiListener, int openLinkType, boolean showSkipButton) {
        // Checked before anything else because both branches below read realNameInfo.
        if (realNameInfo == null) {
            Ut.logBaseI("RealName", "实名制配置信息为空，不开启实名制");
            if (ssjjHaiWaiListener != null) {
                ssjjHaiWaiListener.onCallback(1, "Real name config is empty", null);
            }
            return;
        }

        // 根据实名制类型构建按钮显示逻辑
        if (realNameInfo.isFuntapChannel()) {
            // Funtap渠道
            // 跳过逻辑：立即展示(threshold<=0) 或者 达到阈值展示(count >= threshold)
            boolean immediateSkip = isImmediateSkip();
            boolean thresholdSkip = shouldShowSkipByThreshold(context);
            //【cancelable=false 且 满足任一跳过条件】，才显示跳过按钮
            // 防御性处理：isImmediateSkip()和shouldShowSkipByThreshold()内部已对realNameInfo和context做了空值检查
            boolean finalShowSkipButton = (!cancelable)
                    && (showSkipButton || immediateSkip || thresholdSkip);
            Ut.logBaseI("RealName", "Funtap跳过按钮计算：cancelable=" + cancelable
                    + ", paramSkip=" + showSkipButton + ", immediateSkip=" + immediateSkip
                    + ", thresholdSkip=" + thresholdSkip + ", finalShowSkipButton=" + finalShowSkipButton);
            // The login check comes after the skip calculation, so the values are logged even when
            // opening is refused.
            if (!SdkManager.getInstance().isLogin()) {
                Ut.logBaseE("RealName", "实名制拉起失败：用户未登录，openLinkType=" + openLinkType);
                if (ssjjHaiWaiListener != null) {
                    ssjjHaiWaiListener.onCallback(1, "Real name open failed: user is not login, please login first", null);
                }
                return;
            }
            // Type 1 gives the login URL. Any other type gives the resident URL built from params.
            String realNameUrl = getRealNameUrl(openLinkType, ssjjHaiWaiParams);
            if (Ut.isStringEmpty(realNameUrl)) {
                Ut.logBaseI("RealName", "实名制链接为空，不开启实名制");
                if (ssjjHaiWaiListener != null) {
                    ssjjHaiWaiListener.onCallback(1, "Real name url is empty", null);
                }
                return;
            }
            // Required here because onRealNameFinish sends its first verification request to this
            // link.
            if (Ut.isStringEmpty(realNameInfo.getCheckLink())) {
                Ut.logBaseI("RealName", "实名制检查链接为空，不开启实名制");
                if (ssjjHaiWaiListener != null) {
                    ssjjHaiWaiListener.onCallback(1, "Real name check url is empty", null);
                }
                return;
            }

            Ut.logBaseI("RealName", "打开funTap实名制界面, cancelable=" + cancelable
                    + ", showSkipButton=" + finalShowSkipButton);
            openWebRealName(context, realNameUrl, ssjjHaiWaiParams, openLinkType, cancelable,
                    finalShowSkipButton, ssjjHaiWaiListener);

        } else {
            // Traveller渠道
            Ut.logBaseI("RealName", "打开Travellet实名制界面, cancelable=" + cancelable);
            // Used whenever isFuntapChannel() is false. The params, link type and skip flag are
            // not passed on. The listener gets 0 on verify and 2 on cancel.
            openNativeRealName(context, cancelable, ssjjHaiWaiListener);
        }
    }

    /**
     * Entry used by checkRealName for login-triggered opens that report to no listener.
     */
    private void reopenRealName(Context context) {
        doOpenRealName(context, null, false, null, 1, false);
    }

    /**
     * 开启funTap的webview实名制
     */
    private void openWebRealName(Context context, String realNameUrl, SsjjHaiWaiParams ssjjHaiWaiParams,
                                 int openLinkType, boolean cancelable, boolean showSkipButton,
                                 SsjjHaiWaiListener ssjjHaiWaiListener) {
        // The count is incremented here, after doOpenRealName has already read it. With threshold
        // 3, the first three opens of the day see counts 0, 1, 2 and show no skip button, and the
        // fourth sees 3 and shows it.
        Ut.logBaseI("实名制链接：" + realNameUrl);
        // 记录弹窗次数
        recordPopupCount(context);
        // showSkipButton已由doOpenRealName计算完毕，直接传递
        RealNameWebViewActivity.open(
                (Activity) context, realNameUrl, "2", cancelable, showSkipButton, new RealNameWebViewActivity.IRealNameWebViewListener() {
                    @Override
                    public void onRealNameFinish() {
                        // realNameSubmit 成功
                        FNSDKUtils.logFNCustomLogEvent(context, "hw_realname", "rn_view_submit", "");
                        // 实名制提交成功，立马发送请求检查是否实名成功。
                        checkRealNameState(realNameInfo.getCheckLink(), realNameInfo.getToken(), new RealNameCheckCallback() {
                            @Override
                            public void onPass(String msg) {
                                // checkRealNameState 通过
                                FNSDKUtils.logFNCustomLogEvent(context, "hw_realname", "rn_ft_verify_succ_after_submit", "");
                                // The listener receives code 0 only when both checks pass. That is
                                // also the only place in this web path where the counters are
                                // reset on success.
                                checkRealNameVerified(new RealNameVerifyCallback() {
                                    @Override
                                    public void onVerified(String msg) {
                                        // realNameVerified 通过 - 真正成功
                                        Ut.logBaseI("RealName", "实名制成功");
                                        // 重置计数
                                        resetRetryCounts();
                                        FNSDKUtils.logFNCustomLogEvent(context, "hw_realname", "rn_verify_succ_after_submit", "");
                                        if (ssjjHaiWaiListener != null) {
                                            ssjjHaiWaiListener.onCallback(0, "Real name verification successful", null);
                                        }
                                    }

                                    @Override
                                    public void onUnverified(String msg) {
                                        // realNameVerified 不通过 - 提示重新实名制
                                        Ut.logBaseI("RealName", "实名制失败，重新实名制");
                                        FNSDKUtils.logFNCustomLogEvent(context, "hw_realname", "rn_verify_failed_after_submit", "");
                                        // 继续重试 realNameSubmit
                                        retrySubmit(context, ssjjHaiWaiParams, openLinkType, cancelable, showSkipButton, ssjjHaiWaiListener);
                                    }

                                    @Override
                                    public void onException(String msg) {
                                        // realNameVerified 异常 - 重新提交
                                        Ut.logBaseI("RealName", "实名制异常，重新实名制" + ", msg: " + msg);
                                        FNSDKUtils.logFNCustomLogEvent(context, "hw_realname", "rn_verify_exception_after_submit", msg);
                                        // 重试 realNameSubmit
                                        retrySubmit(context, ssjjHaiWaiParams, openLinkType, cancelable, showSkipButton, ssjjHaiWaiListener);
                                    }
                                });
                            }

                            @Override
                            public void onNotVerified(String msg) {
                                // checkRealNameState 不通过
                                Ut.logBaseI("RealName", "未实名制，重新实名制");
                                FNSDKUtils.logFNCustomLogEvent(context, "hw_realname", "rn_ft_verify_failed_after_submit", "");
                                // 重试 checkRealNameState
                                retryCheck(context, ssjjHaiWaiParams, openLinkType, cancelable, showSkipButton, ssjjHaiWaiListener, msg);
                            }

                            @Override
                            public void onError(String msg) {
                                // checkRealNameState 异常
                                Ut.logBaseI("RealName", "checkRealNameState异常，重新实名制" + ", msg: " + msg);
                                FNSDKUtils.logFNCustomLogEvent(context, "hw_realname", "rn_ft_verify_exception_after_submit", "");
                                // 重试 checkRealNameState
                                retryCheck(context, ssjjHaiWaiParams, openLinkType, cancelable, showSkipButton, ssjjHaiWaiListener, msg);
                            }
                        });
                    }

                    @Override
                    public void onRealNameLoadError() {
                        // A load failure ends the flow with code 1 and clears both counters, so
                        // the next open starts fresh.
                        resetRetryCounts();
                        Ut.logBaseE("RealName", "实名制webview加载失败");
                        FNSDKUtils.logFNCustomLogEvent(context, "hw_realname", "rn_view_open_exception", "");
                        if (ssjjHaiWaiListener != null) {
                            ssjjHaiWaiListener.onCallback(1, "Real name webview load failed", null);
                        }
                    }

                    @Override
                    public void onRealNameTimeOut() {
                        // 重置计数
                        resetRetryCounts();
                        Ut.logBaseE("RealName", "实名制webview加载超时");
                        FNSDKUtils.logFNCustomLogEvent(context, "hw_realname", "rn_view_open_timeout", "");
                        if (ssjjHaiWaiListener != null) {
                            ssjjHaiWaiListener.onCallback(1, "Real name webview load timeout", null);
                        }
                    }

                    // Code 2 marks a cancel. The counters are kept, so a later open continues the
                    // same retry tally.
                    @Override
                    public void onRealNameCancel() {
                        // 用户取消，不影响重试计数
                        Ut.logBaseI("RealName", "用户取消实名制");
                        if (ssjjHaiWaiListener != null) {
                            ssjjHaiWaiListener.onCallback(2, "Real name verification canceled", null);
                        }
                    }
                });
    }

    /**
     * 开启Traveller的原生实名制界面
     */
    private void openNativeRealName(Context context, boolean cancelable, SsjjHaiWaiListener ssjjHaiWaiListener) {
        // The window config goes to the native screen as it is. This path reads no retry or popup
        // counter.
        RealNameActivity.start((Activity) context, cancelable, realNameInfo.getWindow(), new RealNameActivity.RealNameListener() {
            @Override
            public void onVerified() {
                Ut.logBaseI("RealName", "实名制成功");
                // 重置计数
                resetRetryCounts();
                // 回调成功
                if (ssjjHaiWaiListener != null) {
                    ssjjHaiWaiListener.onCallback(0, "Real name verification successful", null);
                }
            }

            @Override
            public void onCancel() {
                Ut.logBaseI("RealName", "用户取消实名制");
                // 回调取消
                if (ssjjHaiWaiListener != null) {
                    ssjjHaiWaiListener.onCallback(2, "Real name verification canceled", null);
                }
            }
        });
    }

    /**
     * realNameSubmit 重试
     */
    private void retrySubmit(Context context, SsjjHaiWaiParams ssjjHaiWaiParams, int openLinkType,
                             boolean cancelable, boolean showSkipButton, SsjjHaiWaiListener ssjjHaiWaiListener) {
        // Incremented before the compare. With the limit at Integer.MAX_VALUE, each failed
        // verification reopens the page, and the else branch resets without calling the listener.
        submitRetryCount++;
        Ut.logBaseI("RealName", "Funtap realNameSubmit失败重试：retryTime=" + submitRetryCount + ", maxRetryTime=" + maxSubmitRetryTime);
        if (submitRetryCount <= maxSubmitRetryTime) {
            doOpenRealName(context, ssjjHaiWaiParams, cancelable, ssjjHaiWaiListener, openLinkType, showSkipButton);
        } else {
            // 重试上限，重置计数
            resetRetryCounts();
        }
    }

    /**
     * checkRealNameState 重试
     */
    private void retryCheck(Context context, SsjjHaiWaiParams ssjjHaiWaiParams, int openLinkType,
                            boolean cancelable, boolean showSkipButton, SsjjHaiWaiListener ssjjHaiWaiListener, String msg) {
        // Example: with skip enabled and threshold 2, failures 1 and 2 reopen the page and failure
        // 3 ends with code 1. With skip disabled the default allows 3 reopenings. With skip
        // enabled and threshold 0 or less, the limit is that value, so the first failure ends at
        // once.
        checkRetryCount++;
        int maxRetryTime = getMaxCheckRetryTime();
        Ut.logBaseI("RealName", "Funtap checkRealNameState失败重试：retryTime=" + checkRetryCount + ", maxRetryTime=" + maxRetryTime);
        if (checkRetryCount <= maxRetryTime) {
            doOpenRealName(context, ssjjHaiWaiParams, cancelable, ssjjHaiWaiListener, openLinkType, showSkipButton);
        } else {
            Ut.logBaseI("RealName", "Funtap checkRealNameState失败重试已达上限，关闭页面结束流程");
            resetRetryCounts();
            if (ssjjHaiWaiListener != null) {
                ssjjHaiWaiListener.onCallback(1, "Real name check failed: " + msg, null);
            }
        }
    }

    /**
     * 获取 checkRealNameState 最大重试次数
     *
     * 开启了 skipEnabled，返回阈值次数
     * 未开启 skipEnabled，返回默认3次
     */
    private int getMaxCheckRetryTime() {
        // The threshold is returned as configured, including zero or negative values, when
        // skipping is enabled.
        if (realNameInfo == null) {
            return defaultMaxRetryTime;
        }
        RealNameWindowConfig window = realNameInfo.getWindow();
        if (window != null && window.getSkipEnabled()) {
            return window.getSkipThreshold();
        }
        return defaultMaxRetryTime;
    }

    /**
     * 重置重试计数
     */
    private void resetRetryCounts() {
        // Both counters clear together, so a check failure after a submit retry still starts its
        // own count at zero.
        submitRetryCount = 0;
        checkRetryCount = 0;
    }

    /**
     * 判断是否根据阈值展示跳过按钮
     *
     * 当 skipEnabled=true + skipThreshold > 0 时，检查SP中记录的次数是否 >= threshold
     */
    private boolean shouldShowSkipByThreshold(Context context) {
        // Returns false on missing input so the skip decision falls back to the other conditions.
        if (realNameInfo == null || context == null) {
            Ut.logBaseI("RealName", "Funtap跳过按钮阈值检查跳过：realNameInfo或context为空");
            return false;
        }
        RealNameWindowConfig window = realNameInfo.getWindow();
        if (window == null || !window.getSkipEnabled()) {
            Ut.logBaseI("RealName", "Funtap跳过按钮阈值检查跳过：skip_button未开启");
            return false;
        }

        // A threshold of zero or less is left to isImmediateSkip, so the two checks never both
        // report true for one config.
        int threshold = window.getSkipThreshold();
        if (threshold <= 0) {
            Ut.logBaseI("RealName", "Funtap跳过按钮阈值检查跳过：threshold="
                    + threshold + "，走立即展示逻辑");
            return false;
        }

        int count = getPopupCount(context);
        // The comparison is inclusive: a count equal to the threshold already shows the button.
        boolean show = count >= threshold;
        Ut.logBaseI("RealName", "Funtap跳过按钮阈值检查：count=" + count
                + ", threshold=" + threshold + ", showSkipButton=" + show);
        return show;
    }

    /**
     * 记录funTap实名制弹窗次数（按日期重置）
     */
    private void recordPopupCount(Context context) {
        // Skipped without writing when config or context is missing, so the daily count is not
        // advanced.
        if (realNameInfo == null || context == null) {
            Ut.logBaseI("RealName", "Funtap实名弹窗次数记录跳过：realNameInfo或context为空");
            return;
        }
        // Writing happens only under the same skip-enabled and positive-threshold rule applied in
        // recordCount.
        recordCount(context, realNameInfo.getWindow(), "Funtap实名弹窗次数");
    }

    /**
     * 获取当天弹窗次数（按日期重置）
     */
    private int getPopupCount(Context context) {
        return getSavedCount(context, "Funtap实名弹窗次数");
    }

    /**
     * 记录Traveller实名制异常次数（按日期重置）
     */
    public void recordAbnormalCount(Context context) {
        // Public counterpart for the native channel. It writes the same preference keys as the
        // popup counter, so both labels advance one shared daily count.
        if (realNameInfo == null || context == null) {
            Ut.logBaseI("RealName", "Travellet实名异常次数记录跳过：realNameInfo或context为空");
            return;
        }
        recordCount(context, realNameInfo.getWindow(), "Travellet实名异常次数");
    }

    /**
     * 获取当天Traveller实名制异常次数（按日期重置）
     */
    public int getAbnormalCount(Context context) {
        // Reads the same stored count as getPopupCount, only with a different log label.
        return getSavedCount(context, "Travellet实名异常次数");
    }

    /**
     * 递增计数并保存到SharedPreferences（按日期自动重置）
     */
    private void recordCount(Context context, RealNameWindowConfig window, String label) {
        // Nothing is stored when skipping is off or the threshold is zero or less. In those
        // configs the count stays at its last value or at zero.
        if (window == null || !window.getSkipEnabled() || window.getSkipThreshold() <= 0) {
            Ut.logBaseI("RealName", label + "记录跳过：skip_button未开启或threshold="
                    + (window == null ? "null" : window.getSkipThreshold()));
            return;
        }

        // One private preference file with two keys, a date and a count. Every label in this class
        // reads and writes these same keys.
        SharedPreferences sp = context.getSharedPreferences("welvaren_real_name_window", Context.MODE_PRIVATE);
        String today = getTodayDate();
        String savedDate = sp.getString("skip_button_count_date", "");

        int currentCount = 0;
        // Example: saved date is yesterday with count 5. currentCount starts at 0, and the write
        // stores today's date with count 1.
        if (today.equals(savedDate)) {
            currentCount = sp.getInt("skip_button_count", 0);
        }

        currentCount++;

        // apply() writes asynchronously, but the in-memory preference values update at once, so a
        // read right after sees the new count.
        sp.edit()
                .putString("skip_button_count_date", today)
                .putInt("skip_button_count", currentCount)
                .apply();

        Ut.logBaseI("RealName", label + "记录：date=" + today
                + ", savedDate=" + savedDate + ", oldCount=" + (currentCount - 1)
                + ", newCount=" + currentCount + ", threshold=" + window.getSkipThreshold());
    }

    /**
     * 从SharedPreferences读取计数（按日期自动重置）
     */
    private int getSavedCount(Context context, String label) {
        // A null context reads as zero without touching storage.
        if (context == null) {
            return 0;
        }
        SharedPreferences sp = context.getSharedPreferences("welvaren_real_name_window", Context.MODE_PRIVATE);
        String today = getTodayDate();
        String savedDate = sp.getString("skip_button_count_date", "");

        // On a new day this read also writes a zero count with today's date, so a getter can
        // change stored state.
        if (!today.equals(savedDate)) {
            Ut.logBaseI("RealName", label + "跨天重置：today=" + today + ", savedDate=" + savedDate);
            sp.edit()
                    .putString("skip_button_count_date", today)
                    .putInt("skip_button_count", 0)
                    .apply();
            return 0;
        }

        // A missing key reads as 0 even when the date matches.
        return sp.getInt("skip_button_count", 0);
    }

    /**
     * 获取当天日期字符串（yyyyMMdd）
     */
    private String getTodayDate() {
        // Locale.US keeps the digits ASCII. The day boundary follows the device's default time
        // zone, because the format's zone is left unset.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return sdf.format(new Date());
    }

    /**
     * 判断是否立即展示跳过按钮
     * skipEnabled=true + skipThreshold <= 0 时为 true
     */
    private boolean isImmediateSkip() {
        if (realNameInfo == null) {
            return false;
        }
        RealNameWindowConfig window = realNameInfo.getWindow();
        // True only with skipping enabled and a threshold of zero or less. This is the
        // immediate-show case, kept separate from the counted threshold.
        return window != null && window.getSkipEnabled() && window.getSkipThreshold() <= 0;
    }

    /**
     * 获取实名制链接
     */
    private String getRealNameUrl(int openLinkType, SsjjHaiWaiParams params) {
        // Only the value 1 selects the login link. Both public open methods pass 2, and retries
        // pass the type they received.
        if (openLinkType == 1) {
            // 登录拉起
            return realNameInfo.getLoginUrl();
        } else {
            return realNameInfo.getResidentUrl(params);
        }
    }

    /**
     * realNameVerified 接口请求，在实名制提交成功后，立马调用。
     *
     */
    private void checkRealNameVerified(RealNameVerifyCallback realNameVerifyCallback) {
        // The request carries the app's common headers and params, POSTed to the verified-check
        // URL from NetUrls, with no extra body fields.
        CommonRequestInfo commonHttpRequestInfo = AppInfo.getInstance().getCommonHttpRequestInfo("");
        HttpInfo realNameRequestInfo = new HttpInfo.Builder()
                .method(HttpInfo.HttpMethod.POST)
                .url(NetUrls.sRealNameVerifiedCheckUrl)
                .addHead(commonHttpRequestInfo.getHeaders())
                .param(commonHttpRequestInfo.getParams())
                .build();
        HttpHelper.createDefault().executeAsync(realNameRequestInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                ResponseParser.parse(response.getMessage(), new ResponseParser.ParseCallback() {
                    @Override
                    public void onSuccess(Object value) {
                        checkVerifyStatus((JSONObject) value);
                    }

                    void checkVerifyStatus(JSONObject dataJson) {
                        // A missing rns_status defaults to "yes", and the compare is
                        // case-sensitive, so only an exact "no" leads to onUnverified.
                        String rnsStatus = Ut.getJsonString(dataJson, "rns_status", "yes");
                        if ("no".equals(rnsStatus)) {
                            // rns_status: yes 通过；no 不通过
                            Ut.logBaseI("RealName", "开启严格校验，没有验证通过，需重新验证");
                            if (realNameVerifyCallback != null) {
                                realNameVerifyCallback.onUnverified("重新验证");
                            }
                        } else {
                            Ut.logBaseI("RealName", "验证通过");
                            if (realNameVerifyCallback != null) {
                                realNameVerifyCallback.onVerified("验证成功");
                            }
                        }
                    }

                    @Override
                    public void onFailed(String code, JSONObject json) {
                        // A server error code is routed to onException, which the web flow treats
                        // like a failed verification and answers with a submit retry.
                        Ut.logBaseI("RealName", "验证报错：" + code);
                        if (realNameVerifyCallback != null) {
                            realNameVerifyCallback.onException(code);
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        // A parse exception sends its message, which may be null, as the exception
                        // text.
                        Ut.logBaseException("RealName", e);
                        if (realNameVerifyCallback != null) {
                            realNameVerifyCallback.onException(e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onFailure(ErrorCodeException e) {
                // Transport failures build a message from the code and text, which reaches the
                // analytics event in the exception handler.
                Ut.logBaseE("RealName", "realNameSubmit 请求失败：" + e.getErrorCode() + ", msg:" + e.getMessage());
                if (realNameVerifyCallback != null) {
                    realNameVerifyCallback.onException(
                            "code: " + e.getErrorCode() + ", msg: " + e.getMessage());
                }
            }
        });
    }

    /**
     * checkRealNameVerified 回调（在实名制提交成功后，立马调用）
     *
     */
    interface RealNameVerifyCallback {
        /**
         * Fires only after the server reports anything other than an exact "no". The web flow then
         * reports code 0 to its listener.
         */
        void onVerified(String msg);      // 验证通过
        void onUnverified(String msg);    // 验证不通过，需要重新实名制
        void onException(String msg);     // 异常
    }

    /**
     * checkRealNameState 回调
     */
    interface RealNameCheckCallback {
        /**
         * Fires when is_complete is 1. The web flow then goes on to checkRealNameVerified.
         */
        void onPass(String msg);          // 通过
        void onNotVerified(String msg);   // 未通过：重试直到阈值
        /**
         * Covers parse, missing-data, non-success and transport failures alike. Each one counts as
         * one retry in retryCheck.
         */
        void onError(String msg);         // 异常：重试直到阈值
    }
}
