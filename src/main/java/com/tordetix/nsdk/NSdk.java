/*
 * Acts as the single process-wide entry point a game calls: it checks arguments, keeps the
 * caller's listeners, forwards Activity lifecycle calls to ActivityDelegate, and hands login, pay,
 * account switch, exit and anti-addiction work to the channel ChannelApi held in sdkComponent.
 * Startup runs in a fixed order. init builds the privacy dialog, loads config and posts the
 * privacy request. The policy reply and the versions stored in the "versionfile" preferences then
 * decide whether the dialog shows. The privacy flow leads to sdkInit, and onInitCallback sets
 * initialized. Channel results come back through the on...Callback methods, which log and report
 * before relaying to the stored listeners. Server requests are signed with MD5 over fields joined
 * by pipes and ending with the app key.
 */
package com.tordetix.nsdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.LocaleList;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.tordetix.net.HttpClientUtil;
import com.tordetix.nsdk.bean.NSAntiAddictRet;
import com.tordetix.nsdk.bean.NSAppInfo;
import com.tordetix.nsdk.bean.NSLogBean;
import com.tordetix.nsdk.bean.NSLoginResult;
import com.tordetix.nsdk.bean.NSPayInfo;
import com.tordetix.nsdk.bean.NSRoleInfo;
import com.tordetix.nsdk.channel.ApplicationLifecycleListener;
import com.tordetix.nsdk.channel.ChannelApi;
import com.tordetix.nsdk.channel.ChannelExtComponent;
import com.tordetix.nsdk.exception.NSdkException;
import com.tordetix.nsdk.loading.LoadingDialog;
import com.tordetix.nsdk.manage.NSSystemManager;
import com.tordetix.nsdk.privacy.AgreeSpan;
import com.tordetix.nsdk.privacy.PolicyBean;
import com.tordetix.nsdk.privacy.PrivacyBean;
import com.tordetix.nsdk.privacy.PrivacyDialog;
import com.tordetix.nsdk.privacy.WebViewDialog;
import com.tordetix.nsdk.tool.CommonEventDispatcher;
import com.tordetix.nsdk.tool.CommonUtils;
import com.tordetix.nsdk.tool.EventReporter;
import com.tordetix.nsdk.tool.ImeiPrefsStore;
import com.tordetix.nsdk.tool.LauncherChannel;
import com.tordetix.nsdk.tool.Md5Util;
import com.tordetix.nsdk.tool.NSdkLogger;
import com.tordetix.nsdk.tool.NSdkTools;
import com.tordetix.nsdk.tool.ReportBuilder;
import com.tordetix.nsdk.tool.SdkContext;
import com.tordetix.nsdk.tool.SignParamBuilder;
import com.tordetix.nsdk.tool.StepTrackApi;
import com.tordetix.nsdk.tool.UserInfoHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields without private are read and written by the helper classes (InitListener, PolicyCallback,
 * the Runnables and the response handlers), which receive this instance in their constructors, so
 * all of them share this one state.
 */
public final class NSdk {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static NSdk instance;
    private SharedPreferences.Editor versionEditor;
    SharedPreferences.Editor privacyEditor;
    /**
     * Compared with the "version" entry of versionfile in getPriciesVersion, so it must be
     * non-null before that method runs.
     */
    String policyVersion;
    private String localVersion;
    PrivacyBean privacyBean;
    private SpannableString policyText;
    private SharedPreferences versionPrefs;
    private String versionItem;
    private String newVersion;
    /**
     * Raw policy text in which getPoliciesList replaces each policy code with its display name; it
     * must already hold the text when that method starts.
     */
    String content;
    private String versionStats;
    NSdkAssistant assistant;
    public Activity antiActivity;
    Context mContext;
    Activity currentActivity;
    /**
     * Records which step of the pick, crop and upload image chain onCommonEventCallback is waiting
     * for; commonEvent sets it and the callback advances it.
     */
    private CommonEvent pendingEvent;
    Activity loginActivity;
    private PermissionsChecker permissionsChecker;
    PrivacyDialog privacyDialog;
    CodeVerifyDialog appConfig;
    private boolean initialized = false;
    /**
     * Debounce flag for login and account switch. It is set when a task is posted and cleared by
     * onStart, onResume, the login and switch callbacks, and the one-second reset tasks.
     */
    boolean actionInProgress = false;
    ActivityDelegate activityDelegate = null;
    ChannelApi sdkComponent = null;
    private ChannelExtComponent extComponent = null;
    SdkConfig sdkConfig = null;
    /**
     * Each listener is overwritten by the latest call that supplies one, and the callbacks relay
     * to whichever listener is stored at that moment.
     */
    private NSdkListener<String> initListener = null;
    NSdkListener<HashMap> commonEventListener = null;
    NSdkListener<NSLoginResult> loginCallback = null;
    private NSdkListener<String> payListener = null;
    private NSdkListener<String> accountSwitchListener = null;
    private NSdkListener<Void> exitListener = null;
    NSdkLogger logger = null;
    PluginManager componentFactory = null;
    Bundle launchBundle = null;
    /**
     * The same map object the caller passed to commonEvent. The image chain writes imagePath,
     * outputPath, imageId and resourceUrl into it, so the caller's map changes as the chain runs.
     */
    private HashMap<String, Object> eventParams = null;
    NSdkListener<String> directoryListener = null;
    ApplicationLifecycleListener appProxy = null;

    /**
     * permissionStatus only checks the first two entries.
     */
    private final String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * Replaced by the list from privacyBean.getPolicies() on every getPoliciesList call.
     */
    List<PolicyBean> PrivacyBeanList = new ArrayList<>();

    /**
     * Binds the four shared singletons once; every other method assumes these fields are non-null.
     */
    private NSdk() {
        logger = NSdkLogger.getInstance();
        sdkConfig = SdkConfig.getInstance();
        componentFactory = PluginManager.getInstance();
        activityDelegate = ActivityDelegate.getInstance();
    }

    /**
     * Writes the printStackTrace output into a byte buffer and decodes it with the platform
     * default charset, giving the full trace as one String.
     */
    public static String getExceptionStack(Exception e){
        ByteArrayOutputStream baos =new ByteArrayOutputStream();
        PrintStream ps =new PrintStream(baos);
        e.printStackTrace(ps);
        String exception=baos.toString();
        return exception;
    }

    // 公告请求签名
    private String NoticeSign(Activity activity) {
        // Builds the notice fields as a query string, appends "||" and the app key, and returns
        // the MD5 of the whole. The append order fixes the signed text. keyStart marks where the
        // key begins, so only the part before it is logged.
        StringBuilder sb = new StringBuilder(512);
        sb.append("gameId=");
        sb.append(C.appinfo.appId);
        sb.append("&channelId=");
        sb.append(sdkConfig.channelId);
        sb.append("&subChannel=");
        sb.append(sdkConfig.subChannelId);
        sb.append("&packageName=");
        sb.append(activity.getPackageName());
        sb.append("&versionCode=");
        sb.append(NSdkTools.getVerCode(activity));
        sb.append("&versionName=");
        sb.append(NSdkTools.getVerName(activity));
        sb.append("&imei=");
        sb.append(NSdkTools.getDeviceImei(activity));
        sb.append("||");
        int keyStart = sb.length();
        sb.append(C.appinfo.appKey);
        logger.infoRouted("NoticeSign==" + sb.substring(0, keyStart));
        return Md5Util.md5Bytes(sb.toString().getBytes());
    }

