/*
 * Gathers the SDK's extension features, such as language, translation, images, sharing, customer
 * service, real-name checks, web pages, ads, error reports, game services, Firebase push and
 * payment info, behind one class of instance and static methods. Most methods pass their arguments
 * straight to a singleton or static helper; a few also adapt callback types, turning a PayCallback
 * or PayResult into SsjjHaiWaiListener calls and SsjjHaiWaiParams. getSdkConfig is the one method
 * with its own control flow: it starts one lookup per requested key and joins them with a shared
 * counter before a single UI-thread callback. The class holds no state of its own besides the log
 * tag; all state lives in the collaborators it calls.
 */
package com.welvaren.base.plugin.base.extension;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkCallback;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkFactory;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkParams;
import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.extension.afterlogin.AfterLoginExtensionInitializer;
import com.welvaren.base.plugin.base.extension.afterlogin.AfterLoginExtensionInitializer.CustomerServiceType;
import com.welvaren.base.plugin.base.extension.invoke.InvokeDispatcher;
import com.welvaren.base.plugin.base.extension.payment.PaymentExtensionManager;
import com.welvaren.base.plugin.base.extension.permission.PermissionChecker;
import com.welvaren.base.plugin.base.extension.data.ExtensionDataLoader;
import com.welvaren.base.plugin.base.extension.startup.ExtensionInitializer;
import com.welvaren.base.plugin.base.extension.translate.TranslateCenter;
import com.welvaren.base.plugin.base.extension.hf.HFGameCenter;
import com.welvaren.base.plugin.base.extension.image.ImagePicker;
import com.welvaren.base.plugin.base.extension.priase.StorePraise;
import com.welvaren.base.plugin.base.extension.priase.rating.GoogleRatingHandler;
import com.welvaren.base.plugin.base.extension.push.FcmPushManager;
import com.welvaren.base.plugin.base.extension.realname.RealNameManager2;
import com.welvaren.base.plugin.base.extension.webview.WelvarenWebViewActivity;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.init.resource.BaseResourceUtils;
import com.welvaren.base.plugin.base.third.ListenerAdapter;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.third.ironsource.IronsourceEntry;
import com.welvaren.third.naver.NaverEntry;
import com.welvaren.third.vk.VkEntry;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.http.core.bean.HttpInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 第三方等扩展能力的实现集合
 */
public class BaseExtensionAdapter {

    /**
     * Log tag used by every Ut log call in this class.
     */
    private static final String TAG = "BaseExtensionAdapter";

    /**
     * 修改语言
     */
    public boolean selectLanguage(String lang) {
        // The result of the base language switch decides both the cache clearing and the return
        // value; only on success are the login view and the resource cache dropped, so screens
        // built later pick up the new language.
        boolean b = BaseLanguageUtils.selectLanguage(lang);
        if (b) {
            SdkManager.getInstance().clearLoginView();
            BaseResourceUtils.clearCache();
        }
        // The third-party factory is told about the language whether or not the base switch
        // succeeded, and its callback is empty, so its result has no effect on what this method
        // returns.
        FNThirdSdkFactory.getInstance().selectLanguage(lang, new FNThirdSdkCallback() {
            @Override
            public void onCallback(int resultCode, String msg, FNThirdSdkParams params) {
            }
        });
        return b;
    }

    /**
     * 获取Hw/third的配置
     */
    public void getWelvarenData(Context context, final SsjjHaiWaiListener listener) {
        // Loading and the listener are left entirely to ExtensionDataLoader; nothing is checked
        // here.
        ExtensionDataLoader.getInstance().loadWelvarenData(context, listener);
    }

    public void getSdkData(Context context, SsjjHaiWaiParams params, final SsjjHaiWaiListener listener) {
        ExtensionDataLoader.getInstance().loadSdkData(context, params, listener);
    }

    /**
     * 获取Firebase数据
     */
    public void getFireBaseData(Context context, final SsjjHaiWaiListener listener) {
        // ListenerAdapter.wrap turns the SDK listener into the callback type GoogleEntry takes, so
        // Firebase results reach the caller through the original listener.
        GoogleEntry.getInstance().getFirebaseData(ListenerAdapter.wrap(listener));
    }

