package com.welvaren.base.plugin.base.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.init.config.ConfigManager;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.init.resource.BaseResourceUtils;
import com.welvaren.base.plugin.base.login.ui.LoadingView;
import com.welvaren.base.plugin.base.utils.DensityUtil;
import com.welvaren.base.plugin.base.utils.PayWebDialog;
import com.welvaren.base.plugin.base.utils.dialog.CustomDialogUtil;
import com.welvaren.base.plugin.base.utils.ui.loading.LoadingDialogUtil;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.third.ThirdSdkConfig;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.data.PayResult;
import com.welvaren.third.fb.FacebookEntry;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.third.huawei.HuaWeiEntry;
import com.welvaren.third.vk.VkEntry;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.FNSDKUtils;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.common.log.Logger2;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import org.json.JSONObject;

public class BaseLoginAdapterImpl extends BaseLoginAdapter {
    public static int sSsjjLoginType = 0;
    public static int sGLoginType = 9;          //谷歌登录
    public static int sFBLoginType = 10;        //Facebook登录
    public static int sVKLoginType = 11;        //VK登录
    private static int sIosLoginType = 12;
    private static int sTwitterLoginType = 13;      //推特登录
    public static int sHuaWeiLoginType = 14;    // 华为登录

    private static long sLastClickTime = 0;

    protected Context mContext;
    protected AppInfo mAppInfo;
    private LoginTag mLoginTag = new LoginTag();
    private ViewGroup mLayoutBackGround = null;
    private FrameLayout mLayoutDialog = null;

    protected LoadingView mViewLoading = null;  //加载对话框

    private static class LoginTag {
        int loginType = 0;
        String userName = null;
        String password = null;
        String token = null;
        String bindUsername = null;
        String accessToken = null;
        String nickname = null;
    }

    /**
     * Sends the VK access token, secret and uid to the server. The server's reply is handled by
     * DefaultLoginResultHandler.
     */
    public void vkLogin(Context context, String accessToken, String secret, String vkUid) {
        // A visible loading overlay means a login request is still pending, so a repeated tap is
        // dropped instead of sending a second request.
        if (mViewLoading != null
                && mViewLoading.layoutAll.getVisibility() == View.VISIBLE) {
            return;
        }

        showLoading(context, BaseLanguageUtils.getValue("\u767b\u5165\u4e2d..."));

        CommonRequestInfo requestInfo = mAppInfo.getCommonHttpRequestInfo("", false, false);
        //生成HttpInfo
        HttpInfo info = new HttpInfo.Builder()
                .method(HttpInfo.HttpMethod.POST)
                .url(NetUrls.sVkLoginUrl)
                .useBgp(true)
                .redirectUrlParam("redirect_uri", NetUrls.sThirdRedirectUri)
                .addHead(requestInfo.getHeaders())
                .param(requestInfo.getParams())
                .param("access_token", accessToken)
                .param("secret", secret)
                .param("vk_uid", vkUid)
                .build();

        //游客绑定
        if (sVKLoginType == 5) {
            info.getParam().put("tmp_user_name",getUserInfo().username);
            info.getHeads().put("Authorization", "OAuth " + getUserInfo().access_token);
            info.getParam().put("bind_tmp_user", "yes");
        }

        //发送HttpRequest
        HttpHelper.createWithTimeout(5).executeAsync(info, new DefaultLoginResultHandler(sVKLoginType, info));
    }

