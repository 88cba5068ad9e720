/*
 * Gives the game one lazily created facade whose methods each forward straight to
 * SdkManager.getInstance(), fetched anew on every call. The methods are grouped as init, account
 * and pay; role and game logging; optional extensions; and Activity lifecycle. Results come back
 * through the listener types passed in, except for the few methods that return the manager's
 * boolean or UserInfo. applicationInit and the FCM hooks take a plain Context, so they can run
 * outside an Activity; nearly everything else needs the current Activity.
 */
package com.welvaren.net;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.event.EventNames;
import com.welvaren.base.plugin.base.login.user.data.UserInfo;

import java.util.Map;

/**
 * The SDK's public entry: a singleton over SdkManager. Callers hand in an Activity where the
 * manager takes a Context.
 */
public class Welvaren {
    /**
     * Public and not final, so this string can be read or reassigned from anywhere.
     */
    public static String VERSION = "1.2.7.0";

    /**
     * volatile so the double-checked getInstance cannot publish a partly built instance to another
     * thread.
     */
    private static volatile Welvaren sInstance;

    private Welvaren() {
    }

    /**
     * Double-checked locking: the unsynchronized first test keeps later calls lock-free. The
     * second test, inside the lock, stops two threads that both saw null from creating two
     * instances.
     */
    public static Welvaren getInstance() {
        if (sInstance == null) {
            synchronized (Welvaren.class) {
                if (sInstance == null) {
                    sInstance = new Welvaren();
                }
            }
        }
        return sInstance;
    }

    /**
     * No cached reference: every call asks SdkManager for its singleton, so this class holds no
     * state beyond itself.
     */
    private SdkManager sdk() {
        return SdkManager.getInstance();
    }

    /* ---------------- init, account, pay ---------------- */

    public void applicationInit(Context context, SsjjHaiWaiParams params) {
        // Takes a Context rather than an Activity, so it can be called before any Activity exists.
        sdk().applicationInit(context, params);
    }

    /**
     * Activity-level start-up with the game's params, separate from applicationInit, which needs
     * only a Context.
     */
    public void init(Activity activity, SsjjHaiWaiParams params) {
        sdk().init(activity, params);
    }

    public void setSdkServer(Context context, boolean testServer) {
        sdk().setSdkServer(context, testServer);
    }

    /**
     * Returns nothing; the login outcome is left to SdkManager to report through the
     * WelvarenDialogListener it receives.
     */
    public void login(Activity activity, WelvarenDialogListener listener) {
        sdk().login(activity, listener);
    }

    public void switchUser(Activity activity, WelvarenDialogListener listener) {
        sdk().switchUser(activity, listener);
    }

    public void logout(Activity activity, WelvarenLogoutListener listener) {
        sdk().logout(activity, listener);
    }

    /**
     * Synchronous query answered by the manager at call time, unlike the listener-based calls
     * around it.
     */
    public boolean isLogin() {
        return sdk().isLogin();
    }

    public UserInfo getUserInfo() {
        // Returns the manager's UserInfo object as is; no copy is made here.
        return sdk().getUserInfo();
    }

    public void bindTmpAccount(Activity activity, SsjjHaiWaiListener listener) {
        // Account extras report through SsjjHaiWaiListener rather than the dialog listener used by
        // login.
        sdk().bindTmpAccount(activity, listener);
    }

    public void uploadEmail(Activity activity, SsjjHaiWaiListener listener) {
        sdk().uploadEmail(activity, listener);
    }

    public void cancelUser(Activity activity, SsjjHaiWaiListener listener) {
        sdk().cancelUser(activity, listener);
    }

    public void pay(Activity activity, WelvarenTradeInfo tradeInfo, SsjjPurchaseCallBackListener listener) {
        sdk().pay(activity, tradeInfo, listener);
    }

    /**
     * Same as the three-argument pay, plus an OnDismissListener handed to the manager alongside.
     */
    public void pay(Activity activity, WelvarenTradeInfo tradeInfo, SsjjPurchaseCallBackListener listener, DialogInterface.OnDismissListener onDismissListener) {
        sdk().pay(activity, tradeInfo, listener, onDismissListener);
    }

    /**
     * Needs no Activity; only the id string is forwarded.
     */
    public void setServerId(String serverId) {
        sdk().setServerId(serverId);
    }

    public void checkPermissions(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        sdk().checkPermissions(activity, params, listener);
    }

    public void showRequestConsentModeDialog(Activity activity, SsjjHaiWaiListener listener) {
        sdk().showRequestConsentModeDialog(activity, listener);
    }

    public void getPurchaseProductCurrencyCode(Activity activity, String productId, SsjjHaiWaiListener listener) {
        sdk().getPurchaseProductCurrencyCode(activity, productId, listener);
    }

    public void getSdkData(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        sdk().getSdkData(activity, params, listener);
    }

    public void getSdkConfig(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        sdk().getSdkConfig(activity, params, listener);
    }