    /**
     * 检查危险权限
     */
    public void checkPermissions(final Context context, final SsjjHaiWaiParams params, final SsjjHaiWaiListener listener) {
        PermissionChecker.checkPermissions(context,params,listener);
    }

    public void translateContent(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        // Translation overloads differ only in input form: a params object, raw content, or
        // content with explicit source and target languages.
        TranslateCenter.getInstance().translate(context, params, listener);
    }

    public void translateContent(Context context, String content, SsjjHaiWaiListener listener) {
        TranslateCenter.getInstance().translate(context, content, listener);
    }

    public void translateContent(Context context, String content, String from, String to, SsjjHaiWaiListener listener) {
        // TranslateCenter takes from and to before the content, the reverse of this method's own
        // parameter order, so the arguments are reordered here on purpose.
        TranslateCenter.getInstance().translate(context, from, to, content, listener);
    }

    public void translateBatch(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        TranslateCenter.getInstance().batchTranslate(context, params, listener);
    }

    public void translateBatch(Context context, String batchContent, SsjjHaiWaiListener listener) {
        TranslateCenter.getInstance().batchTranslate(context, batchContent, listener);
    }

    public void translateBatch(Context context, String batchContent, String from, String to, SsjjHaiWaiListener listener) {
        // Same reordering as the single-item form: from and to go ahead of the batch content.
        TranslateCenter.getInstance().batchTranslate(context, from, to, batchContent, listener);
    }

    /**
     * 根据传入参数判断是否弹出评分页面
     */
    public void storePraiseGuide(Context context, SsjjHaiWaiListener listener) {
        // The no-params overload passes null params, leaving StorePraise to decide with no caller
        // options.
        StorePraise.showStorePraise(context, null, listener);
    }

    public void storePraiseGuide(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        StorePraise.showStorePraise(context, params, listener);
    }

    /**
     * 启动Google 商店评星界面
     *
     * @param context 上下文
     */
    public void storePraise(Context context, SsjjHaiWaiListener listener) {
        GoogleRatingHandler.showRating(context, listener);
    }

    /**
     * 启动本地相机获取图片
     *
     * @param activity activity（必传）
     */
    public void pickImageFromCamera(Activity activity, String fileNameByCurTimeMs, SsjjHaiWaiListener listener) {
        // Overloads taking a file name go to the legacy camera path; this one passes null params.
        ImagePicker.getInstance().pickFromCameraLegacy(activity, fileNameByCurTimeMs, null, listener);
    }

    public void pickImageFromCamera(Activity activity, String fileNameByCurTimeMs, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        ImagePicker.getInstance().pickFromCameraLegacy(activity, fileNameByCurTimeMs, params, listener);
    }

    public void pickImageFromCamera(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        // The params-only overload uses the non-legacy camera path instead.
        ImagePicker.getInstance().pickFromCamera(activity, params, listener);
    }

    /**
     * 启动本地图库获取图片
     *
     * @param activity 传入当前activity
     */
    public void pickImageFromLocal(Activity activity, SsjjHaiWaiListener listener) {
        ImagePicker.getInstance().pickFromGallery(activity, listener);
    }

    /**
     * 启动图片裁剪
     *
     * @param activity activity
     * @param imgPath  原图
     * @param outUri   原图裁剪后地址
     */
    public void pickImageFromCrop(Activity activity, String imgPath, String outUri, SsjjHaiWaiListener listener) {
        // Overloads taking an image path and output location use the legacy crop path; this one
        // passes null params.
        ImagePicker.getInstance().pickAndCropLegacy(activity, imgPath, outUri, null, listener);
    }

    public void pickImageFromCrop(Activity activity, String imgPath, String outUri, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        ImagePicker.getInstance().pickAndCropLegacy(activity, imgPath, outUri, params, listener);
    }

    public void pickImageFromCrop(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        // The params-only overload uses the non-legacy crop entry.
        ImagePicker.getInstance().pickAndCrop(activity, params, listener);
    }