    /**
     * Starts Twitter login. It asks the server for an authorize URL and opens it in a web dialog.
     * The OAuth result later reaches twitterLogin.
     */
    public void showTwitterLoginView(final Context context, int loginType) {
        final String pageLog = "BaseLoginAdapterImpl";
        ReportManager.getInstance().ydLoginEventLog(context, "event_thirdlogin_twitter_start", "");
        showLoading(context, BaseLanguageUtils.getValue("\u767b\u5165\u4e2d..."));
        // The caller's type is stored in the static field and later read by twitterLogin, which
        // runs after the web dialog returns. A second call in between overwrites it.
        sTwitterLoginType = loginType;
        ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_thirdlogin_twitterlogininit_start", "");
        CommonRequestInfo requestInfo = AppInfo.getInstance().getCommonHttpRequestInfo("", false, false);
        //生成HttpInfo
        final HttpInfo info = new HttpInfo.Builder()
                .method(HttpInfo.HttpMethod.POST)
                .url(NetUrls.sInitiateTwitterLoginUrl)
                .addHead(requestInfo.getHeaders())
                .param(requestInfo.getParams())
                .build();

        //发送HttpRequest
        HttpHelper.createWithTimeout(5).executeAsync(info, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                // The loading view is hidden before parsing, so it is gone whether or not an
                // authorize URL comes back.
                hideLoading();
                ResponseParser.parse(httpResponse.getMessage(), new ResponseParser.ParseCallback<String>() {

                    @Override
                    public void onSuccess(String authorizeUrl) {
                        // An empty authorize URL is reported as a failure, since the web dialog
                        // would have nothing to load.
                        if (!Ut.isStringEmpty(authorizeUrl)) {
                            ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_thirdlogin_twitterlogininit_succ", "");
                            Ut.logBaseI(pageLog, "Twitter request Url:" + authorizeUrl);
                            PayWebDialog payWebDialog = new PayWebDialog(mContext, authorizeUrl, new TwitterLoginWelvarenDialogListenImpl());
                            payWebDialog.showWithListener(BaseLanguageUtils.getValue("Twitter\u767b\u9304"),
                                    new PayWebDialog.OnCloseListener() {
                                        @Override
                                        public void onClose() {
                                            ReportManager.getInstance().ydLoginEventLog(mContext, "event_thirdlogin_twitter_cancel", "");
                                        }
                                    });
                        } else {
                            ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_thirdlogin_twitterlogininit_fail",
                                    ReportManager.getKV("msg", "content is empty"));
                            ReportManager.getInstance().ydLoginEventLog(context, "event_thirdlogin_twitter_fail",
                                    ReportManager.getKV("msg", "content is empty"));
                            Ut.logBaseE(pageLog, "twitter login failed");
                        }
                    }

                    @Override
                    public void onFailed(String resultMsg, JSONObject result) {
                        ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_thirdlogin_twitterlogininit_fail",
                                ReportManager.getKV("msg", "onFailed: " + resultMsg));
                        ReportManager.getInstance().ydLoginEventLog(context, "event_thirdlogin_twitter_fail",
                                ReportManager.getKV("msg", "onFailed: " + resultMsg));
                        Ut.logBaseE(pageLog, "twitter login failed, resultMsg = " + resultMsg);
                    }

                    @Override
                    public void onException(Exception e) {
                        ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_thirdlogin_twitterlogininit_fail",
                                ReportManager.getKV("msg", "onException: " + e.getMessage()));
                        ReportManager.getInstance().ydLoginEventLog(context, "event_thirdlogin_twitter_fail",
                                ReportManager.getKV("msg", "onException: " + e.getMessage()));
                        Ut.logBaseE(pageLog, "twitter login failed, error :" + e.getMessage());
                    }
                });
            }

            @Override
            public void onFailure(ErrorCodeException e) {
                ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_thirdlogin_twitterlogininit_fail",
                        ReportManager.getKV("msg", e.getMessage()));
                ReportManager.getInstance().ydLoginEventLog(context, "event_thirdlogin_twitter_fail",
                        ReportManager.getKV("msg", e.getMessage()));
                hideLoading();
                // 303025 matches the API exception code that createLoginApiExceptionCode returns
                // for the Twitter type.
                ReportManager.getInstance().reportError(303025, e.getHttpStatus(), e.getMessage(), info);
                Ut.logBaseE(pageLog, "twitter login failed: " + e.getMessage());
            }
        });
    }

    /**
     * Completes Twitter login with the OAuth token and verifier from the web flow. The request is
     * sent to the server with a 5 second timeout.
     */
    public void twitterLogin(String oAuthToken, String oAuthVerifier) {
        showLoading(mContext, BaseLanguageUtils.getValue("\u767b\u5165\u4e2d..."));
        CommonRequestInfo requestInfo = mAppInfo.getCommonHttpRequestInfo("", false, false);
        HttpInfo info = new HttpInfo.Builder()
                .method(HttpInfo.HttpMethod.POST)
                .url(NetUrls.sTwitterLoginUrl)
                .useBgp(true)
                .addHead(requestInfo.getHeaders())
                .param(requestInfo.getParams())
                .param("twitter_oauth_token", oAuthToken)
                .param("oauth_verifier", oAuthVerifier)
                .build();

        //游客绑定
        if (sTwitterLoginType == 5) {
            info.getParam().put("tmp_user_name", getUserInfo().username);
            info.getHeads().put("Authorization", "OAuth " + getUserInfo().access_token);
            info.getParam().put("bind_tmp_user", "yes");
        }

        //登录信息
        mLoginTag = new LoginTag();
        mLoginTag.loginType = sTwitterLoginType;
        HttpHelper.createWithTimeout(5).executeAsync(info, new DefaultLoginResultHandler(sTwitterLoginType, info));
    }

    public void huaWeiClientLogin(final Activity activity) {
        ReportManager.getInstance().ydLoginEventLog(activity, "event_thirdlogin_hw_start", "");
        HuaWeiEntry.getInstance().login(activity, new PayCallback() {
            @Override
            public void onCallback(int status, String msg, PayResult result) {
                // The loading dialog is closed for every status, because each branch below either
                // starts a new login or ends the flow.
                LoadingDialogUtil.dismiss(activity);
                // Status 0 is success, 1 is failure with a message, and any other value is a user
                // cancel. A success without a non-empty token does nothing.
                if (status == 0) {
                    if (result != null && !Ut.isStringEmpty(result.get("huaWeiToken"))) {
                        String token = result.get("huaWeiToken");
                        huaWeiLogin(token);
                    }
                } else if (status == 1) {
                    ReportManager.getInstance().ydLoginEventLog(activity, "event_thirdlogin_hw_fail", ReportManager.getKV("msg", msg));
                    Ut.toastMsg(activity, msg);
                } else {
                    ReportManager.getInstance().ydLoginEventLog(activity, "event_thirdlogin_hw_cancel", "");
                }
            }
        });
    }

    /**
     * Sends the Huawei authorization code to the server. It does nothing while another login is
     * still loading.
     */
    public void huaWeiLogin(String huaweiToken) {
        // Checks layoutAll for null first, because the Huawei callback can arrive before the
        // loading view's layout exists.
        if (mViewLoading != null
                && mViewLoading.layoutAll != null
                && mViewLoading.layoutAll.getVisibility() == View.VISIBLE) {
            return;
        }

        showLoading(mContext, BaseLanguageUtils.getValue("\u767b\u5165\u4e2d..."));

        CommonRequestInfo requestInfo = mAppInfo.getCommonHttpRequestInfo("", false, false);
        //生成HttpInfo
        HttpInfo info = new HttpInfo.Builder()
                .method(HttpInfo.HttpMethod.POST)
                .url(NetUrls.sHuaweiLoginUrl)
                .useBgp(true)
                .addHead(requestInfo.getHeaders())
                .param(requestInfo.getParams())
                .param("authorizationCode", huaweiToken)
                .build();
        // Binding happens only when the shared Huawei type field holds 5. It starts at 14, so this
        // branch runs only if other code reassigns that public field.
        if (sHuaWeiLoginType == 5) {
            info.getParam().put("tmp_user_name", getUserInfo().username);
            info.getHeads().put("Authorization", "OAuth " + getUserInfo().access_token);
            info.getParam().put("bind_tmp_user", "yes");
        }

        //登录信息
        mLoginTag = new LoginTag();
        mLoginTag.loginType = sHuaWeiLoginType;

        //发送httpRequest
        HttpHelper.createWithTimeout(5).executeAsync(info, new DefaultLoginResultHandler(sHuaWeiLoginType, info));
    }

    public void updateCurrentView(View view) {
    }

    /**
     * The background is resized to the new view's size and centred. The view is added only once,
     * and only when the dialog layout exists.
     */
    protected void addViewToDialog(View view) {
        if (mLayoutBackGround != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLayoutBackGround.getLayoutParams();
            params.gravity = Gravity.CENTER;
            // This reads the view's own layout params, so the view must already have them set.
            params.width = view.getLayoutParams().width;
            params.height = view.getLayoutParams().height;
            mLayoutBackGround.setLayoutParams(params);
        }
        if (!hasAddView(view) && mLayoutDialog != null) {
            mLayoutDialog.addView(view);
        }
    }

    public void showRequestConsentModeDialog(final Context context, final SsjjHaiWaiListener listener) {
        String region = Ut.getSystemLanguageRegion(context);
        Logger2.i("\u5f53\u524d\u9501\u5728\u56fd\u5bb6:" + region);
        final String countryLog = "country:" + region;
        // The flag is set before the dialog shows, so the prompt counts as shown even if the user
        // never answers.
        AppInfo.getInstance().setHasShowGoogleConsentModeInInit(true);
        FNSDKUtils.logFNCustomLogEvent(context, "sdk login", "hw_sdk_show_cs_mode", countryLog);
        // The context is cast to Activity, so callers must pass an Activity here.
        Dialog dialog = CustomDialogUtil.createCustomDialog(CustomDialogUtil.TYPE.TYPE_ONE, (Activity) context,
                BaseLanguageUtils.getValue("\u63d0\u793a"),
                BaseLanguageUtils.getValue("\u8acb\u5141\u8a31\u7372\u53d6\u60a8\u7684\u5ee3\u544a\u8ffd\u8de1\u8cc7\u8a0a\uff0c\u4ee5\u5e6b\u52a9\u66f4\u597d\u7684\u5167\u5bb9\u63a8\u85a6\uff0c\u8a72\u8a31\u53ef\u6b0a\u50c5\u7528\u65bc\u6a19\u8b58\u8a2d\u5099\u4e26\u4fdd\u969c\u670d\u52d9\u5b89\u5168\u8207\u63d0\u5347\u700f\u89bd\u9ad4\u9a57"),
                BaseLanguageUtils.getValue("\u540c\u610f"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both buttons mark consent as answered. Only the listener code tells them
                        // apart: 0 means agree and 1 means refuse.
                        ThirdSdkConfig.setConsentModeAnswered(true);
                        FNSDKUtils.logFNCustomLogEvent(context, "sdk login", "hw_sdk_agree_cs_mode", countryLog);
                        if (listener != null) {
                            listener.onCallback(0, "\u70b9\u51fb\u540c\u610f", new SsjjHaiWaiParams());
                        }
                    }
                }, BaseLanguageUtils.getValue("\u62d2\u7d55"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ThirdSdkConfig.setConsentModeAnswered(true);
                        FNSDKUtils.logFNCustomLogEvent(context, "sdk login", "hw_sdk_disagree_cs_mode", countryLog);
                        if (listener != null) {
                            listener.onCallback(1, "\u70b9\u51fb\u4e0d\u540c\u610f", new SsjjHaiWaiParams());
                        }
                    }
                });
        // The dialog cannot be cancelled, so the user must pick one button and the listener always
        // gets a result.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Maps a login type to its failure report code. For example, the Google type 9 gives 203011.
     * An unknown type gives 0.
     */
    private int createLoginFailedCode(int type) {
        // The types are compared in this order. If two type fields ever hold the same value, the
        // first match wins.
        if (type == sSsjjLoginType) {
            return 103006;
        } else if (type == sHuaWeiLoginType) {
            return 203020;
        } else if (type == sGLoginType) {
            return 203011;
        } else if (type == sFBLoginType) {
            return 203014;
        } else if (type == sVKLoginType) {
            return 203017;
        } else if (type == sTwitterLoginType) {
            return 203024;
        } else if (type == sIosLoginType) {
            return 203022;
        }
        return 0;
    }

    /**
     * Maps a login type to its API exception report code. Each code is the failure code plus
     * 100000 plus one. For example, VK gives 203017 and 303018. An unknown type gives 0.
     */
    private int createLoginApiExceptionCode(int type) {
        if (type == sSsjjLoginType) {
            return 303007;
        } else if (type == sHuaWeiLoginType) {
            return 303021;
        } else if (type == sGLoginType) {
            return 303012;
        } else if (type == sFBLoginType) {
            return 303015;
        } else if (type == sVKLoginType) {
            return 303018;
        } else if (type == sTwitterLoginType) {
            return 303025;
        } else if (type == sIosLoginType) {
            return 303023;
        }
        return 0;
    }

    // ------------------------------------- 提示框 -------------------------------------
    private void showMsg(String msg) {
        // An empty message falls back to a generic failure text, so the dialog is never blank.
        if (Ut.isStringEmpty(msg)) {
            msg = BaseLanguageUtils.getValue("\u64cd\u4f5c\u5931\u6557\uff01");
        }
        Dialog dialog = CustomDialogUtil.createCustomDialog(CustomDialogUtil.TYPE.TYPE_ONE, (Activity) mContext,
                BaseLanguageUtils.getValue("\u63d0\u793a"),
                msg,
                BaseLanguageUtils.getValue("\u5ba2\u670d"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SdkManager.getInstance().openCustomerServices(mContext,
                                AppInfo.getInstance().getServerId(),
                                AppInfo.getInstance().getRoleId(),
                                "");
                    }
                }, BaseLanguageUtils.getValue("\u95dc\u9589"), null);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showReplenishDialog(final Context context, String msg) {
        if (Ut.isStringEmpty(msg)) {
            msg = BaseLanguageUtils.getValue("\u64cd\u4f5c\u5931\u6557\uff01");
        }
        // Whether a custom service URL exists is decided when the dialog is built. A URL set later
        // does not change the first button.
        final boolean hasCustomUrl = !Ut.isStringEmpty(ConfigManager.getInstance().getCustomServiceUrl());
        Dialog dialog = CustomDialogUtil.createCustomDialog(CustomDialogUtil.TYPE.TYPE_ONE, (Activity) mContext,
                BaseLanguageUtils.getValue("\u63d0\u793a"),
                msg,
                BaseLanguageUtils.getValue("\u81ea\u52a9\u88dc\u6b3e"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (hasCustomUrl) {  //自定义客服
                            Ut.openBrowser(context, ConfigManager.getInstance().getCustomServiceUrl());
                        } else {
                            SdkManager.getInstance().openCustomerServices(context,
                                    AppInfo.getInstance().getServerId(),
                                    AppInfo.getInstance().getRoleId()
                                    ,
                                    "");
                        }
                    }
                }, BaseLanguageUtils.getValue("\u5ba2\u6236\u670d\u52d9\u4e2d\u5fc3"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SdkManager.getInstance().openCustomerServices(context,
                                AppInfo.getInstance().getServerId(),
                                AppInfo.getInstance().getRoleId()
                                ,
                                "");
                    }
                });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Any exception is swallowed, so a missing icon or context can never break the login flow over
     * a welcome toast.
     */
    protected void showAccountWelBackToast(String username) {
        try {
            if (WelvarenLocalConfig.sShowWelBackToast) {
                Drawable drawable = BaseResourceUtils.getDrawableWithNoCache(getIconNameByUserName(username));
                // When no icon for the account type is found, a text-only toast is shown instead.
                if(drawable != null){
                    // Scales the icon to 15dp square. For example, at density 2.0 it becomes 30 by
                    // 30 pixels.
                    drawable.setBounds(0, 0, DensityUtil.dp2px(mContext.getApplicationContext(), 15f),
                            DensityUtil.dp2px(mContext.getApplicationContext(), 15f));
                    Ut.toastPicRoundRectMsg(mContext.getApplicationContext(),
                            username + "," + BaseLanguageUtils.getValue("\u6b61\u8fce\u56de\u4f86"),
                            drawable);
                }else {
                    Ut.toastCenterRoundRectMsg(mContext.getApplicationContext(),
                            username + "," + BaseLanguageUtils.getValue("\u6b61\u8fce\u56de\u4f86"));
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Picks the toast icon from the account suffix in the name. The first match wins, and a name
     * with no known suffix gets the mail icon.
     */
    private String getIconNameByUserName(String username) {
        String defaultText = "icon_mail.png";
        if (username.contains("@google")) {
            return "icon_google.png";
        } else if (username.contains("@facebook")) {
            return "icon_facebook_small.png";
        } else if (username.contains("@apple")) {
            return "icon_apple_small.png";
        } else if (username.contains("@twitter")) {
            return "icon_twitter.png";
        } else if (username.contains("@vk")) {
            return "icon_vk.png";
        } else if (username.contains("@huawei")) {
            return "icon_hw.png";
        } else if (username.contains("@tmp")) {
            return "icon_guest.png";
        }
        return defaultText;
    }

    private void logoutThirdAccountByUserName(String username) {
        if (username.contains("@google")) {
            GoogleEntry.getInstance().logout();
        } else if (username.contains("@fb")) {
            FacebookEntry.getInstance().logout();
        } else if (username.contains("@vk")) {
            VkEntry.getInstance().logout();
        }
    }

    /**
     * Only the Google, Facebook and VK types have a third-party session to end here. Other types
     * do nothing.
     */
    private void logoutThirdAccountByLoginType(int loginType) {
        if (loginType == sGLoginType) {
            GoogleEntry.getInstance().logout();
        } else if (loginType == sFBLoginType) {
            FacebookEntry.getInstance().logout();
        } else if (loginType == sVKLoginType) {
            VkEntry.getInstance().logout();
        }
    }

    /**
     * Reports taps less than 1000 ms after the last accepted tap. Only accepted taps update the
     * timestamp, so steady fast tapping cannot keep pushing the window forward.
     */
    private static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        long timeD = time - sLastClickTime;
        // A zero or negative gap, as on the first call when the stored time is 0 and the clock is
        // small, counts as a normal tap.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        sLastClickTime = time;
        return false;
    }
}