    /* ---------------- role and game events ---------------- */

    public void loginServerLog(Activity activity, Map<String, Object> params) {
        // Role and game logs take a plain Map rather than SsjjHaiWaiParams and pass the same Map
        // object on.
        sdk().loginServerLog(activity, params);
    }

    public void createRoleLog(Activity activity, Map<String, Object> params) {
        sdk().createRoleLog(activity, params);
    }

    public void roleLoginLog(Activity activity, Map<String, Object> params) {
        sdk().roleLoginLog(activity, params);
    }

    public void roleLevelLog(Activity activity, Map<String, Object> params) {
        sdk().roleLevelLog(activity, params);
    }

    public void enterSuccessLog(Activity activity, Map<String, Object> params) {
        sdk().enterSuccessLog(activity, params);
    }

    public void purchaseEvent(Activity activity, Map<String, Object> params) {
        sdk().purchaseEvent(activity, params);
    }

    public void loadStartBeforeLoginLog(Activity activity, Map<String, Object> params) {
        // These two go to static SdkManager methods instead of the instance, so they bypass sdk().
        SdkManager.loadStartBeforeLoginLog(activity, params);
    }

    public void loadFinishBeforeLoginLog(Activity activity, Map<String, Object> params) {
        SdkManager.loadFinishBeforeLoginLog(activity, params);
    }

    public void clickEnterLog(Activity activity, Map<String, Object> params) {
        sdk().clickEnterLog(activity, params);
    }

    public void exitSuccessLog(Activity activity, Map<String, Object> params) {
        sdk().exitSuccessLog(activity, params);
    }

    public void finishGuideEvent(Activity activity, Map<String, Object> params) {
        // The public name differs from the manager's: finishGuideEvent maps to
        // logFinishGuideEvent.
        sdk().logFinishGuideEvent(activity, params);
    }

    public void eventLog(Activity activity, String eventName) {
        // Free-form event name, logged through the same logEvent that the fixed-name events below
        // use.
        sdk().logEvent(activity, eventName);
    }

    public void marryEvent(Activity activity, Map<String, Object> params) {
        // Logs under the name fixed in EventNames.sMarryEvent; the two methods below follow the
        // same pattern with their own EventNames constants.
        sdk().logEvent(activity, EventNames.sMarryEvent);
    }

    public void joinGangsEvent(Activity activity, Map<String, Object> params) {
        sdk().logEvent(activity, EventNames.sJoinGangsEvent);
    }

    public void speakWorld(Activity activity, Map<String, Object> params) {
        sdk().logEvent(activity, EventNames.sSpeakWorldEvent);
    }

    /* ---------------- extension ---------------- */

    public void getCzkgInfo(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        // Extension calls forward their arguments in the same order, and any outcome is left to
        // the listener passed, when there is one.
        sdk().getCzkgInfo(activity, params, listener);
    }

    public void openCzWebsite(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        sdk().openCzWebsite(activity, params, listener);
    }

    public void showRealNameDialog(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        sdk().showRealNameDialog(activity, params, listener);
    }

    public void pgsUnlockAchievements(Activity activity, SsjjHaiWaiParams params) {
        // Play Games calls without a listener give the caller nothing back through this class.
        sdk().pgsUnlockAchievements(activity, params);
    }

    public void pgsUnlockIncrementAchievements(Activity activity, SsjjHaiWaiParams params) {
        sdk().pgsUnlockIncrementAchievements(activity, params);
    }

    public void pgsShowAchievements(Activity activity, SsjjHaiWaiParams params) {
        sdk().pgsShowAchievements(activity, params);
    }

    public void pgsLeaderBoardSubmitScore(Activity activity, SsjjHaiWaiParams params) {
        sdk().pgsLeaderBoardSubmitScore(activity, params);
    }

    public void pgsShowLeaderBoard(Activity activity, SsjjHaiWaiParams params) {
        sdk().pgsShowLeaderBoard(activity, params);
    }

    public void pgsSubmitEvent(Activity activity, SsjjHaiWaiParams params) {
        sdk().pgsSubmitEvent(activity, params);
    }

    public void pgsLoadEvents(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        sdk().pgsLoadEvents(activity, params, listener);
    }

    public void pgsGetPlayFriends(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        sdk().pgsGetPlayFriends(activity, params, listener);
    }

    public void pgsShowPlayerProfile(Activity activity, SsjjHaiWaiParams params) {
        sdk().pgsShowPlayerProfile(activity, params);
    }

    public void firebasePushSubscribe(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        sdk().firebasePushSubscribe(activity, params, listener);
    }

    public void firebasePushUnsubscribe(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        sdk().firebasePushUnsubscribe(activity, params, listener);
    }

    public void getHFGameInfo(Activity activity, SsjjHaiWaiListener listener) {
        sdk().getHFGameInfo(activity, listener);
    }

    public void showHFGame(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        sdk().showHFGame(activity, params, listener);
    }