    public void uploadHeadImage(String imgPath, String uploadUrl, SsjjHaiWaiParams params, boolean isCompress, SsjjHaiWaiListener listener) {
        // The three upload overloads pick different ImagePicker calls: an explicit URL and
        // compress flag go to uploadImageResized, a path with params to compressAndUpload, and
        // params alone to uploadImage.
        ImagePicker.getInstance().uploadImageResized(imgPath, uploadUrl, params, isCompress, listener);
    }

    public void uploadHeadImage(String imgPath, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        ImagePicker.getInstance().compressAndUpload(imgPath, params, listener);
    }

    public void uploadHeadImage(SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        ImagePicker.getInstance().uploadImage(params, listener);
    }

    /**
     * 用图片url获取图片，用于显示头像
     */
    public void getHeadImage(Activity activity, String imgUrl, SsjjHaiWaiListener listener) {
        ImagePicker.getInstance().loadImageFromUrl(activity, imgUrl, listener);
    }

    public void saveImageToLocal(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        ImagePicker.getInstance().saveImageToLocal(activity, params, listener);
    }

    /**
     * 封装点赞功能
     */
    public void showLikeDialog(Activity activity, SsjjHaiWaiParams params, String roleId, String serverId, SsjjHaiWaiListener listener) {
        Ut.logBaseI(TAG, "点赞弹窗");
        // Like and share reuse one dialog helper and differ only in the type code: 0 here for
        // like, 1 in showShareDialog.
        ExtensionInitializer.showLikeOrShareDialog(activity, params, 0, roleId, serverId, listener);
    }

    /**
     * 封装分享功能
     */
    public void showShareDialog(Activity activity, SsjjHaiWaiParams params, String roleId, String serverId, SsjjHaiWaiListener listener) {
        Ut.logBaseI(TAG, "分享弹窗");
        // Type code 1 selects the share variant of the shared dialog.
        ExtensionInitializer.showLikeOrShareDialog(activity, params, 1, roleId, serverId, listener);
    }

    /**
     * 分享到Facebook功能
     */
    public void shareToFB(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        ExtensionInitializer.shareToFacebook(activity, params, listener);
    }

    /**
     * 分享到Vkontakte功能
     */
    public void shareToVK(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        ExtensionInitializer.shareToVk(activity, params, listener);
    }

    /**
     * 加入Vkontakte群组
     */
    public void joinVKGroup(Activity activity, Integer groupId, String action, final SsjjHaiWaiListener listener) {

        // Without a listener the method returns before contacting VkEntry, so no join attempt is
        // made when nobody could receive its result.
        if (listener == null) {
            Ut.logBaseE(TAG, "no callback, join vk group failed");
            return;
        }

        VkEntry.getInstance().joinGroup(activity, groupId, action, new PayCallback() {
            @Override
            public void onCallback(int resultCode, String result, PayResult params) {
                // The VK result is reduced to two codes: 0 stays 0, and any other code becomes 1;
                // VK's message and PayResult are dropped and the listener receives fixed text with
                // null params.
                if (resultCode == 0) {
                    Ut.logBaseI(TAG, "join vk group successful");
                    listener.onCallback(0 , "join vk group successful", null);
                } else {
                    Ut.logBaseE(TAG, "join vk group failed...");
                    listener.onCallback(1 , "join vk group failed", null);
                }
            }
        });
    }

    /**
     * 封装FBlike功能
     */
    public void fbLike(Activity activity, String url, final String webUrl) {
        ExtensionInitializer.fbLike(activity, url, webUrl);
    }

    public void initCustomerService(Context act) {
        // Customer service is always set up here with the SELF type.
        AfterLoginExtensionInitializer.initCustomerService(act, CustomerServiceType.SELF);
    }

    public void parseCustomerServiceTypeData(Context context, JSONObject jObj) {
        AfterLoginExtensionInitializer.parseCustomerServiceTypeData(context, jObj);
    }

    public static void updateCustomerServiceLanguage(String lang) {
        AfterLoginExtensionInitializer.updateLanguage(lang);
    }