    // NSdk初始化
    private void sdkInit(final Activity activity) {
        // The channel-init step is tracked before the initialized check, so a repeated call is
        // still recorded.
        StepTrackApi.channelInit(activity);
        CommonUtils.info("开始初始化sdk");
        // A repeat call answers the init listener with code 10 at once and does not reload config.
        if (initialized) {
            initListener.callback(10, "初始化成功");
            CommonUtils.warn("sdkInit：请不要重复初始化");
            return;
        }
        // The IP is cached in C.deviceIp here so that getExt can include it in later login, reload
        // and verification requests.
        C.deviceIp = NSdkTools.getDeviceIP(activity);
        try {

            logger.infoRouted("sdkInit====="+C.appinfo.appId);
            // Callbacks are registered before sdkConfig.init so that InitListener receives the
            // loading result. Success is reported later through onInitCallback, not from this
            // method.
            sdkConfig.setCallbacks(sdkComponent, activityDelegate, new InitListener(this, activity));
            sdkConfig.init(activity);
        } catch (Exception e) {
            // On a loading failure the listener gets code 11 and the exception is reported.
            // initialized stays false, so a later init can try again.
            initialized = false;
            logger.warnWithThrowable("加载配置文件异常：", e);
            initListener.callback(11, "初始化失败");
            EventReporter.reportException(activity, e);
        }
    }

    /**
     * Entry point reached after the privacy step; it goes straight to sdkInit without checking any
     * permission.
     */
    final void checkPermissionTag(final Activity activity) {
        sdkInit(activity);
    }

    final void doNsdkLogin(final int code, final NSLoginResult result, final SDKState state) {
        HashMap<String, String> map = new HashMap<>();
        // A null result counts as a failed login. It is tracked with result "2", and loginCallback
        // still gets code 21 with a failure NSLoginResult, so the caller is answered.
        if (result == null) {
            map.put("result", "2");
            map.put("detail", "result == null");
            StepTrackApi.nsdkLoginFail(currentActivity, map);
            logger.warnOnly("doNsdkLogin failed:NSLoginResult can not be null ");
            NSLoginResult loginFail = new NSLoginResult(null, null, null, "登陆失败", false);
            loginCallback.callback(21, loginFail);
            return;
        }
        logger.infoRouted("Nsdk logined callback thread is :" + Thread.currentThread().getName());
        HashMap<String, Object> params = new HashMap<>();
        // The signed text is appId|channel|uid|sid|sdkVersion|appKey, hashed with MD5. For
        // example, appId 100 and channel "7@0@5" give text that starts "100|7@0@5|". The same
        // channel and version strings are also sent as plain fields.
        StringBuilder sb = new StringBuilder(512);
        sb.append(C.appinfo.appId);
        sb.append("|");
        sb.append(getChannel());
        sb.append("|");
        sb.append(result.uid);
        sb.append("|");
        sb.append(result.sid);
        sb.append("|");
        sb.append(getSdkVersion());
        sb.append("|");
        sb.append(C.appinfo.appKey);
        String sign = Md5Util.md5Bytes(sb.toString().getBytes());
        params.put("gameId", C.appinfo.appId);
        params.put("userId", result.uid);
        params.put("channel", getChannel());
        params.put("sid", result.sid);
        params.put("ext", getExt(currentActivity));
        params.put("version", getSdkVersion());
        params.put("sign", sign);
        // The reply goes to LoginResponseHandler together with the tracking map and the channel
        // result. The code and state arguments are not sent.
        HttpClientUtil.postJson(C.getNSAccountLogin(), params, new LoginResponseHandler(this, map, result));
    }

    /**
     * Decides whether the privacy dialog has to appear, from the stored "version" and "stats"
     * entries compared against policyVersion.
     */
    final void getPriciesVersion(Context context) {
        versionPrefs = context.getSharedPreferences("versionfile", Context.MODE_PRIVATE);
        localVersion = versionPrefs.getString("version", "");
        versionStats = versionPrefs.getString("stats", "");

        versionEditor = context.getSharedPreferences("versionfile", Context.MODE_PRIVATE).edit();
        // Returns early while the dialog is already showing, so repeated replies don't open it
        // twice.
        if (privacyDialog.isShowing()) {
            return;
        }
        // Example: stored version "3", policyVersion "3" and stats "0" go straight to
        // checkPermissionTag. Any stats value other than "0" shows the dialog again.
        if (policyVersion.equals(localVersion)) {
            if (!versionStats.equals("0")) {
                privacyDialog.show();
            } else {
                checkPermissionTag(currentActivity);
            }
        } else {
            // A changed version clears stats with commit, which writes synchronously, and then
            // shows the dialog so the new policy has to be accepted.
            versionEditor.putString("stats", "").commit();
            privacyDialog.show();
        }
    }

    /**
     * Requests the privacy policy data. The reply is handled by PrivacyPolicyCallback, which gets
     * this instance.
     */
    final void initPricay(final Context context) {
        CommonUtils.info("initPricay: 隐私弹窗初始化");
        NSdkLogger.getInstance().infoRouted("隐私弹窗初始化");
        privacyBean = new PrivacyBean();
        HashMap<String, Object> params = new HashMap<>();
        // The channel is channelId@subChannelId@appid read from config, the same form getChannel
        // builds when no channel extension overrides it.
        StringBuilder channel = new StringBuilder();
        channel.append(SdkConfig.getInstance().channelId);
        channel.append("@");
        channel.append(SdkConfig.getInstance().subChannelId);
        channel.append("@");
        channel.append(SdkConfig.getInstance().params.get("appid"));
        // The signed text is appId|channel|sdkVersion|appKey. ext is sent but is not part of the
        // signature.
        StringBuilder sb = new StringBuilder(512);
        sb.append(C.appinfo.appId);
        sb.append("|");
        sb.append(channel);
        sb.append("|");
        sb.append(getSdkVersion());
        sb.append("|");
        sb.append(C.appinfo.appKey);
        String sign = Md5Util.md5Bytes(sb.toString().getBytes());
        params.put("channel", channel.toString());
        params.put("version", getSdkVersion());
        params.put("ext", C.appinfo.ext);
        params.put("gameId", C.appinfo.appId);
        params.put("sign", sign);
        HttpClientUtil.postJson(C.getDataPrivacy(), params, new PrivacyPolicyCallback(this));

    }