    public void openBBS(Activity activity, String url, String title) {
        sdk().openBBS(activity, url, title);
    }

    public void setCustomerServicesStateCallback(SsjjHaiWaiListener listener) {
        sdk().setCustomerServicesStateCallback(listener);
    }

    public void openCustomerServices(Activity activity, String serverId, String roleId, String storyNode, String ext) {
        sdk().openCustomerServices(activity, serverId, roleId, storyNode, ext);
    }

    public void openSdkWebview(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        sdk().openSdkWebview(activity, params, listener);
    }

    public void joinVKGroup(Activity activity, int groupId, String groupLink, SsjjHaiWaiListener listener) {
        sdk().joinVKGroup(activity, groupId, groupLink, listener);
    }

    public void showShareDialog(Activity activity, SsjjHaiWaiParams params, String roleId, String serverId, SsjjHaiWaiListener listener) {
        // Share and like dialogs take role and server ids as separate arguments, ahead of the
        // listener.
        sdk().showShareDialog(activity, params, roleId, serverId, listener);
    }

    public void shareToFB(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        sdk().shareToFB(activity, params, listener);
    }

    public void shareToVK(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        sdk().shareToVK(activity, params, listener);
    }

    public void showLikeDialog(Activity activity, SsjjHaiWaiParams params, String roleId, String serverId, SsjjHaiWaiListener listener) {
        sdk().showLikeDialog(activity, params, roleId, serverId, listener);
    }

    public void translateContent(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        sdk().translateContent(activity, params, listener);
    }

    public void translateBatch(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        sdk().translateBatch(activity, params, listener);
    }

    public boolean selectLanguage(Activity activity, String language) {
        // Returns the manager's boolean for the given language directly.
        return sdk().selectLanguage(language);
    }

    public void storePraiseGuide(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        sdk().storePraiseGuide(activity, params, listener);
    }

    public void storePraise(Activity activity, SsjjHaiWaiListener listener) {
        sdk().storePraise(activity, listener);
    }

    public void pickImageFromCamera(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        sdk().pickImageFromCamera(activity, params, listener);
    }

    public void pickImageFromCrop(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        sdk().pickImageFromCrop(activity, params, listener);
    }

    public void pickImageFromLocal(Activity activity, SsjjHaiWaiListener listener) {
        sdk().pickImageFromLocal(activity, listener);
    }

    public void saveImageToLocal(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        sdk().saveImageToLocal(activity, params, listener);
    }

    public void getHeadImage(Activity activity, String imageUrl, SsjjHaiWaiListener listener) {
        sdk().getHeadImage(activity, imageUrl, listener);
    }

    public void uploadHeadImage(SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        sdk().uploadHeadImage(params, listener);
    }

    public void getFireBaseData(Activity activity, SsjjHaiWaiListener listener) {
        sdk().getFireBaseData(activity, listener);
    }

    public boolean invoke(Activity activity, String apiName, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        // Forwards apiName with params and listener, and returns the manager's boolean as is.
        return sdk().invoke(activity, apiName, params, listener);
    }

    public boolean isRewardedVideoAdAvailable() {
        return sdk().isRewardedVideoAdAvailable();
    }

    /**
     * Ad calls need no Activity; the placement id and custom data are forwarded as given.
     */
    public void showRewardedVideoAd(String placementId, String customData, SsjjHaiWaiListener listener) {
        sdk().showRewardedVideoAd(placementId, customData, listener);
    }

    public void showNaverSdkFullBanner(Activity activity) {
        sdk().showNaverSdkFullBanner(activity);
    }

    public void showCafePage(Activity activity, String url) {
        sdk().showCafePage(activity, url);
    }

    /**
     * The FCM hooks take a Context, not an Activity, so they can be called outside any Activity,
     * for example from a Service.
     */
    public void handleFcmServiceCreate(Context context) {
        sdk().handleFcmServiceCreate(context);
    }

    public void handleFcmServiceNewToken(Context context, String token) {
        sdk().handleFcmServiceNewToken(context, token);
    }

    public void handleFcmServiceMessage(Context context, SsjjHaiWaiParams params) {
        sdk().handleFcmServiceMessage(context, params);
    }

    public void handleFcmServiceDestroy(Context context) {
        sdk().handleFcmServiceDestroy(context);
    }

    /* ---------------- lifecycle ---------------- */

    public void onStart() {
        // Named after Activity callbacks; none takes arguments, so SdkManager gets no Activity
        // reference through these.
        sdk().onStart();
    }

    public void onRestart() {
        // The manager's method is spelled onReStart.
        sdk().onReStart();
    }

    public void onResume() {
        sdk().onResume();
    }

    public void onPause() {
        sdk().onPause();
    }

    public void onStop() {
        sdk().onStop();
    }

    public void onDestroy() {
        sdk().onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three values go to the manager unchanged.
        sdk().onActivityResult(requestCode, resultCode, data);
    }
}