    public void openCustomerServices(Context context, String roleId, String serverId, String serverName) {
        // The shorter overload sends an empty string as the extra info.
        AfterLoginExtensionInitializer.openCustomerServices(context,roleId, serverId, serverName, "");
    }

    public void openCustomerServices(Context context, String roleId, String serverId, String serverName, String extInfo) {
        AfterLoginExtensionInitializer.openCustomerServices(context,roleId, serverId, serverName, extInfo);
    }

    public void setCustomerServicesStateCallback(SsjjHaiWaiListener listener) {
        AfterLoginExtensionInitializer.setStateCallback(listener);
    }

    public void doCustomerServiceCallback(Map<String, String> params) {
        // 回调给sdk
        AfterLoginExtensionInitializer.doCallback(params);
    }

    /**
     * 初始化实名制配置
     */
    public void initRealNameConfig(JSONObject obj) {
        RealNameManager2.getInstance().loadConfig(obj);
    }

    public void openRealNameRegisterDialog(Context context) {
        RealNameManager2.getInstance().checkRealName(context);
    }

    public void showRealNameDialog(Context context, SsjjHaiWaiListener listener) {
        // This overload always asks for a closable real-name dialog.
        RealNameManager2.getInstance().openRealName(context, true, listener);
    }

    public void showRealNameDialog(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        // 默认为true
        boolean isClose = true;
        if (params != null) {
            String closeable = params.get("hw_param_realname_dialog_cancelable");
            if (!Ut.isStringEmpty(closeable)) {
                // The parser gets true as its fallback, so a value such as "false" turns closing
                // off while a value it cannot read keeps the default.
                isClose = Ut.parseBoolean(closeable, true);
            }
        }

        RealNameManager2.getInstance().openRealNameWithParams(context, params, isClose, listener);
    }

    /**
     * 论坛入口
     *
     */
    public void openBBS(Context context, String bbs_content, String title) {
        // A null context ends the call silently; there is no listener to report to.
        if (context == null) {
            return;
        }
        // An empty URL is reported with a toast and nothing is opened.
        if (Ut.isStringEmpty(bbs_content)) {
            Ut.showLogToast(context, "\u4f20\u5165\u7684url\u4e3a\u7a7a\uff0c\u8bf7\u68c0\u67e5\u4f20\u5165\u53c2\u6570...");
            return;
        }

        // The raw URL is passed through buildUrl of the common HTTP request info from AppInfo, and
        // the rebuilt URL, not the caller's input, is logged and opened.
        bbs_content = AppInfo.getInstance().getCommonHttpRequestInfo("", false, true).buildUrl(bbs_content);
        Ut.logBaseI(TAG, "bbs Url:" + bbs_content);

        // A null title becomes an empty string before the web view is opened.
        WelvarenWebViewActivity.openWelvarenActivityWebView(context, bbs_content, title == null ? "" : title);
    }

    /**
     * 打开sdk的webview页面
     */
    public void openSdkWebview(Context context, String url, String title) {
        // Delegates to the listener overload with a null listener.
        openSdkWebview(context, url, title, null);
    }

    public void openSdkWebview(Context context, String url, String title, final SsjjHaiWaiListener listener) {
        if (context == null) {
            return;
        }
        // Opens the page through the longer web view entry, passing an empty string and true as
        // its extra arguments along with the listener.
        WelvarenWebViewActivity.openWelvarenActivityWebView(context, url, title == null ? "" : title, "", true, listener);
    }

    public void openSdkWebview(Context context, SsjjHaiWaiParams params, final SsjjHaiWaiListener listener) {
        if (context == null) {
            return;
        }
        // The params overload leaves URL and title extraction to the web view activity.
        WelvarenWebViewActivity.openWelvarenActivityWebView(context, params, listener);
    }


    /**
     * HF游戏入口
     */
    public void getHFGameInfo(Context context, SsjjHaiWaiListener listener) {
        HFGameCenter.loadHFGameInfo(context, listener);
    }

    public void showHFGame(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        HFGameCenter.startGame(context, params, listener);
    }