    final void getPoliciesList() {
        if (!PrivacyBeanList.isEmpty() && PrivacyBeanList != null) {
            NSdkLogger.getInstance().infoRouted("PrivacyBeanList is not null and object is not null");
            PrivacyBeanList.clear();
        }
        // From here on, PrivacyBeanList is the list privacyBean returns, so privacyBean must
        // already be filled by the policy reply.
        PrivacyBeanList = privacyBean.getPolicies();
        // First pass: replaces each policy code in content with its name. If the version stored
        // under the policy id differs from the policy's version, the name gets the suffix "new"
        // and stats is cleared so the dialog isn't skipped next time.
        for (int i = 0; i < PrivacyBeanList.size(); i++) {
            PolicyBean policy = PrivacyBeanList.get(i);
            versionPrefs = mContext.getSharedPreferences("versionfile", Context.MODE_PRIVATE);
            versionItem = versionPrefs.getString(String.valueOf(policy.getId()), "");
            versionEditor = mContext.getSharedPreferences("versionfile", Context.MODE_PRIVATE).edit();

            if (!versionItem.equals(policy.getVersion())) {
                newVersion = "new";
                String policyName = policy.getName() + newVersion;// 添加上标用于区分新旧版本
                // replace swaps every occurrence of the code, so a policy name can appear several
                // times in the text.
                content = content.replace(policy.getCode(), policyName);
                versionEditor.putString("stats", "").commit();
            } else {
                String policyName = policy.getName();
                content = content.replace(policy.getCode(), policyName);
            }
            // The SpannableString is rebuilt on each pass; only the one made after the last
            // substitution is used below.
            policyText = new SpannableString(content);
        }
        // Second pass: gives the first and the last occurrence of each name a blue color and a
        // clickable AgreeSpan. When a name occurs only once, both pairs cover the same range.
        for (int i = 0; i < PrivacyBeanList.size(); i++) {
            PolicyBean policy = PrivacyBeanList.get(i);

            // Example: content "Read A and A" with the name "A" gives startIndex 5, endIndex 6,
            // endStartIndex 11 and lastIndex 12.
            int startIndex = content.indexOf(policy.getName());// 起始索引
            int endIndex = startIndex + policy.getName().length();
            int endStartIndex = content.lastIndexOf(policy.getName());// 结束索引开始位置
            int lastIndex = endStartIndex + policy.getName().length(); // 结束索引
            //协议描述
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#508ADA"));
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#508ADA"));
            // Both AgreeSpans link the same url, id and version, but the first occurrence runs
            // PrivacyConfirmAction and the last runs PrivacyRetryAction. mContext has to be the
            // Activity that init stored.
            AgreeSpan agree1 = new AgreeSpan((Activity) mContext, policy.getName(), policy.getUrl(),
                    String.valueOf(policy.getId()), policy.getVersion(), new PrivacyConfirmAction(this));
            AgreeSpan agree2 = new AgreeSpan((Activity) mContext, policy.getName(), policy.getUrl(),
                    String.valueOf(policy.getId()), policy.getVersion(), new PrivacyRetryAction(this));
            policyText.setSpan(colorSpan1, startIndex, endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            policyText.setSpan(agree1, startIndex, endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            policyText.setSpan(colorSpan2, endStartIndex, lastIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            policyText.setSpan(agree2, endStartIndex, lastIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // This repeats the first pass's test against the same preferences, so the red
            // superscript lands exactly on the names that got the "new" suffix.
            if (!versionPrefs.getString(String.valueOf(policy.getId()), "").equals(policy.getVersion())) {
                // The suffix comes right after the name. With endIndex 6 and newVersion "new", the
                // superscript covers 6 to 9. newVersion was already set by the first pass for any
                // policy that reaches this branch.
                int start1Index = endIndex; // 上标起始索引
                int end1Index = endIndex + newVersion.length(); // 上标结束索引
                int start2Index = lastIndex;
                int end2Index = lastIndex + newVersion.length();
                // 上标
                policyText.setSpan(new SuperscriptSpan(), start1Index, end1Index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // 字体大小
                policyText.setSpan(new AbsoluteSizeSpan(6, true), start1Index, end1Index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // 字体颜色
                policyText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), start1Index, end1Index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                policyText.setSpan(new SuperscriptSpan(), start2Index, end2Index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                policyText.setSpan(new AbsoluteSizeSpan(6, true), start2Index, end2Index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                policyText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), start2Index, end2Index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        // The text is handed to the dialog only after every span is attached.
        privacyDialog.setContent(policyText);
    }

    /**
     * The signed text is appId|channelId|code|sdkVersion|appKey, hashed with MD5. It uses the bare
     * channelId, not getChannel's combined form, and only the part before the key is logged.
     */
    private String personalSign(String code) {
        StringBuilder sb = new StringBuilder();
        sb.append(C.appinfo.appId);
        sb.append("|");
        sb.append(sdkConfig.channelId);
        sb.append("|");
        sb.append(code);
        sb.append("|");
        sb.append(getSdkVersion());
        sb.append("|");
        int keyStart = sb.length();
        sb.append(C.appinfo.appKey);
        logger.infoRouted("persionSign" + sb.substring(0, keyStart));
        return Md5Util.md5Bytes(sb.toString().getBytes());
    }

    private void reportNSExecute(NSAntiAddictRet ret, long onlineTime) {
        HashMap<String, Object> params = new HashMap<>();
        // Only the record id and a fixed suffix from NSdkTools.asciiToString are signed and sent;
        // onlineTime is not used in the request.
        String signSource = ret.id + "|" + NSdkTools.asciiToString("73,123,118,93,75,78,128,58,92,129,84,132,124,115");
        params.put("id", ret.id);
        params.put("sign", Md5Util.md5Bytes(signSource.getBytes()));
        HttpClientUtil.postJson(C.getNSReportAntiAddictExexute(), params, new ReportExecuteCallback(this));
    }

    private void showNotice(int code, NSLoginResult result, SDKState state) {
        // The loading dialog shows before the request and is passed to NoticeCallback, which also
        // gets the pending login code, result and state so it can continue from where login left
        // off.
        LoadingDialog loadingDialog = new LoadingDialog(loginActivity);
        loadingDialog.setMessage("");
        loadingDialog.show();
        HashMap params = new HashMap<>();
        try {
            params.put("gameId", C.appinfo.appId);
            params.put("channelId", sdkConfig.channelId);
            params.put("subChannel", sdkConfig.subChannelId);
            params.put("packageName", loginActivity.getPackageName());
            params.put("versionCode", NSdkTools.getVerCode(loginActivity));
            params.put("versionName", NSdkTools.getVerName(loginActivity));
            params.put("imei", NSdkTools.getDeviceImei(loginActivity));
            params.put("sign", NoticeSign(loginActivity));
            logger.infoRouted("请求参数==" + params.toString());
        } catch (Exception e) {
            logger.warnWithThrowable("showNotice-->转换签名Json异常：", e);
            EventReporter.reportException(null, e);
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            return;
        }
        HttpClientUtil.postJson(C.getNSNotice(), params, new NoticeCallback(this, loadingDialog, code, result, state));
    }

    public static NSdk getInstance() {
        // The instance is created lazily on first use and the same one is returned afterwards.
        if (instance == null) {
            instance = new NSdk();
        }
        return instance;
    }

    public void newApplication(Application application) {
        // Loads an optional ApplicationLifecycleListener named by the NSdkAppProxyTordeTix
        // manifest meta-data, using reflection and its no-argument constructor. Failures are only
        // logged and leave appProxy null. Once appProxy is set it is never replaced.
        if (this.appProxy == null) {
            String appProxyCls = NSdkTools.getMetaData(application, "NSdkAppProxyTordeTix");
            if (!TextUtils.isEmpty(appProxyCls)) {
                try {
                    Class cls = Class.forName(appProxyCls);
                    this.appProxy = (ApplicationLifecycleListener) cls.newInstance();
                    this.appProxy.setSdkConfig(SdkConfig.getInstance().params);
                } catch (ClassNotFoundException e1) {
                    this.logger.info("The class named " + appProxyCls + " is not found:", e1);
                } catch (InstantiationException e2) {
                    this.logger.info(appProxyCls + "no such a constructor():", e2);
                } catch (Exception e3) {
                    this.logger.info("new application instance exception:", e3);
                }
            }
        }
    }

    ChannelExtComponent newNSExtComp() {
        // Needs sdkComponent to be set; it returns the channel's extension component, which may be
        // null.
        return sdkComponent.getNSExtComponent();
    }

    /**
     * 调用Activity onCreate时调用
     */
    public boolean lancherOnCreate(Activity activity) {
        boolean flag = true;
        try {
            // Config is loaded here because this can run before init. An NSdkException is only
            // printed, and the channel check then uses whatever channelId is loaded at that point.
            sdkConfig.init((Context) activity);

        } catch (NSdkException e) {
            e.printStackTrace();
        }
        // Only the launcher channel can return false from onCreate; for any other channel flag
        // stays true.
        if (LauncherChannel.CHANNEL_ID.equals(getChannelId())) {
            logger.infoRouted("lancherOnCreate is called");
            flag = LauncherChannel.onCreate(activity);
        }
        return flag;
    } 

    /**
     * 调用Activity onNewIntent时调用
     */
    public void lancherOnNewIntent(Activity activity, Intent intent) {
        try {
            // As in lancherOnCreate, config is loaded first so that getChannelId has a value to
            // compare.
            sdkConfig.init((Context) activity);
        } catch (NSdkException e) {
            e.printStackTrace();
        }
        if (LauncherChannel.CHANNEL_ID.equals(getChannelId())) {
            logger.infoRouted("lancherOnNewIntent is called");
            LauncherChannel.onNewIntent(activity, intent);
        }
    } 

    /**
     * 托管Activity.onAttachedToWindow生命周期
     */
    public void onAttachedToWindow(Activity activity) {
        logger.infoRouted("=====onAttachedToWindow=====");
        // These lifecycle methods only log and forward to ActivityDelegate, so the host Activity
        // has to call each one from its matching callback.
        activityDelegate.dispatchAttachedToWindow(activity);
    } 

    /**
     * 托管Activity.onBackPressed生命周期
     */
    @Deprecated
    public void onBackPressed(Activity activity) {
        logger.infoRouted("=====onBackPressed=====");
        // Still forwards, although the method is marked deprecated.
        activityDelegate.dispatchBackPressed(activity);
    } 

    /**
     * 托管Activity.onConfigurationChanged生命周期
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        logger.infoRouted("=====onConfigurationChanged=====");
        activityDelegate.dispatchConfigurationChanged(activity, newConfig);
    } 


    /**
     * 托管Activity.onNewIntent生命周期
     */
    public void onNewIntent(Activity activity, Intent intent) {
        logger.infoRouted("=====onNewIntent=====");
        activityDelegate.dispatchNewIntent(activity, intent);
    } 

    /**
     * 托管Activity.onDestroy生命周期
     */
    public void onDestroy(Activity activity) {
        logger.infoRouted("=====onDestroy=====");
        activityDelegate.dispatchDestroy(activity);
    } 

    /**
     * 托管Activity.onRestart生命周期
     */
    public void onRestart(Activity activity) {
        logger.infoRouted("=====onRestart=====");
        activityDelegate.dispatchRestart(activity);
    } 

    /**
     * 托管Activity.onPause生命周期
     */
    public void onPause(Activity activity) {
        logger.infoRouted("=====onPause=====");
        activityDelegate.dispatchPause(activity);
    }

    /**
     * 托管Activity.onRequestPermissionsResult生命周期
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults) {
        logger.infoRouted("=====onRequestPermissionsResult=====");
        activityDelegate.dispatchRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    } 


    /**
     * 托管Activity.onSaveInstanceState生命周期
     */
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        logger.infoRouted("=====onSaveInstanceState=====");
        activityDelegate.dispatchSaveInstanceState(activity, outState);
    } 

    /**
     * 托管Activity.onRestoreInstanceState生命周期
     */
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        logger.infoRouted("=====onRestoreInstanceState=====");
        activityDelegate.dispatchRestoreInstanceState(activity, savedInstanceState);
    } 


    /**
     * 托管Activity.onStart生命周期
     */
    public void onStart(Activity activity) {
        logger.infoRouted("=====onStart=====");
        // onStart and onResume clear actionInProgress, so a flag left set while another screen was
        // in front doesn't block the next login or switch.
        actionInProgress = false;
        activityDelegate.dispatchStart(activity);
    } 

    /**
     * 托管Activity.onResume生命周期
     */
    public void onResume(Activity activity) {
        logger.infoRouted("=====onResume=====");
        actionInProgress = false;
        activityDelegate.dispatchResume(activity);
    } 

    /**
     * 托管Activity.onStop生命周期
     */
    public void onStop(Activity activity) {
        logger.infoRouted("=====onStop=====");
        activityDelegate.dispatchStop(activity);
    } 

    /**
     * 托管Activity的onWindowFocusChanged生命周期
     */
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        logger.infoRouted("=====onWindowFocusChanged=====");
        activityDelegate.dispatchWindowFocusChanged(activity, hasFocus);
    } 

    /**
     * 托管Activity的onActivityResult生命周期
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode,
                                 Intent data) {
        logger.infoRouted("=====onActivityResult=====");
        // Request code 1111 restarts the app by starting its launch intent with CLEAR_TOP.
        if (requestCode == 1111) {
            logger.infoRouted("=====点击引导界面的设置按钮跳转返回,重启应用=====");
            Intent intent = activity.getPackageManager().
                    getLaunchIntentForPackage(activity.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
        // Request code 100 comes from PermissionsActivity. Init goes ahead whether permissions
        // were denied or granted; only a denial records the request time in ImeiPrefsStore.
        if (requestCode == 100 && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            sdkInit(activity);
            logger.infoRouted("=====拒绝权限=====");
            new ImeiPrefsStore(activity).setPermissionRequestTime(System.currentTimeMillis());
            permissionStatus(activity);
        } else if (requestCode == 100 && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            logger.infoRouted("=====授权权限=====");
            sdkInit(activity);
            permissionStatus(activity);
        }
        // Every result, including codes 100 and 1111, still reaches the delegate afterwards.
        activityDelegate.dispatchActivityResult(activity, requestCode, resultCode, data);
    } 

    private void permissionStatus(Activity activity) {
        try{
            // The phone-state and write-storage grants are reported as realtime events. The
            // NSdkException that reportEvent can throw is caught below, and permissionsChecker
            // must already be created by init.
            if(!permissionsChecker.lacksPermissions(permissions[0])){
                reportEvent(activity, permissions[0], NSLogType.PHONE_PERMISSIONS, true, 1);
            } else {
                reportEvent(activity, permissions[0], NSLogType.PHONE_PERMISSIONS, false, 1);
            }
            if(!permissionsChecker.lacksPermissions(permissions[1])){
                reportEvent(activity, permissions[1], NSLogType.PHONE_PERMISSIONS, true, 1);
            }else{
                reportEvent(activity, permissions[1], NSLogType.PHONE_PERMISSIONS, false, 1);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void accountSwitch(Activity activity) {
        logger.infoRouted("接入NSDK切换账号接口|accountSwitch");
        // Before init the switch request is dropped and no callback follows.
        if (!initialized) {
            logger.infoRouted("接入NSDK登录接口-未初始化。");
            return;
        }
        // At most one AccountSwitchTask is posted per debounce window. The reset below runs one
        // second later whether or not a task was posted.
        if (sdkComponent != null && !actionInProgress) {
            actionInProgress = true;
            activity.runOnUiThread(new AccountSwitchTask(this, activity));
        }
        // new Handler() binds to the calling thread's Looper, so this has to be called from a
        // thread that has one, such as the UI thread.
        new Handler().postDelayed(new ResetFlagTask(this), 1000L);
    }

    public void commonEvent(Activity activity, CommonEvent event, HashMap<String, Object> params,
                            NSdkListener<HashMap> listener) throws NSdkException {
        logger.infoRouted("调用通用接口" + event);
        if (activity == null) {
            throw new NSdkException("传入activity 参数为空");
        }
        currentActivity = activity;
        if (event == null) {
            throw new NSdkException("事件类型不能为空");
        }
        // SET_LANGUAGE_EVENT needs params with a languageType entry. It sets C.language, which
        // showToastByTranslate later sends as the translation target.
        if (event == CommonEvent.SET_LANGUAGE_EVENT) {
            C.language = params.get("languageType").toString();
        }
        // The event and params are kept so that onCommonEventCallback can continue multi-step
        // chains. A new call replaces both, and the listener too.
        pendingEvent = event;
        eventParams = params;
        logger.infoRouted("通用接口：" + params);
        this.commonEventListener = listener;
        CommonEventDispatcher.getInstance().dispatchCommonEvent(activity, event, params);
    }

    public void directoryPersonanl(Context context, String code, NSdkListener<String> listener) throws NSdkException {
        logger.infoRouted("directoryPersonanl");
        if (listener == null) {
            throw new NSdkException("回调侦听器为空");
        }
        this.directoryListener = listener;
        // Before init the listener is stored, but no request is sent and nothing is called back.
        if (initialized) {
            JSONObject object = new JSONObject();
            try {
                object.put("gameId", C.appinfo.appId);
                object.put("channel", sdkConfig.channelId);
                object.put("code", code);
                object.put("version", getSdkVersion());
                object.put("sign", personalSign(code));
            } catch (JSONException e) {
                e.printStackTrace();
                EventReporter.reportException(null, e);
            }
            // The request params mirror the signed fields, and personalSign is computed again for
            // them.
            HashMap<String, Object> params = new HashMap<>();
            params.put("gameId", C.appinfo.appId);
            params.put("channel", sdkConfig.channelId);
            params.put("code", code);
            params.put("version", getSdkVersion());
            params.put("sign", personalSign(code));
            HttpClientUtil.newRequestBuilder().setUrl(C.getDirectoryPersonal()).setParams(params)
                    .setCallback(new PolicyInfoCallback(this)).execute();
        }
    }

    public String getSdkVersion() {
        return C.sdkversion;
    }

    public String getAppId() {
        String appid;
        if (sdkConfig != null) {
            // After init, the extension's current app id takes priority; otherwise the config
            // appid is used. An empty string comes back only when sdkConfig is null.
            if (initialized && sdkComponent.getNSExtComponent() != null && sdkComponent.getNSExtComponent().getCurrentAppId() != null) {
                appid = sdkComponent.getNSExtComponent().getCurrentAppId();
            } else {
                appid = sdkConfig.params.get("appid");
            }
        } else {
            appid = "";
        }
        return appid;
    }

    public String getChannel() {
        if (sdkConfig != null) {
            // When the channel extension reports a current channel, that value is returned
            // unchanged, with no @ parts added.
            if (sdkComponent != null && sdkComponent.getNSExtComponent() != null
                    && sdkComponent.getNSExtComponent().getCurrentChannel() != null) {
                return sdkComponent.getNSExtComponent().getCurrentChannel();
            }
            // Otherwise the value is channelId@subChannelId@appId. For example, channelId 7,
            // subChannelId 0 and appid 5 give "7@0@5".
            StringBuilder sb = new StringBuilder();
            sb.append(sdkConfig.channelId);
            sb.append("@");
            sb.append(sdkConfig.subChannelId);
            sb.append("@");
            // The extension's app id is used only after init; before that the config appid fills
            // the last part.
            if (initialized) {
                if (sdkComponent != null && sdkComponent.getNSExtComponent() != null
                        && sdkComponent.getNSExtComponent().getCurrentAppId() != null) {
                    return sb.append(sdkComponent.getNSExtComponent().getCurrentAppId()).toString();
                }
            }
            return sb.append(sdkConfig.params.get("appid")).toString();
        }
        return "";
    }

    public String getSubChannelId() {
        String subChannelId = "";
        if (sdkConfig != null) {
            subChannelId = sdkConfig.subChannelId;
        }
        return subChannelId;
    }

    public String getChannelId() {
        String channelId = "";
        if (sdkConfig != null) {
            channelId = sdkConfig.channelId;
        }
        return channelId;
    }

    public String getExt(Activity activity) {
        // Five device fields joined by pipes: the IP last cached by sdkInit, IMEI, MAC, model and
        // OS version. The order fixes the format the server receives as ext.
        return C.deviceIp + "|" + NSdkTools.getDeviceImei(activity) + "|" + NSdkTools.getMacAddress(activity) + "|"
                + NSdkTools.getSystemModel() + "|" + NSdkTools.getSystemVersion();
    }

    public Map<String, String> getLanguage(Activity activity) {
        if (activity == null) {
            return new HashMap<>();
        }
        Locale locale;
        // API 24 and above read the first entry of the user's locale list; older versions use the
        // default locale.
        if (Build.VERSION.SDK_INT >= 24) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        String language = locale.getLanguage();
        String script = locale.getScript();
        String country = locale.getCountry();
        HashMap<String, String> result = new HashMap<>();
        // 粤语按中文处理
        result.put("language", "yue".equals(language) ? "zh" : language);
        result.put("script", script);
        result.put("region", country);
        return result;
    }

    public void init(Activity activity, Bundle bundle, NSAppInfo appinfo, NSdkListener<String> listener) throws NSdkException {
        CommonUtils.info(new StringBuilder("init >> appinfo： ")
                .append(appinfo != null ? appinfo.toString() : "").toString());
        StepTrackApi.nsdkInit(activity);
        SdkContext.init(activity);
        // The context, current activity and bundle are stored before the null checks run.
        this.mContext = activity;
        currentActivity = activity;
        launchBundle = bundle;
        if (activity == null) {
            EventReporter.reportParamException(null, "初始化参数异常", "传入activity 参数为空");
            throw new NSdkException("传入activity 参数为空");
        }
        if (appinfo == null) {
            EventReporter.reportParamException(null, "初始化参数异常", "配置信息为空");
            throw new NSdkException("配置信息为空");
        }
        if (listener == null) {
            EventReporter.reportParamException(null, "初始化参数异常", "回调侦听器为空");
            throw new NSdkException("回调侦听器为空");
        }
        initListener = listener;
        // A second init after success answers code 10 and skips building the dialog and loading
        // config.
        if (initialized) {
            listener.callback(10, "初始化成功");
            return;
        }
        (privacyDialog = new PrivacyDialog(this.mContext)).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        privacyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        privacyDialog.getWindow().setGravity(Gravity.TOP);
        drawable.setColor(Color.parseColor("#00000000"));
        privacyDialog.getWindow().setBackgroundDrawable(drawable);
        // C.appinfo must be set before initPricay and the signing helpers read appId and appKey
        // from it.
        C.appinfo = appinfo;
        permissionsChecker = new PermissionsChecker(activity);
        NSdkApplication application = NSdkApplication.getInstance();
        // Registers the activity with NSdkApplication only if it isn't already listed.
        if (!application.isExitList(activity)) {
            application.addActivity(activity);
        }
        privacyDialog.setCallback(new PolicyCallback(this));
        // Config loads before the privacy request because initPricay reads channelId, subChannelId
        // and appid from it. sdkInit runs later, from the privacy flow.
        sdkConfig.init((Context) activity);
        initPricay(this.mContext);
    }

    public void init(Activity activity, NSAppInfo info, NSdkListener<String> listener) throws NSdkException {
        // Same as the four-argument init, with no launch bundle.
        init(activity, null, info, listener);
    }

    @Deprecated
    public void logout(Activity activity) {
        logger.infoRouted("准备退出|logout");
        // Does nothing until a channel component exists.
        if (sdkComponent != null) {
            sdkComponent.logout(activity);
        }
    }

    /* 提交游戏信息 */
    public void submitGameInfo(Activity activity, NSRoleInfo roleInfo) {

        // roleInfo must be non-null, because it is logged before the uid check.
        logger.infoRouted("提交游戏信息:" + roleInfo.toJson() + "|submitGameInfo");
        if (TextUtils.isEmpty(roleInfo.uid)) {
            logger.infoRouted("uid传值不能为空");
            return;
        }
        String uid = roleInfo.uid;

        // 去掉uid中第一个下划线及其之前的前缀
        int indexOf = uid.indexOf("_");
        // Example: "12_abc" becomes "abc" and "a_b_c" becomes "b_c". The caller's roleInfo object
        // itself is changed.
        if (indexOf >= 0) {
            roleInfo.uid = uid.substring(indexOf + 1);
        }
        UserInfoHolder.getInstance().updateRoleInfo(roleInfo);

        ReportBuilder.submitRoleInfo(activity, roleInfo);

        // sdkComponent must be set here. The extension may be null, in which case only the local
        // holder and the report are updated.
        ChannelExtComponent nsExtComponent = sdkComponent.getNSExtComponent();
        extComponent = nsExtComponent;
        if (extComponent != null) {
            extComponent.submitLoginGameRole(activity, roleInfo);
        }

    }

    public void pay(Activity activity, NSPayInfo payInfo, NSdkListener<String> callback) throws NSdkException {
        logger.infoRouted("开始支付|pay");
        // Before init, pay returns silently and never calls the listener.
        if (!initialized) {
            logger.infoRouted("开始支付-未初始化。");
            return;
        }
        if (activity == null) {
            EventReporter.reportParamException(null, "支付参数异常", "传入activity 参数为空");
            throw new NSdkException("传入activity 参数为空");
        }
        if(payInfo == null){
            EventReporter.reportParamException(activity, "支付参数异常", "支付信息不能为空");
            throw new NSdkException("支付信息不能为空");
        }
        // A bad field shows a translated toast and returns without throwing or calling the
        // listener. Only a null activity, payInfo or callback throws.
        if(TextUtils.isEmpty(payInfo.gameName)){
            EventReporter.reportParamException(activity, "支付参数异常", "参数有误");
            showToastByTranslate(activity, "参数有误");
            return;
        }
        if(TextUtils.isEmpty(payInfo.productId)){
            EventReporter.reportParamException(activity, "支付参数异常", "参数有误");
            showToastByTranslate(activity, "参数有误");
            return;
        }
        if(TextUtils.isEmpty(payInfo.productName)){
            EventReporter.reportParamException(activity, "支付参数异常", "参数有误");
            showToastByTranslate(activity, "参数有误");
            return;
        }
        if(TextUtils.isEmpty(payInfo.productDesc)){
            EventReporter.reportParamException(activity, "支付参数异常", "参数有误");
            showToastByTranslate(activity, "参数有误");
            return;
        }
        if(TextUtils.isEmpty(payInfo.uid)){
            EventReporter.reportParamException(activity, "支付参数异常", "参数有误");
            showToastByTranslate(activity, "参数有误");
            return;
        }
        if(TextUtils.isEmpty(payInfo.roleId)){
            EventReporter.reportParamException(activity, "支付参数异常", "参数有误");
            showToastByTranslate(activity, "参数有误");
            return;
        }
        if(TextUtils.isEmpty(payInfo.roleName)){
            EventReporter.reportParamException(activity, "支付参数异常", "参数有误");
            showToastByTranslate(activity, "参数有误");
            return;
        }
        // price, buyNum and coinNum must be positive, while roleLevel may be 0.
        if(payInfo.price <=0 ){
            EventReporter.reportParamException(activity, "支付参数异常", "参数有误");
            showToastByTranslate(activity, "参数有误");
            return;
        }
        if(payInfo.buyNum <=0 ){
            EventReporter.reportParamException(activity, "支付参数异常", "参数有误");
            showToastByTranslate(activity, "参数有误");
            return;
        }
        if(payInfo.coinNum <=0 ){
            EventReporter.reportParamException(activity, "支付参数异常", "参数有误");
            showToastByTranslate(activity, "参数有误");
            return;
        }
        // A serverId of "0" is rejected the same way as an empty one.
        if(TextUtils.isEmpty(payInfo.serverId) || payInfo.serverId.equals("0")){
            EventReporter.reportParamException(activity, "支付参数异常", "参数有误");
            showToastByTranslate(activity, "参数有误");
            return;
        }
        if(payInfo.roleLevel < 0){
            EventReporter.reportParamException(activity, "支付参数异常", "参数有误");
            showToastByTranslate(activity, "参数有误");
            return;
        }
        if(callback == null ){
            EventReporter.reportParamException(activity, "支付参数异常", "参数有误");
            throw new NSdkException("支付回调侦听为空");
        }

        // The listener is stored before the channel check. If sdkComponent is null, no PayTask
        // runs and no callback arrives.
        payListener = callback;

        if (sdkComponent != null) {
            activity.runOnUiThread(new PayTask(this, activity, payInfo));
        }

    }

    public void showToastByTranslate(Activity activity, String translateText) {
        if (activity == null || TextUtils.isEmpty(translateText)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", translateText);
        params.put("target", C.language);
        // Installs a ToastCallback as commonEventListener, so the translation reply that arrives
        // through onCommonEventCallback goes to the toast. This replaces any listener set by
        // commonEvent.
        commonEventListener = new ToastCallback(this, activity);
        CommonEventDispatcher.getInstance().dispatchCommonEvent(activity, CommonEvent.TRANSLATE_CONTENT_EVENT, params);
    }

    public void login(Activity activity, NSdkListener<NSLoginResult> listener) throws NSdkException {
        CommonUtils.info("接入NSDK登录接口|login");
        StepTrackApi.nsdkLogin(activity);
        // Before init, login returns with no callback, although the step is still tracked.
        if (!initialized) {
            CommonUtils.info("接入NSDK登录接口-未初始化。");
            return;
        }
        if(activity == null){
            EventReporter.reportParamException(null, "登录参数异常", "传入activity 参数为空");
            throw new NSdkException("传入activity 参数为空");
        }
        if(listener == null ){
            EventReporter.reportParamException(null, "登录参数异常", "回调侦听器为空");
            throw new NSdkException("回调侦听器不能为空");
        }
        // startToLogin and the result callbacks use these two stored fields.
        this.loginActivity = activity;
        this.loginCallback = listener;
        startToLogin();


    }

    public void platform(Activity activity) {
        if (sdkComponent != null) {
            sdkComponent.platform(activity);
        }

    }

    public void hideToolBar(Activity activity) {
        logger.infoRouted("隐藏浮标");
        if (sdkComponent != null) {
            sdkComponent.hideToolBar(activity);
        }
    }

    public void reloadCode(String uid, String sid) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Signed the same way as the server login: appId|channel|uid|sid|sdkVersion|appKey with
        // MD5. ext uses the activity last set by init or commonEvent.
        StringBuilder sb = new StringBuilder(512);
        sb.append(C.appinfo.appId);
        sb.append("|");
        sb.append(getChannel());
        sb.append("|");
        sb.append(uid);
        sb.append("|");
        sb.append(sid);
        sb.append("|");
        sb.append(getSdkVersion());
        sb.append("|");
        sb.append(C.appinfo.appKey);
        String sign = Md5Util.md5Bytes(sb.toString().getBytes());
        params.put("gameId", C.appinfo.appId);
        params.put("channel", getChannel());
        params.put("userId", uid);
        params.put("sid", sid);
        params.put("ext", getExt(currentActivity));
        params.put("version", getSdkVersion());
        params.put("sign", sign);
        HttpClientUtil.postJson(C.getReloadCode(), params, new ReloadCodeResponseHandler(this));
    }

    public void openWebView(final Context context, String url) {
        final WebView webview = new WebView(context);
        webview.setWebViewClient(new WebClient(this));
    }

    public void submitVerificationCode(String uid, String sid, String code) {
        HashMap<String, Object> params = new HashMap<>();
        // The signed text adds code between sid and version:
        // appId|channel|uid|sid|code|sdkVersion|appKey.
        StringBuilder sb = new StringBuilder(512);
        sb.append(C.appinfo.appId);
        sb.append("|");
        sb.append(getChannel());
        sb.append("|");
        sb.append(uid);
        sb.append("|");
        sb.append(sid);
        sb.append("|");
        sb.append(code);
        sb.append("|");
        sb.append(getSdkVersion());
        sb.append("|");
        sb.append(C.appinfo.appKey);
        String sign = Md5Util.md5Bytes(sb.toString().getBytes());
        params.put("gameId", C.appinfo.appId);
        params.put("userId", uid);
        params.put("channel", getChannel());
        params.put("sid", sid);
        params.put("code", code);
        params.put("ext", getExt(currentActivity));
        params.put("version", getSdkVersion());
        params.put("sign", sign);
        HttpClientUtil.postJson(C.getSubmitVerifyCode(), params, new LoginResponseCallback(this));

    }

    public void setAccountSwitchListener(NSdkListener<String> listener) {
        logger.infoRouted("设置NSDK切换账号监听|setAccountSwitchListener");
        this.accountSwitchListener = listener;
    }

    public void exit(final Activity activity, NSdkListener<Void> listener) throws NSdkException {
        logger.infoRouted("准备退出|exit");
        // Both arguments are checked before the stored listener is replaced. ExitTask runs on the
        // UI thread, and the result comes back through onExitCallBack.
        if (activity == null) {
            throw new NSdkException("当前上下文不能为空");
        } else if (listener == null) {
            throw new NSdkException("退出回调侦听器不能为空");
        }
        exitListener = listener;
        activity.runOnUiThread(new ExitTask(this, activity));
    }

    public void openWebView(final Context context, String loadingUrl, String title) {
        if (context == null) {
            logger.infoRouted("openWebView： context is null");
            return;
        }
        if (TextUtils.isEmpty(loadingUrl)) {
            logger.infoRouted("openWebView： loadingUrl is null");
            return;
        }
        // The dialog gets a transparent background and no title; requestWindowFeature has to be
        // called before show.
        WebViewDialog appConfig = new WebViewDialog(context, title, loadingUrl);
        GradientDrawable codeverLaytBG = new GradientDrawable();
        codeverLaytBG.setShape(GradientDrawable.RECTANGLE); // 设置形状
        codeverLaytBG.setColor(Color.parseColor("#00000000")); // 设置填充色
        appConfig.getWindow().setBackgroundDrawable(codeverLaytBG);

        appConfig.requestWindowFeature(Window.FEATURE_NO_TITLE);
        appConfig.show();

    }

    public void onExitCallBack(int code, Void params) {
        logger.infoRouted("[exit] code is " + code + " and the message is " + params);
        // A result that arrives before any exit call is only logged.
        if (exitListener != null) {
            exitListener.callback(code, params);
        }

    }

    public void initDataInfo(Activity activity, Map<String, String> data) {
        UserInfoHolder.getInstance().updateGameInfo(data);
    }

    //类容管理
    public NSSystemManager getNSSystemManager(Activity activity) {
        NSSystemManager nssm = new NSSystemManager();
        return nssm;
    }

    private void submitLog(Activity activity, String tag) {
        // Empty strings fill the three unused log fields; the account comes from
        // C.CURRENT_ACCOUNT.
        NSLogBean logBean = new NSLogBean(tag, NSdkTools.getDeviceImei(activity),
                NSdkTools.getDeviceIP(activity), NSdkTools.getMacAddress(activity),
                NSdkTools.getSystemModel(), NSdkTools.getSystemVersion(), "", "", "", C.CURRENT_ACCOUNT);
        NSdkTools.submitLog(logBean);
    }

    private void startToLogin() {
        // Needs loginActivity set by login. At most one LoginRunnable is posted per debounce
        // window. The flag is cleared by ResetFlagRunnable after one second or by onLoginCallback.
        StepTrackApi.channelLogin(loginActivity);
        if (null != sdkComponent && !actionInProgress) {
            actionInProgress = true;
            loginActivity.runOnUiThread(new LoginRunnable(this));
        }
        new Handler().postDelayed(new ResetFlagRunnable(this), 1000L);
    }

    public void onCommonEventCallback(int code, HashMap map) {
        if (commonEventListener != null) {
            // Runs the three-step avatar chain. A successful pick dispatches CROP_IMAGE to a
            // timestamped jpg under DCIM/Screenshots. A successful crop reports status 1 with a
            // pid and dispatches UPLOAD_IMAGE. A successful upload fills in imageId and
            // resourceUrl and calls uploadAvator.
            if (pendingEvent == CommonEvent.PICK_IMAGE_EVENT && code == 0) {
                logger.infoRouted("选择本地图片成功");
                // A pick that succeeds but has no path is turned into code 1 with a message, which
                // ends the chain.
                if (TextUtils.isEmpty((String) map.get("imagePath"))) {
                    map.put("msg", "图片路径为空");
                    commonEventListener.callback(1, map);
                    return;
                }
                eventParams.put("imagePath", map.get("imagePath"));
                pendingEvent = CommonEvent.CROP_IMAGE_EVENT;
                new File("").getName();
                eventParams.put("outputPath",
                        Environment.getExternalStorageDirectory().getPath() + "/DCIM/Screenshots/"
                        + System.currentTimeMillis() + ".jpg");
                CommonEventDispatcher.getInstance().dispatchCommonEvent(currentActivity, CommonEvent.CROP_IMAGE_EVENT, eventParams);
                return;
            }
            if (pendingEvent == CommonEvent.UPLOAD_IMAGE_EVENT && code == 0) {
                logger.infoRouted("上传图片成功:" + map);
                eventParams.put("imageId", map.get("imageId"));
                eventParams.put("resourceUrl", map.get("imageUrl"));
                map.put("imagePath", eventParams.get("imagePath"));
                map.put("status", 2);
                uploadAvator(code, map);
                return;
            }
            if (pendingEvent == CommonEvent.CROP_IMAGE_EVENT && code == 0) {
                logger.infoRouted("裁剪图片成功:" + eventParams);
                pendingEvent = CommonEvent.UPLOAD_IMAGE_EVENT;
                eventParams.put("imagePath", map.get("imagePath"));
                Log.i("NSdk",
                        !new File((String) map.get("imagePath")).exists()
                        ? "上传图片前，资源文件不存在"
                        : "上传图片前，资源文件存在");
                // pid is the roleId, an underscore and the MD5 of the cropped file, so role 42
                // gives "42_" followed by the hash. uploadAvator recomputes it the same way.
                String pid = eventParams.get("roleId") + "_" + Md5Util.md5File((String) map.get("imagePath"));
                map.put("status", 1);
                map.put("pid", pid);
                // The listener hears status 1 before the upload starts, and status 2 later through
                // uploadAvator.
                commonEventListener.callback(0, map);
                CommonEventDispatcher.getInstance().dispatchCommonEvent(currentActivity, CommonEvent.UPLOAD_IMAGE_EVENT, eventParams);
                return;
            }
            // Failure codes and every other event go straight to the listener without advancing
            // the chain.
            commonEventListener.callback(code, map);
        }
    }

    public void onInitCallback(int responseCode, String responseMsg, SDKState state) {
        logger.infoRouted("[init] state:" + state + ", code:" + responseCode + ", response:" + responseMsg);
        // Only code 10 marks success. initListener must already be set by init.
        if (responseCode == 10) {
            StepTrackApi.channelInitSuccess(currentActivity);
            initialized = true;
        } else {
            StepTrackApi.channelInitFail(currentActivity);
        }
        initListener.callback(responseCode, responseMsg);
    }

    public void onLoginCallback(int responseCode, final NSLoginResult result, SDKState state) {
        // state has to be non-null, because it is formatted here.
        logger.infoRouted(String.format("[login] state:%s, code:%s, sid:%s, uid:%s, msg:%s", state.toString(), responseCode,
                result == null ? null : result.sid, result == null ? null : result.uid, result == null ? null : result.msg));
        actionInProgress = false;
        HashMap<String, String> paramMap = new HashMap<>();
        if (loginCallback != null) {
            // Code 20 is channel success and goes on to the server login in doNsdkLogin. Any other
            // code is relayed directly and tracked with result "1". With no loginCallback, only
            // the flag is cleared.
            if (responseCode == 20) {
                doNsdkLogin(responseCode, result, state);
                StepTrackApi.channelLoginSuccess(currentActivity);
            } else {
                loginCallback.callback(responseCode, result);
                paramMap.put("result", "1");
                paramMap.put("detail", result == null ? null : result.msg);
                StepTrackApi.channelLoginFail(currentActivity, paramMap);
            }
        }
    }

    public void onPayCallback(int code, String msg) {
        logger.infoRouted("[pay] code is " + code + " and the message is " + msg);
        // Code 30 counts as success. Both outcomes are reported against loginActivity before the
        // pay listener is called.
        if (code == 30) {
            EventReporter.reportChannelPaySuccess(loginActivity, msg);
        } else {
            EventReporter.reportChannelPayFail(loginActivity, msg);
        }

        if (payListener != null) {
            payListener.callback(code, msg);
        }
    }

    public void onAccountSwitchCallBack(int code, String message) {
        logger.infoRouted("[AccountSwitch] code is " + code + " and the message is " + message);
        // Clears the debounce flag before relaying, so another switch can start at once.
        actionInProgress = false;
        if (accountSwitchListener != null) {
            accountSwitchListener.callback(code, message);
        }
    }

    public void reportAntiAddictExecute(NSAntiAddictRet ret, long onlineTime) {
        submitLog(this.antiActivity, "reportAntiAddictExecute--调用防沉迷上报指令方法");
        // C.CHANNELANTI picks the path. A value of 1 reports to the NSDK server, 2 hands the
        // result to the channel on the UI thread, and 0 hands it over only when it has a traceId.
        // Other values, or a null sdkComponent, only log. antiActivity must be set beforehand.
        int channelAnti = C.CHANNELANTI;
        String message = "渠道防沉迷 -- 指令上报";
        if (channelAnti != 0) {
            if (channelAnti == 1) {
                reportNSExecute(ret, onlineTime);
                message = "NSDK防沉迷 -- 指令上报";
            } else if (channelAnti != 2 || sdkComponent == null) {
                message = "调用防沉迷上报指令方法";
            } else {
                this.antiActivity.runOnUiThread(new AntiAddictReportRunnable(this, ret, onlineTime));
            }
        } else if (TextUtils.isEmpty(ret.getTraceId())) {
            message = "未开启防沉迷控制，无需上报指令";
        } else if (sdkComponent == null) {
            message = "调用防沉迷上报指令方法";
        } else {
            this.antiActivity.runOnUiThread(new AntiAddictRetryRunnable(this, ret, onlineTime));
        }
        submitLog(this.antiActivity, "reportAntiAddictExecute--".concat(message));
    }

    public void reportEvent(Activity activity, String eventName, NSLogType logType, boolean realTime, int reportTime) throws NSdkException {

        if (activity == null) {
            throw new NSdkException("context is null");
        }
        // Creates the channel component through PluginManager if it is missing, so events can be
        // sent before init. The work then runs on the UI thread.
        if (sdkComponent == null) {
            sdkComponent = (ChannelApi) componentFactory.createPlugin(SdkType.sdk.toString().toLowerCase(Locale.getDefault()));
            logger.infoRouted("=====reportEvent component init =====");

        }
        activity.runOnUiThread(new ReportEventTask(this, activity, eventName, logType, realTime, reportTime));
    }

    public void showToolBar(Activity activity) {
        logger.infoRouted("显示浮标");
        if (sdkComponent != null) {
            sdkComponent.showToolBar(activity);
        }
    }

    public void uploadAvator(int code, HashMap map) {
        // Needs gameId and gameKey in the commonEvent params; without them the listener gets code
        // 3.
        if (!TextUtils.isEmpty((String) eventParams.get("gameId")) && !TextUtils.isEmpty((String) eventParams.get("gameKey"))) {
            new Handler();
            Map signParams = new HashMap<>();
            String pid;
            try {
                // If hashing the file fails, the listener gets the original code and map and no
                // upload starts.
                pid = eventParams.get("roleId") + "_" + Md5Util.md5File((String) map.get("imagePath"));
                map.put("pid", pid);
            } catch (Exception e) {
                e.printStackTrace();
                commonEventListener.callback(code, map);
                return;
            }
            signParams.put("roleId", eventParams.get("roleId"));
            signParams.put("gameId", eventParams.get("gameId"));
            signParams.put("serverId", eventParams.get("serverId"));
            signParams.put("uid", eventParams.get("uid"));
            signParams.put("pid", pid);
            signParams.put("resourceUrl", eventParams.get("resourceUrl"));
            // The sign is the MD5 of a query string that SignParamBuilder builds from the six
            // fields and gameKey. The same values are appended to the URL, and the image file is
            // uploaded as the body.
            String sign = Md5Util.md5Bytes(SignParamBuilder.buildSignedQueryString(signParams, false, (String) eventParams.get("gameKey"))
                    .getBytes());
            signParams.put("sign", sign);
            String url = C.TRANSFER + "/operateManage/transfer/hw/avatar/auditing?gameId=" + eventParams.get("gameId")
                    + "&roleId=" + eventParams.get("roleId") + "&serverId=" + eventParams.get("serverId")
                    + "&uid=" + eventParams.get("uid") + "&pid=" + pid
                    + "&sign=" + sign + "&resourceUrl=" + eventParams.get("resourceUrl");
            HttpClientUtil.newUploadBuilder().setUrl(url).setImagePath((String) eventParams.get("imagePath"))
                    .setCallback(new UploadCallback(this, map, pid, code)).execute();
            return;
        }
        commonEventListener.callback(3, map);
    }
}