    /**
     * Naver full banner (Naver Gamer ads).
     */
    public void showNaverSdkFullBanner(Activity activity) {
        NaverEntry.getInstance().startNaverGamerAdv(activity);
    }

    /**
     * Naver cafe page, in the SDK's web page screen.
     */
    public void showCafePage(Activity activity, String url) {
        // The cafe page reuses the SDK web view with an empty title and the activity as context.
        openSdkWebview(activity, url, "");
    }

    public void showRewardedVideoAd(String gid, String uid, SsjjHaiWaiListener listener) {
        // The listener is wrapped by ListenerAdapter so the ad SDK can report through it.
        IronsourceEntry.getInstance().showRewardedVideoAd(gid, uid, ListenerAdapter.wrap(listener));
    }

    public boolean isRewardedVideoAdAvailable() {
        // Availability is read directly from the ad SDK each time; nothing is cached here.
        return IronsourceEntry.getInstance().isRewardedVideoAvailable();
    }


    /**
     * 错误上报
     */
    public void reportError(int type, String orderId) {
        // The reportError overloads differ only in how much detail they forward to ReportManager.
        ReportManager.getInstance().reportError(type, orderId);
    }


    public void reportError(int type, String serverId, HttpInfo httpInfo) {
        ReportManager.getInstance().reportError(type, serverId, httpInfo);
    }

    public void reportError(int id, int type, String serverId, HttpInfo httpInfo) {
        ReportManager.getInstance().reportError(id, type, serverId, httpInfo);

    }

    /**
     * 获取当前语言
     */
    public static  Object postLanguage() {
        // Returns the current language typed as Object, so callers must cast it themselves.
        return BaseLanguageUtils.getLanguage();
    }

    public boolean invoke(Context context, String action, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        // The return value is whatever the dispatcher reports for the action string, passed back
        // unchanged.
        return InvokeDispatcher.invoke(context, action, params, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded to ImagePicker whatever its request code; the host
        // activity has to route its results here for picker flows to see them through this class.
        ImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    //获取购买使用的货币代码
    public void getPurchaseCurrencyCode(Context context, String skuId, SsjjHaiWaiListener listener) {
        PaymentExtensionManager.getPurchaseCurrencyCode(context, skuId, listener);
    }

    public void getCzkgInfo(Context context,SsjjHaiWaiParams params,SsjjHaiWaiListener listener){
        PaymentExtensionManager.getCzkgInfo(context,params,listener);
    }

    //解锁成就
    public void pgsUnlockAchievements(final Activity act,SsjjHaiWaiParams params) {
        // params is read without a null check in this and the following game-service methods, so
        // callers must pass non-null params.
        String achievementId = params.get("hw_param_pgs_achievement_id");
        GoogleEntry.getInstance().pgsUnlockAchievements(act, achievementId);
    }

    //增加成就步数
    public void pgsUnlockIncrementAchievements(final Activity act,SsjjHaiWaiParams params) {
        String achievementId = params.get("hw_param_pgs_increment_achievement_id");
        // The step count is read as text and parsed with 1 as the fallback value handed to the
        // parser.
        int num = Ut.parseInt(params.get("hw_param_pgs_achievement_step"),1);
        GoogleEntry.getInstance().pgsUnlockIncrementAchievements(act, achievementId, num);
    }

    //打开玩家个人成就界面
    public void pgsShowAchievements(final Activity act,SsjjHaiWaiParams params) {
        GoogleEntry.getInstance().pgsShowAchievements(act);
    }

    //排行榜提交
    public void pgsLeaderBoardSubmitScore(final Activity act,SsjjHaiWaiParams params) {
        String leaderboardId = params.get("hw_param_pgs_leaderboard_id");
        // The score is parsed as a long with 0 as the fallback passed in.
        long score = Ut.parseLong(params.get("hw_param_pgs_leaderboard_score"), 0L);
        GoogleEntry.getInstance().pgsLeaderBoardSubmitScore(act, leaderboardId,  score);
    }

    //展示排行榜
    public void pgsShowLeaderBoard(Activity act,SsjjHaiWaiParams params) {
        String leaderboardId = params.get("hw_param_pgs_leaderboard_id");
        GoogleEntry.getInstance().pgsShowLeaderBoard(act, leaderboardId);
    }

    //提交活动
    public void pgsSubmitEvent(Activity act,SsjjHaiWaiParams params) {
        String eventId = params.get("hw_param_pgs_event_id");
        // The event step is parsed with 1 as the fallback passed in.
        int num = Ut.parseInt(params.get("hw_param_pgs_event_step"),1);
        GoogleEntry.getInstance().pgsSubmitEvent(act, eventId, num);
    }

    //获取活动进度
    public void pgsLoadEvents(final Activity act,SsjjHaiWaiParams params, final SsjjHaiWaiListener listener) {
        GoogleEntry.getInstance().pgsLoadEvents(act, new PayCallback() {
            @Override
            public void onCallback(int code, String msg, PayResult params) {
                // The listener is called without a null check, and the PayResult is copied into
                // SsjjHaiWaiParams by convertThirdParams.
                listener.onCallback(code, msg, convertThirdParams(params));
            }
        });
    }

    //获取玩家的好友
    public void pgsGetPlayFriends(final Activity act,SsjjHaiWaiParams params,final SsjjHaiWaiListener listener) {
        // Page size for the friend list is parsed with 10 as the fallback passed in.
        int pageSize = Ut.parseInt(params.get("hw_param_pgs_page_size"),10);
        GoogleEntry.getInstance().pgsGetPlayFriends(act, pageSize,new PayCallback() {
            @Override
            public void onCallback(int code, String msg, PayResult params) {
                listener.onCallback(code, msg, convertThirdParams(params));
            }
        });
    }

    //玩家个人资料
    public void pgsShowPlayerProfile(final Activity act,SsjjHaiWaiParams params) {
        String otherPlayerId = params.get("hw_param_pgs_other_player_id");
        // The other player's id is taken from params as is and may be null if the key is absent.
        GoogleEntry.getInstance().pgsShowPlayerProfile(act,otherPlayerId);
    }

    /**
     * 获取SDK相关配置
     *
     * @param context  上下文
     * @param params   参数
     * @param callback 回调
     */
    public void getSdkConfig(final Context context, final SsjjHaiWaiParams params, final SsjjHaiWaiListener callback) {

        // 参数校验：回调必须存在，否则无法返回结果
        if (callback == null) {
            // With no callback there is nowhere to report, so the call only logs and ends.
            Ut.logBaseE(TAG, "getSdkConfig callback is null");
            return;
        }

        if (context == null) {
            Ut.logBaseE(TAG, "getSdkConfig context is null");
            // A missing context or params is reported through the callback with code 1 and a short
            // message.
            callback.onCallback(1, "context is null", null);
            return;
        }

        if (params == null) {
            Ut.logBaseE(TAG, "getSdkConfig params is null");
            callback.onCallback(1, "params is null", null);
            return;
        }

        // 已知支持的配置key：
        // hw_param_show_pmt_pp = 是否展示储值快购
        // hw_param_show_rns_entry = 实名制认证入口是否开启
        final String[] knownConfigKeys = {
                "hw_param_show_pmt_pp",
                "hw_param_show_rns_entry"
        };

        // 从入参中提取实际需要获取的配置项（只关心入参中存在的key）
        final java.util.List<String> requestedKeys = new java.util.ArrayList<String>();
        // A key counts as requested when params holds any non-null value for it; the value itself
        // is ignored, and only these two keys are recognised.
        for (String key : knownConfigKeys) {
            if (params.get(key) != null) {
                requestedKeys.add(key);
            }
        }

        // 如果入参中没有有效的配置key，直接返回错误
        if (requestedKeys.isEmpty()) {
            // If neither known key is present, the caller gets code 1 and no lookups start.
            Ut.logBaseE(TAG, "getSdkConfig no valid config key found");
            callback.onCallback(1, "no valid config key found", null);
            return;
        }

        Ut.logBaseI(TAG, "getSdkConfig called, requestedKeys=" + requestedKeys.toString());

        // total is the number of lookups the join waits for; with both keys present it is 2.
        final int total = requestedKeys.size();
        // Lookups may finish from asynchronous callbacks, so completions are counted with an
        // atomic counter rather than a plain int.
        final java.util.concurrent.atomic.AtomicInteger finished = new java.util.concurrent.atomic.AtomicInteger(0);
        // Shared result object that each lookup adds its own key to before it signals completion.
        final com.welvaren.net.SsjjHaiWaiParams resultParams = new com.welvaren.net.SsjjHaiWaiParams();

        // 每个子任务完成后触发，最后一个子任务完成时统一回调
        final Runnable checkDone = new Runnable() {
            @Override
            public void run() {
                // Only the completion that brings the count up to total posts the callback.
                // Example: both keys requested, total 2; the real-name lookup finishes at once
                // (count 1), then the payment callback arrives (count 2) and the result is sent.
                if (finished.incrementAndGet() == total) {
                    Ut.logBaseI(TAG, "getSdkConfig all configs fetched, returning result");
                    // The final callback is always posted to the UI thread, whatever thread
                    // finished last.
                    Ut.runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            // The code is always 0 here; a failed payment lookup shows up only as
                            // its stored "false" value.
                            callback.onCallback(0, "success", resultParams);
                        }
                    });
                }
            }
        };

        // 根据入参去请求对应的配置项
        for (String key : requestedKeys) {
            // Lookups start in key order; a synchronous lookup can signal completion before later
            // keys have even started.
            getConfigByKey(context, params, key, resultParams, checkDone);
        }
    }

    /**
     * 根据配置key获取对应的配置项
     *
     * @param context      上下文
     * @param params   原始参数
     * @param configKey    配置key（由调用方传入，sdk层定义）
     * @param resultParams 结果参数
     * @param checkDone    最后一项完成时触发统一回调
     */
    private void getConfigByKey(final Context context, final com.welvaren.net.SsjjHaiWaiParams params, final String configKey,
                                final com.welvaren.net.SsjjHaiWaiParams resultParams, final Runnable checkDone) {
        // Every branch must run checkDone exactly once; a branch that skipped it would keep the
        // counter below total, and the caller would never get a callback.
        if ("hw_param_show_pmt_pp".equals(configKey)) {
            // 获取储值快购配置 - 通过 getCzkgInfo 获取
            PaymentExtensionManager.getCzkgInfo(context, params, new SsjjHaiWaiListener() {
                @Override
                public void onCallback(int callbackCode, String callbackMsg, SsjjHaiWaiParams callbackParams) {
                    // Success needs code 0 and non-null params; even then the stored value can be
                    // null if the response lacks the key.
                    if (callbackCode == 0 && callbackParams != null) {
                        // 请求成功，从返回数据中提取 czkg
                        String czkgValue = callbackParams.get("hw_param_show_pmt_pp");
                        resultParams.add("hw_param_show_pmt_pp", czkgValue);
                        Ut.logBaseI(TAG, "getSdkConfig hw_param_show_pmt_pp: " + czkgValue);
                    } else {
                        // 请求失败，返回默认值 false
                        resultParams.add("hw_param_show_pmt_pp", "false");
                        Ut.logBaseE(TAG, "getSdkConfig getCzkgInfo failed: " + callbackMsg);
                    }
                    // checkDone runs after either outcome, so a failed request still counts toward
                    // the total.
                    checkDone.run();
                }
            });
        } else if ("hw_param_show_rns_entry".equals(configKey)) {
            // 获取实名认证开关状态 - 通过 RealNameManager2 查询
            String rnsState = RealNameManager2.getInstance().getRealNameStatus();
            resultParams.add("hw_param_show_rns_entry", rnsState);
            Ut.logBaseI(TAG, "getSdkConfig hw_param_show_rns_entry: " + rnsState);
            checkDone.run();
        } else {
            // 未知的配置key
            Ut.logBaseE(TAG, "getSdkConfig unsupported config key: " + configKey);
            // An unknown key still counts as finished so the join can complete; getSdkConfig
            // filters keys beforehand, so its own calls never reach this branch.
            checkDone.run();
        }
    }

    public static void openCzWebsite(Context act, SsjjHaiWaiParams params, SsjjHaiWaiListener listener){
        // Static pass-through to the payment helper; no checks are made here.
        PaymentExtensionManager.openCzWebsite(act, params, listener);
    }

    /**
     * 订阅 Firebase 推送 topic
     */
    public void firebasePushSubscribe(Context context, SsjjHaiWaiParams params, final SsjjHaiWaiListener listener) {
        // The topic comes from hw_param_topic; null params or an empty value fall back to
        // "all_users".
        String topic = params != null ? params.get("hw_param_topic") : null;
        if (Ut.isStringEmpty(topic)) {
            topic = "all_users";
        }
        GoogleEntry.getInstance().firebasePushSubscribe(topic, new PayCallback() {
            @Override
            public void onCallback(int resultCode, String result, PayResult resultParams) {
                if (listener != null) {
                    // The listener is optional; only the code and message are passed on, and the
                    // PayResult is dropped.
                    listener.onCallback(resultCode, result, null);
                }
            }
        });
    }

    /**
     * 取消订阅 Firebase 推送 topic
     */
    public void firebasePushUnsubscribe(Context context, SsjjHaiWaiParams params, final SsjjHaiWaiListener listener) {
        // Uses the same topic rule as subscribe, so an unsubscribe with no topic targets
        // "all_users".
        String topic = params != null ? params.get("hw_param_topic") : null;
        if (Ut.isStringEmpty(topic)) {
            topic = "all_users";
        }
        GoogleEntry.getInstance().firebasePushUnsubscribe(topic, new PayCallback() {
            @Override
            public void onCallback(int resultCode, String result, PayResult resultParams) {
                if (listener != null) {
                    // As with subscribe, a null listener simply skips the callback and the
                    // PayResult is not passed on.
                    listener.onCallback(resultCode, result, null);
                }
            }
        });
    }

    /**
     * FCM 前台推送消息处理
     */
    public void handleFcmForegroundMessage(Context context, SsjjHaiWaiParams params) {
        // The FCM handlers below forward service events to FcmPushManager without adding any
        // logic.
        FcmPushManager.handleForegroundMessage(context, params);
    }

    /**
     * FCM 推送服务创建时的处理
     */
    public void handleFcmServiceCreate(Context context) {
        FcmPushManager.onServiceCreate(context);
    }

    /**
     * FCM 推送服务收到新 token 时的处理
     */
    public void handleFcmServiceNewToken(Context context, String token) {
        FcmPushManager.handleNewToken(context, token);
    }

    /**
     * FCM 推送服务收到消息时的处理
     */
    public void handleFcmServiceMessage(Context context, SsjjHaiWaiParams params) {
        FcmPushManager.handleServiceMessage(context, params);
    }

    /**
     * FCM 推送服务销毁时的处理
     */
    public void handleFcmServiceDestroy(Context context) {
        FcmPushManager.onServiceDestroy(context);
    }

    private SsjjHaiWaiParams convertThirdParams(PayResult source) {
        // A null source yields an empty params object, so the result is never null.
        SsjjHaiWaiParams result = new SsjjHaiWaiParams();
        if (source != null) {
            // String values are copied key by key: the keys come from getParams and each value
            // from getString, using a copied key list.
            List<String> strParams = new java.util.ArrayList<>(source.getParams().keySet());
            if (strParams != null) {
                for (String key : strParams) {
                    String value = source.getString(key);
                    result.add(key, value);
                }
            }

            // Object values follow, taking keys from getExtraParams and values from getObject, and
            // are stored with addObj so they are not turned into strings.
            List<String> objParams = new java.util.ArrayList<>(source.getExtraParams().keySet());
            if (objParams != null) {
                for (String key : objParams) {
                    Object value = source.getObject(key);
                    result.addObj(key, value);
                }
            }
        }
        return result;
    }
}
