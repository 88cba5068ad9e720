/*
 * Bridges the game's special API calls to the Welvaren overseas SDK. init fills the static sApiSet
 * with the names isSurportApi accepts, and invoke moves to the UI thread, where a chain of string
 * comparisons picks one private handler per name. Most handlers copy the game's SsjjFNParams into
 * SsjjHaiWaiParams with convertFnParams and call one Welvaren method. In its callback they turn
 * the SDK result back with convertSsjjHaiWaiParams before calling the game's listener. Result
 * codes vary by handler: some pass the SDK code through, some use fixed 0 and 1, and many flip 0
 * and 1 by the isTransformSpecialApiResultCode config, while two static flags keep the two
 * purchase-logging calls exclusive for the life of the process.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.FNInfo;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.Welvaren;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the overseas SDK. Game calls arrive as a function name plus SsjjFNParams, and each
 * is routed to one Welvaren call. Results go back through SsjjFNListener. Many handlers report
 * results under the "isTransformSpecialApiResultCode" rule: when it is true, 0 means success and 1
 * means failure; when it is false or unset, the two are swapped, so success is 1 and failure is 0.
 */
public abstract class FNSpecialAdapterHW extends SsjjFNSpecialAdapter{

    /**
     * Names that isSurportApi accepts. The set is static, so every instance shares it, and this
     * class only ever adds to it: a name registered by one init stays supported. Because it is a
     * HashSet, calling init again adds no duplicates.
     */
    protected static Set<String> sApiSet = new HashSet<String>();
     private static final String tag="FNSpecialAdapterHaiwai";
     /**
      * Selector values for showShareAndLike. Only SHRAE_TYPE is compared there, so LIKE_TYPE or
      * any other value takes the like-dialog branch.
      */
     private static final String LIKE_TYPE="like";
     private static final String SHRAE_TYPE="share";
     /**
      * Set by logPaySuccess once it has sent a purchase event. While it is true, logPayFinish
      * sends nothing. It is static and this class never resets it, so it holds for the rest of the
      * process.
      */
     private static boolean isUseLogPaySuc=false;
     /**
      * The mirror of isUseLogPaySuc, set by logPayFinish. While it is true, logPaySuccess sends
      * nothing.
      */
     private static boolean isUseLogPayFinish=false;
    /**
     * Answers purely from sApiSet, so a name counts as supported only after some init has added
     * it. Before any init has run, every name returns false, even names invoke could dispatch. A
     * null name also returns false, because null is never added.
     */
    @Override
    public boolean isSurportApi(String funcName){
        if(sApiSet.contains(funcName)){
            return true;
        }

        return false;
    }

    /**
     * Runs the base init first and then registers the names. This list and the branches in invoke
     * are kept separately and need not match, so a name can be accepted here without a branch in
     * invoke, or dispatched by invoke without being registered here.
     */
    @Override
    public void init(final Activity activity, SsjjFNAdapter adapter){
        super.init(activity, adapter);
        sApiSet.add("hw_api_getRegionInfo");

        sApiSet.add("setCallbackHWCustomerServiceState");

//        客服
        sApiSet.add("hw_api_openCustomerServices");
//        临时账号
        sApiSet.add("hw_api_bindTempAccount");
//        upload eamil
        sApiSet.add("hw_api_uploadEmail");
//        cancel user
        sApiSet.add("hw_api_cancelUser");
        sApiSet.add("hw_api_deleteAccount");
//        上传图片
        sApiSet.add("hw_api_uploadHeadImage");
        sApiSet.add("hw_api_uploadImage");
        sApiSet.add("hw_api_pickImageFromLocal");
        sApiSet.add("hw_api_pickImageFromCamera");
        sApiSet.add("hw_api_pickImageFromCrop");
        sApiSet.add("hw_api_getHeadImage");
        sApiSet.add("hw_api_saveImageToLocal");
//        翻译
        sApiSet.add("hw_api_translateContent");
        sApiSet.add("hw_api_translateBatch");
        sApiSet.add("hw_api_invoke");
//        加入VK group
        sApiSet.add("hw_api_joinVKGroup");
//        获取firbase data
        sApiSet.add("hw_api_getFirebaseToken");
//        显示bbs
        sApiSet.add("hw_api_showBbs");
//        打开sdk内置webview
        sApiSet.add("hw_api_openSdkWebview");
        sApiSet.add("hw_api_cfgData");
//        获取最新fndeviceId
        sApiSet.add("hw_api_getFNDeviceId");

//        检查更新
        sApiSet.add("checkUpdateHW");

//        检查权限
        sApiSet.add("checkPermissionsHW");

//        获取HF游戏信息
        sApiSet.add("hw_api_getHFGameInfo");
//        显示HF游戏
        sApiSet.add("hw_api_showHFGame");

        sApiSet.add("hw_api_showActivityFullBanner");
        sApiSet.add("hw_api_getSdkData");
        sApiSet.add("hw_api_getSdkConfig");
//        logPaySuccess
        sApiSet.add("hw_api_logPaySuccess");
//        func_logPayFinish
        sApiSet.add("func_logPayFinish");
//        hw_api_logRoleLoginLog
        sApiSet.add("hw_api_logRoleLoginLog");
//        hw_api_logEventLog
        sApiSet.add("hw_api_logEventLog");


//        弹出应用商城评分框接口
        sApiSet.add("hw_api_storePraiseGuide");

//        facebook分享
        sApiSet.add("hw_api_fbShowShareDialog");
//        faceboo分享与喜欢
        sApiSet.add("hw_api_facebookShareAndLike");
//        facebook点赞
        sApiSet.add("hw_api_fbShowLikeDialog");

        sApiSet.add("hw_api_isRewardedVideoAvailable");
        sApiSet.add("hw_api_showRewardedVideo");
//    语言切换
        sApiSet.add("hw_api_selectLanguage");

//        韩国版本接口
        sApiSet.add("hw_api_getCzkgInfo");
        sApiSet.add("hw_api_open_cz_website");
        sApiSet.add("hw_api_showRealNameDialog");

//        playgames services相关接口
        sApiSet.add("hw_api_pgsUnlockAchievements");
        sApiSet.add("hw_api_pgsUnlockIncrementAchievements");
        sApiSet.add("hw_api_pgsShowAchievements");
        sApiSet.add("hw_api_pgsLeaderBoardSubmitScore");
        sApiSet.add("hw_api_pgsShowLeaderBoard");
        sApiSet.add("hw_api_pgsSubmitEvent");
        sApiSet.add("hw_api_pgsLoadEvents");
        sApiSet.add("hw_api_pgsShowPlayerProfile");
        sApiSet.add("hw_api_firebasePushSubscribe");
        sApiSet.add("hw_api_firebasePushUnsubscribe");

        // Adds three more names for one channel id only. The literal sits on the left, so a null
        // channel compares as false instead of throwing. Letter case is ignored.
        if ("11".equalsIgnoreCase(FNInfo.getSYChannel())) {
            sApiSet.add("storeGuide");
            sApiSet.add("hw_api_storePraise");
            sApiSet.add("hw_api_getPurchaseProductCurrencyCode");
        }
    }

    /**
     * Every handler runs inside runOnUiThread, which runs the Runnable at once when the caller is
     * already on the UI thread and otherwise queues it, so invoke may return before the handler
     * starts. Names are tested in order and the first match wins. A name with no branch falls
     * through silently, and its listener is never called.
     */
    @Override
    public void invoke(final Activity activity, final String funcName, final 				SsjjFNParams params, final SsjjFNListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Most branches match with equals and so are case-sensitive. The few that use
                // equalsIgnoreCase also accept the same name in other letter case.
                if("hw_api_openCustomerServices".equals(funcName)){
                    FNSpecialAdapterHW.this.openCustomerServices(activity, 	params,listener);
                } else if("hw_api_bindTempAccount".equals(funcName)){
                    FNSpecialAdapterHW.this.bindTempAccount(activity, listener);
                } else if("hw_api_uploadEmail".equals(funcName)){
                    FNSpecialAdapterHW.this.uploadEmail(activity, listener);
                } else if("hw_api_cancelUser".equals(funcName)||"hw_api_deleteAccount".equals(funcName)){
                    FNSpecialAdapterHW.this.deleteAccount(activity, 	listener);
                } else if("hw_api_uploadHeadImage".equals(funcName)||"hw_api_uploadImage".equals(funcName)){
                    FNSpecialAdapterHW.this.uploadHeadImage(activity, 	params, listener);
                } else if("hw_api_pickImageFromCamera".equals(funcName)){
                    FNSpecialAdapterHW.this.pickImageFromCamera(activity, 	params, listener);
                } else if("hw_api_pickImageFromLocal".equals(funcName)){
                    FNSpecialAdapterHW.this.pickImageFromLocal(activity, 	params,listener);
                } else if("hw_api_pickImageFromCrop".equals(funcName)){
                    FNSpecialAdapterHW.this.pickImageFromCrop(activity, 	params, listener);
                } else if("hw_api_getHeadImage".equals(funcName)){
                    FNSpecialAdapterHW.this.getHeadImage(activity, 	params, listener);
                } else if("hw_api_saveImageToLocal".equals(funcName)){
                    FNSpecialAdapterHW.this.saveImageToLocal(activity, 	params, listener);
                } else if("hw_api_storePraiseGuide".equals(funcName)){
                    FNSpecialAdapterHW.this.storePraiseGuide(activity, 	params, listener);
                } else if("storeGuide".equals(funcName)){
                    FNSpecialAdapterHW.this.storeGuide(activity, 	params, listener);
                } else if("hw_api_storePraise".equals(funcName)){
                    FNSpecialAdapterHW.this.storePraise(activity, params, listener);
                }else if("hw_api_logPaySuccess".equals(funcName)){
                    FNSpecialAdapterHW.this.logPaySuccess(activity, params, listener);
                }else if("func_logPayFinish".equals(funcName)){
                    FNSpecialAdapterHW.this.logPayFinish(activity, params, listener);
                }else if("hw_api_logloadStartBeforeLogin".equals(funcName)){
                    FNSpecialAdapterHW.this.logloadStartBeforeLogin(activity, params, listener);
                }else if("hw_api_logloadFinishBeforeLogin".equals(funcName)){
                    FNSpecialAdapterHW.this.logloadFinishBeforeLogin(activity, params, listener);
                }else if("hw_api_logClickEnterLog".equals(funcName)){
                    FNSpecialAdapterHW.this.logClickEnterGame(activity, params, listener);
                }else if("hw_api_logRoleLoginLog".equals(funcName)){
                    FNSpecialAdapterHW.this.logRoleLogin(activity, params, listener);
                }else if("hw_api_loginServerLog".equals(funcName)){
                    FNSpecialAdapterHW.this.loginServerLog(activity, params, listener);
                }else if("hw_api_logFinishGuide".equals(funcName)){
                    FNSpecialAdapterHW.this.logFinishGuide(activity, params, listener);
                }else if("hw_api_logMarry".equals(funcName)){
                    FNSpecialAdapterHW.this.logMarry(activity, params, listener);
                }else if("hw_api_logJoinGangs".equals(funcName)){
                    FNSpecialAdapterHW.this.logJoinGangs(activity, params, listener);
                }else if("hw_api_logSpeakWorld".equals(funcName)){
                    FNSpecialAdapterHW.this.logSpeakWorld(activity, params, listener);
                }else if("hw_api_logEventLog".equals(funcName)){
                    FNSpecialAdapterHW.this.logEventLog(activity, params, listener);
                }else if("hw_api_selectLanguage".equals(funcName)){
                    FNSpecialAdapterHW.this.selectLanguage(activity, params, listener);
                }else if("hw_api_getRegionInfo".equals(funcName)){
                    FNSpecialAdapterHW.this.getRegionInfo(activity, params, listener);
                }else if("hw_api_isRewardedVideoAvailable".equals(funcName)){
                    FNSpecialAdapterHW.this.isRewardedVideoAvailable(activity, params, listener);
                }else if("hw_api_showRewardedVideo".equals(funcName)){
                    FNSpecialAdapterHW.this.showRewardedVideo(activity, params, listener);
                }else if("hw_api_fbShowShareDialog".equals(funcName)||"hw_api_facebookShareAndLike".equals(funcName)){
                    FNSpecialAdapterHW.this.showShareAndLike(activity,params, listener,FNSpecialAdapterHW.SHRAE_TYPE);
                }else if("hw_api_fbShowLikeDialog".equalsIgnoreCase(funcName)){
                    FNSpecialAdapterHW.this.showShareAndLike(activity,params, listener,FNSpecialAdapterHW.LIKE_TYPE);
                }else if("hw_api_translateContent".equals(funcName)){
                    FNSpecialAdapterHW.this.translateContent(activity,params, listener);
                }else if("hw_api_translateBatch".equals(funcName)){
                    FNSpecialAdapterHW.this.translateBatch(activity,params, listener);
                }else if("hw_api_invoke".equals(funcName)){
                    FNSpecialAdapterHW.this.invokeSdk(activity,params, listener);
                }else if("hw_api_getFirebaseToken".equals(funcName)){
                    FNSpecialAdapterHW.this.getFirebaseToken(activity,params,listener);
                }else if("hw_api_cafe_showCafePage".equals(funcName)||"kr_api_cafe_showCafePage".equals(funcName)){
                    FNSpecialAdapterHW.this.showCafePage(activity,params,listener);
                }else if("hw_api_showActivityFullBanner".equals(funcName)||"kr_api_showActivityFullBanner".equals(funcName)){
                    FNSpecialAdapterHW.this.showActivityFullBanner(activity,params,listener);
                }else if("hw_api_joinVKGroup".equals(funcName)){
                    FNSpecialAdapterHW.this.joinVkGroup(activity,params,listener);
                }else if("hw_api_showBbs".equals(funcName)){
                    FNSpecialAdapterHW.this.openGameBbs(activity,params,listener);
                }else if("hw_api_openSdkWebview".equals(funcName)){
                    FNSpecialAdapterHW.this.openSdkWebview(activity,params,listener);
                }else if("setCallbackHWCustomerServiceState".equalsIgnoreCase(funcName)){
                    FNSpecialAdapterHW.this.setCallbackHWCustomerServiceState(activity,params,listener);
                }else if("hw_api_getHFGameInfo".equalsIgnoreCase(funcName)){
                    FNSpecialAdapterHW.this.getHFGameInfo(activity,params,listener);
                }else if("hw_api_showHFGame".equalsIgnoreCase(funcName)){
                    FNSpecialAdapterHW.this.showHFGame(activity,params,listener);
                }else if("hw_api_getSdkData".equals(funcName)){
                    FNSpecialAdapterHW.this.getSdkData(activity,params,listener);
                }else if("hw_api_getSdkConfig".equals(funcName)){
                    FNSpecialAdapterHW.this.getSdkConfig(activity,params,listener);
                }else if("checkPermissionsHW".equals(funcName)){
                    FNSpecialAdapterHW.this.checkPermissions(activity, params,listener);
                }else if("checkUpdateHW".equals(funcName)){
                    FNSpecialAdapterHW.this.checkUpdate(activity, params,listener);
                }else if("hw_api_getPurchaseProductCurrencyCode".equals(funcName)){
                    FNSpecialAdapterHW.this.getPurchaseProductCurrencyCode(activity, params,listener);
                }else if ("hw_api_requestGoogleConsentModelDialog".equals(funcName)){
                    FNSpecialAdapterHW.this.requestGoogleConsentModeDialog(activity, listener);
                }else if ("hw_api_getCzkgInfo".equalsIgnoreCase(funcName)){// 韩国版本接口
                    FNSpecialAdapterHW.this.getCzkgInfo(activity, params, listener);
                }else if ("hw_api_open_cz_website".equalsIgnoreCase(funcName)){
                    FNSpecialAdapterHW.this.openCzWebsite(activity, params, listener);
                }else if ("hw_api_showRealNameDialog".equalsIgnoreCase(funcName)){
                    FNSpecialAdapterHW.this.showRealNameDialog(activity, params, listener);
                }else if ("hw_api_pgsUnlockAchievements".equals(funcName)){// playgames service相关接口
                    FNSpecialAdapterHW.this.pgsUnlockAchievements(activity, params, listener);
                }else if ("hw_api_pgsUnlockIncrementAchievements".equals(funcName)){
                    FNSpecialAdapterHW.this.pgsUnlockIncrementAchievements(activity, params, listener);
                }else if ("hw_api_pgsShowAchievements".equals(funcName)){
                    FNSpecialAdapterHW.this.pgsShowAchievements(activity, params, listener);
                }else if ("hw_api_pgsLeaderBoardSubmitScore".equals(funcName)){
                    FNSpecialAdapterHW.this.pgsLeaderBoardSubmitScore(activity, params, listener);
                }else if ("hw_api_pgsShowLeaderBoard".equals(funcName)){
                    FNSpecialAdapterHW.this.pgsShowLeaderBoard(activity, params, listener);
                }else if ("hw_api_pgsSubmitEvent".equals(funcName)){
                    FNSpecialAdapterHW.this.pgsSubmitEvent(activity, params, listener);
                }else if ("hw_api_pgsLoadEvents".equals(funcName)){
                    FNSpecialAdapterHW.this.pgsLoadEvents(activity, params, listener);
                }else if ("hw_api_pgsGetPlayFriends".equals(funcName)){
                    FNSpecialAdapterHW.this.pgsGetPlayFriends(activity, params, listener);
                }else if ("hw_api_pgsShowPlayerProfile".equals(funcName)){
                    FNSpecialAdapterHW.this.pgsShowPlayerProfile(activity, params, listener);
                }else if ("hw_api_firebasePushSubscribe".equals(funcName)){
                    FNSpecialAdapterHW.this.firebasePushSubscribe(activity, params, listener);
                }else if ("hw_api_firebasePushUnsubscribe".equals(funcName)){
                    FNSpecialAdapterHW.this.firebasePushUnsubscribe(activity, params, listener);
                }
            }
        });
    }


    /**
     * Passes the params through to the SDK data query, and passes the SDK's code, message and data
     * back unchanged.
     */
    private void getSdkData(Activity activity,SsjjFNParams params,final SsjjFNListener listener){
        // convertFnParams turns a null params into an empty set, so the SDK always receives a
        // non-null argument.
        Welvaren.getInstance().getSdkData(activity, convertFnParams(params), new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams ssjjHaiWaiParams) {
                // The listener check happens inside the callback, so the SDK call is made even
                // when no one will see the answer. Null SDK data becomes empty SsjjFNParams.
                if(listener != null){
                    listener.onCallback(code,msg,convertSsjjHaiWaiParams(ssjjHaiWaiParams));
                }
            }
        });
    }

    /**
     * Passes the params through to the SDK config query, and passes the SDK's code, message and
     * data back unchanged.
     */
    private void getSdkConfig(Activity activity,SsjjFNParams params,final SsjjFNListener listener){
        // Same pass-through shape as getSdkData: the result-code rule is not applied, and null SDK
        // data reaches the game as empty params.
        Welvaren.getInstance().getSdkConfig(activity, convertFnParams(params), new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams ssjjHaiWaiParams) {
                if(listener != null){
                    listener.onCallback(code,msg,convertSsjjHaiWaiParams(ssjjHaiWaiParams));
                }
            }
        });
    }

    /**
     * Hands the game's params to the SDK permission check and relays the SDK code and message
     * unchanged, with the SDK data converted back. A null listener just drops the answer.
     */
    private void checkPermissions(Activity activity,SsjjFNParams params,final SsjjFNListener listener){
     SsjjHaiWaiParams ssjjHaiWaiParams = convertFnParams(params);
     Welvaren.getInstance().checkPermissions(activity, ssjjHaiWaiParams, new SsjjHaiWaiListener() {
         @Override
         public void onCallback(int code, String msg, SsjjHaiWaiParams ssjjHaiWaiParams) {
             if(listener != null){
                 listener.onCallback(code,msg,convertSsjjHaiWaiParams(ssjjHaiWaiParams));
             }
         }
     });

 }

    /**
     * 显示是否同意的窗口
     * @param activity
     * @param listener
     */
 private void requestGoogleConsentModeDialog(Activity activity,SsjjFNListener listener){
     // Any nonzero SDK code is reported as 1 with the not-agreed message, so the game only ever
     // sees 0 or 1. The SDK's own message and data are not passed on.
     Welvaren.getInstance().showRequestConsentModeDialog(activity, new SsjjHaiWaiListener() {
         @Override
         public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
             if(code==0){
                 if(listener!=null){
                     listener.onCallback(0,"同意",new SsjjFNParams());
                 }
             }else {
                 if(listener!=null){
                     listener.onCallback(1,"不同意",new SsjjFNParams());
                 }
             }
         }
     });
 }


/**
 * 获取商品的货币类型
 */
    private void getPurchaseProductCurrencyCode(Activity activity,SsjjFNParams params,SsjjFNListener listener){
        // The product id is the only input. If the key is missing, the method answers at once and
        // never reaches the SDK. init registers this name in sApiSet only for the channel checked
        // there.
        String productId=params.get("hw_param_product_id");
        if(productId==null){
            listener.onCallback(0,"productId 错误",new SsjjFNParams());
            return;
        }
     Welvaren.getInstance().getPurchaseProductCurrencyCode(activity, productId, new SsjjHaiWaiListener() {
         @Override
         public void onCallback(int code, String msg, SsjjHaiWaiParams ssjjHaiWaiParams) {
             // On success only price_currency_code is copied, renamed to
             // hw_param_product_currency_code, and every other SDK field is dropped. Any nonzero
             // code becomes 1 with empty params.
             if(code==0){
                 String currencyType=ssjjHaiWaiParams.get("price_currency_code");
                 if(listener!=null){
                     SsjjFNParams params=new SsjjFNParams();
                     params.put("hw_param_product_currency_code",currencyType);
                     listener.onCallback(0,"获取成功",params);
                 }
             }else {
                 if(listener!=null){
                     listener.onCallback(1,"获取失败",new SsjjFNParams());
                 }
             }

         }
     });
 }

    /**
     * 获取Czkg信息
     * @param activity
     * @param params
     * @param listener
     */
    private void getCzkgInfo(Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        // Pure pass-through: the SDK code and message reach the listener unchanged, and the data
        // is converted even when null, which yields empty params.
        SsjjHaiWaiParams sdkParams = convertFnParams(params);
        Welvaren.getInstance().getCzkgInfo(activity, sdkParams, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams data) {
                SsjjFNParams fnParams = convertSsjjHaiWaiParams(data);
                if(listener!=null) {
                    listener.onCallback(code, msg, fnParams);
                }
            }
        });
    }

    /**
     * 打开Cz官方网站
     * @param activity
     * @param params
     * @param listener
     */
    private void openCzWebsite(Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        // Same pass-through as getCzkgInfo. All game params go to the SDK, and its code, message
        // and converted data come back unchanged.
        SsjjHaiWaiParams sdkParams = convertFnParams(params);
        Welvaren.getInstance().openCzWebsite(activity, sdkParams, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams data) {
                SsjjFNParams fnParams = convertSsjjHaiWaiParams(data);
                if(listener!=null) {
                    listener.onCallback(code, msg, fnParams);
                }
            }
        });
    }

    /**
     * 显示实名制对话框
     * @param activity Current Activity
     * @param params Input parameters
     * @param listener Callback listener
     */
    private void showRealNameDialog(Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        //Convert params to SDK param type.
        final SsjjHaiWaiParams sdkParams = convertFnParams(params);

        // Codes 0 and 2 are forwarded as they are. Every other SDK code collapses to 1 with the
        // SDK message appended to a fixed prefix: code 5 with message timeout reaches the game as
        // 1, with the prefix followed by timeout. The log lines are written only when a listener
        // exists.
        Welvaren.getInstance().showRealNameDialog(activity, sdkParams, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams sdkExtendParams) {
                if (code == 0) {
                    if (listener != null) {
                        listener.onCallback(0, "实名制成功", new SsjjFNParams());
                        LogUtil.i("show real name dialog successful");
                    }
                } else if (code == 2) {
                    if (listener != null) {
                        listener.onCallback(2, "用户取消实名制", new SsjjFNParams());
                        LogUtil.i("show real name dialog cancelled");
                    }
                } else {
                    if (listener != null) {
                        listener.onCallback(1, "实名制失败: " + msg, new SsjjFNParams());
                        LogUtil.e("show real name dialog failed: " + msg);
                    }
                }
            }
        });
    }


    /**
     * 解锁成就
     * @param activity   Current Activity
     * @param params     Input parameters
     * @param listener   Callback listener
     */
    private void pgsUnlockAchievements(Activity activity, SsjjFNParams params, SsjjFNListener listener) {
        //Convert params to SDK param type.
        SsjjHaiWaiParams ssjjHaiWaiParams = convertFnParams(params);
        // Fire-and-forget. This SDK method takes no callback, so the listener is never called and
        // the game gets no result.
        Welvaren.getInstance().pgsUnlockAchievements(activity, ssjjHaiWaiParams);
        LogUtil.i("unlock achievement");
    }

    /**
     * 解锁增量成就
     *
     * @param activity   Current Activity
     * @param params     Input parameters
     * @param listener   Callback listener
     */
    private void pgsUnlockIncrementAchievements(Activity activity, SsjjFNParams params, SsjjFNListener listener) {
        //Convert params to SDK param type.
        SsjjHaiWaiParams ssjjHaiWaiParams = convertFnParams(params);
        // Same no-callback pattern as pgsUnlockAchievements. The listener is passed in but never
        // called.
        Welvaren.getInstance().pgsUnlockIncrementAchievements(activity, ssjjHaiWaiParams);
        LogUtil.i("unlock increment achievement");
    }

    /**
     * 显示成就列表
     * @param activity    Current Activity
     * @param params      Input parameters
     * @param listener    Callback listener
     */
    private void pgsShowAchievements(Activity activity, SsjjFNParams params, SsjjFNListener listener) {
        //Convert params to SDK param type.
        SsjjHaiWaiParams ssjjHaiWaiParams = convertFnParams(params);
        // No callback is given to the SDK, so nothing reports whether the list was shown.
        Welvaren.getInstance().pgsShowAchievements(activity, ssjjHaiWaiParams);
        LogUtil.i("show achievements");
    }

    /**
     * 提交排行榜得分
     * @param activity   Current Activity
     * @param params     Input parameters
     * @param listener   Callback listener
     */
    private void pgsLeaderBoardSubmitScore(Activity activity, SsjjFNParams params, SsjjFNListener listener) {
        //Convert params to SDK param type.
        SsjjHaiWaiParams ssjjHaiWaiParams = convertFnParams(params);
        // The score and board values travel inside the converted params. The SDK call takes no
        // callback, so the listener never hears the outcome.
        Welvaren.getInstance().pgsLeaderBoardSubmitScore(activity, ssjjHaiWaiParams);
        LogUtil.i("submit leaderboard score");
    }

    /**
     * 显示排行榜
     * @param activity current Activity
     * @param params   Input parameters
     * @param listener callback listener
     */
    private void pgsShowLeaderBoard(Activity activity, SsjjFNParams params, SsjjFNListener listener) {
        //Convert params to SDK param type.
        SsjjHaiWaiParams ssjjHaiWaiParams = convertFnParams(params);
        // No result reaches the game; the SDK call has no listener.
        Welvaren.getInstance().pgsShowLeaderBoard(activity, ssjjHaiWaiParams);
        LogUtil.i("show leaderboard");
    }

    /**
     * 提交事件指标
     * @param activity   Current Activity
     * @param params     Input parameters
     * @param listener   Callback listener
     */
    private void pgsSubmitEvent(Activity activity, SsjjFNParams params, SsjjFNListener listener) {
        //Convert params to SDK param type.
        SsjjHaiWaiParams ssjjHaiWaiParams = convertFnParams(params);
        // Fire-and-forget like the other pgs submit calls. The listener is not called.
        Welvaren.getInstance().pgsSubmitEvent(activity, ssjjHaiWaiParams);
        LogUtil.i("submit event");
    }

    /**
     * 加载事件指标
     * @param activity Current Activity
     * @param params   Input parameters
     * @param listener Callback listener
     */
    private void pgsLoadEvents(Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        //Convert params to SDK param type.
        SsjjHaiWaiParams ssjjHaiWaiParams = convertFnParams(params);

        // On code 0 the SDK data is converted and returned with a fixed message. Any other code
        // becomes 1, with the SDK message appended and empty params. Both outcomes are logged
        // whether or not a listener is set.
        Welvaren.getInstance().pgsLoadEvents(activity, ssjjHaiWaiParams, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams sdkExtendParams) {
                if (code == 0) {
                    if (listener != null) {
                        //Handle success
                        SsjjFNParams fnParams = convertSsjjHaiWaiParams(sdkExtendParams);
                        listener.onCallback(0, "load events success", fnParams);
                    }
                    LogUtil.i("load events successful");
                } else {
                    if (listener != null) {
                        listener.onCallback(1, "load events failed: " + msg, new SsjjFNParams());
                    }
                    LogUtil.e("load events failed: " + msg);
                }
            }
        });
    }

    /**
     * 获取游戏好友
     * @param activity    当前 Activity
     * @param params      输入参数
     * @param listener    回调监听器
     */
    private void pgsGetPlayFriends(Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        //Convert params to SDK param type.
        SsjjHaiWaiParams ssjjHaiWaiParams = convertFnParams(params);

        // Same shape as pgsLoadEvents: fixed 0 with converted data on success, and 1 with the SDK
        // message appended on failure. invoke dispatches this name, but init does not register it.
        Welvaren.getInstance().pgsGetPlayFriends(activity, ssjjHaiWaiParams, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams sdkExtendParams) {
                if (code == 0) {
                    if (listener != null) {
                        //Handle success
                        SsjjFNParams fnParams = convertSsjjHaiWaiParams(sdkExtendParams);
                        listener.onCallback(0, "get play friends success", fnParams);
                    }
                    LogUtil.i("get play friends successful");
                } else {
                    if (listener != null) {
                        listener.onCallback(1, "get play friends failed: " + msg, new SsjjFNParams());
                    }
                    LogUtil.e("get play friends failed: " + msg);
                }
            }
        });
    }

    /**
     * 显示游戏玩家资料
     *
     * @param activity    当前 Activity
     * @param params      输入参数
     * @param listener    回调监听器
     */
    private void pgsShowPlayerProfile(Activity activity, SsjjFNParams params, SsjjFNListener listener) {
        //Convert params to SDK param type.
        SsjjHaiWaiParams ssjjHaiWaiParams = convertFnParams(params);
        // The SDK call takes no callback, so the game gets no answer.
        Welvaren.getInstance().pgsShowPlayerProfile(activity, ssjjHaiWaiParams);
        LogUtil.i("show player profile");
    }

    /**
     * Firebase 推送订阅
     * @param activity Current Activity
     * @param params   Input parameters
     * @param listener Callback listener
     */
    private void firebasePushSubscribe(Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        // A null activity ends the call silently: no SDK call is made and the listener is not
        // called.
        if (activity == null) {
            return;
        }

        //Convert params to SDK param type.
        SsjjHaiWaiParams ssjjHaiWaiParams = convertFnParams(params);

        // Only the outcome comes back. The SDK data is dropped, and success sends empty params
        // with a fixed message.
        Welvaren.getInstance().firebasePushSubscribe(activity, ssjjHaiWaiParams, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams sdkExtendParams) {
                if (code == 0) {
                    if (listener != null) {
                        listener.onCallback(0, "firebase push subscribe success", new SsjjFNParams());
                    }
                    LogUtil.i("firebase push subscribe successful");
                } else {
                    if (listener != null) {
                        listener.onCallback(1, "firebase push subscribe failed: " + msg, new SsjjFNParams());
                    }
                    LogUtil.e("firebase push subscribe failed: " + msg);
                }
            }
        });
    }

    /**
     * 取消 Firebase 推送订阅
     * @param activity Current Activity
     * @param params   Input parameters
     * @param listener Callback listener
     */
    private void firebasePushUnsubscribe(Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        // A null activity returns silently, as in firebasePushSubscribe.
        if (activity == null) {
            return;
        }

        //Convert params to SDK param type.
        SsjjHaiWaiParams ssjjHaiWaiParams = convertFnParams(params);

        // Mirrors the subscribe callback: fixed 0 or 1, and on failure the SDK message is
        // appended.
        Welvaren.getInstance().firebasePushUnsubscribe(activity, ssjjHaiWaiParams, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams sdkExtendParams) {
                if (code == 0) {
                    if (listener != null) {
                        listener.onCallback(0, "firebase push unsubscribe success", new SsjjFNParams());
                    }
                    LogUtil.i("firebase push unsubscribe successful");
                } else {
                    if (listener != null) {
                        listener.onCallback(1, "firebase push unsubscribe failed: " + msg, new SsjjFNParams());
                    }
                    LogUtil.e("firebase push unsubscribe failed: " + msg);
                }
            }
        });
    }



    /**
     * 获取HF游戏信息
     * @param activity
     * @param params
     * @param listener
     */
    private void getHFGameInfo(Activity activity,SsjjFNParams params, final SsjjFNListener listener){
        // The game's params are not read; the SDK call takes only the activity and the listener.
        Welvaren.getInstance().getHFGameInfo(activity, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams ssjjHaiWaiParams) {
                // Success needs code 0, non-null data and a non-empty hFGameInfo string. Missing
                // data or an empty string both give 1 with the same empty-info message, and a
                // nonzero SDK code gives 1 with the SDK message. These codes are fixed and ignore
                // the result-code rule.
                if(code==0){
                    if(ssjjHaiWaiParams!=null){
                        String rlt=ssjjHaiWaiParams.get("hFGameInfo");
                        if(!TextUtils.isEmpty(rlt)){
                            SsjjFNParams rltData=new SsjjFNParams();
                            rltData.put("hw_param_hFGameInfo",rlt);
                            if(listener!=null){
                                listener.onCallback(0,msg,rltData);
                            }

                        }else if(listener!=null){
                            listener.onCallback(1,"hf game info is empty",new SsjjFNParams());
                        }

                    }else if(listener!=null){
                        listener.onCallback(1,"hf game info is empty",new SsjjFNParams());
                    }

                }else {
                    if(listener!=null){
                        listener.onCallback(1,msg,new SsjjFNParams());
                    }
                }

            }
        });
    }

 /**
     * 启动HF游戏.
     * @param activity
     * @param params
     * @param listener
     */
 private void showHFGame(Activity activity, SsjjFNParams params, final SsjjFNListener listener){
     // Only three keys are forwarded, each renamed by dropping the hw_param_ prefix. Any other
     // game params are not sent, and a missing key is added with whatever get returned for it.
     SsjjHaiWaiParams ssjjHaiWaiParams=new SsjjHaiWaiParams();
     if(params!=null){
         String hfGameId=params.get("hw_param_hFGameId");
         String hfGameMode=params.get("hw_param_hFGameMode");
         String hfGameChapter=params.get("hw_param_hFGameChapter");
         ssjjHaiWaiParams.add("hFGameId",hfGameId);
         ssjjHaiWaiParams.add("hFGameMode",hfGameMode);
         ssjjHaiWaiParams.add("hFGameChapter",hfGameChapter);
         // Every SDK callback is forwarded with the SDK code and message, plus a _keep_ string
         // flag that is false only for code 109 and true for every other code.
         Welvaren.getInstance().showHFGame(activity, ssjjHaiWaiParams, new SsjjHaiWaiListener() {
             @Override
             public void onCallback(int code, String msg, SsjjHaiWaiParams ssjjHaiWaiParams) {
                 SsjjFNParams rltData=new SsjjFNParams();
                 // Code 109 carries the exit info under hw_param_hFGameExitInfo and is the only
                 // code that sets _keep_ to false.
                 if(code==109){
                     String rlt=ssjjHaiWaiParams.get("hFGameExitInfo");
                     rltData.put("hw_param_hFGameExitInfo",rlt);
//                     代表完成退出
                     rltData.put("_keep_","false");
                 }else if(code==104){
                     // For code 104, the data JSON, if present, is parsed into params and sent as
                     // a custom log event of type hfgame, then forwarded raw under data. With no
                     // data, only _keep_ is set.
                     String dataJson=ssjjHaiWaiParams.get("data");
                     if(dataJson!=null){
                         SsjjFNParams params=new SsjjFNParams();
                         params.fromJson(dataJson);
                         LogUtil.i("打点自定义日志："+dataJson);
                         String eventType="hfgame";
                         FNLog2Manager.getInstance().logCustomEventAdv(eventType,params);
                         rltData.put("data",dataJson);
                     }
                 }else if(code==105){
                     // For code 105, the SDK's hfGameRoleId is forwarded under role_id.
                     String dataJson=ssjjHaiWaiParams.get("hfGameRoleId");
                     rltData.put("role_id",dataJson);
                 }

                 // Any other code, known or not, reaches the game with _keep_ true plus whatever
                 // keys the branches above added. For example, code 104 without data arrives
                 // carrying only _keep_ true.
                 if(code!=109){
                     rltData.put("_keep_","true");
                 }
                 if(listener!=null){
                     listener.onCallback(code,msg,rltData);
                 }
             }
         });

     }else {
         // With null params nothing is sent to the SDK, and a non-null listener gets 1 with _keep_
         // false.
         if(listener!=null){
             SsjjFNParams params1=new SsjjFNParams();
             params1.put("_keep_","false");
             listener.onCallback(1,"show hf game failed",params1);
         }

     }
 }

    /**
     * 打开论坛
     * @param activity
     * @param params
     * @param listener
     */
 private void openGameBbs(Activity activity,SsjjFNParams params,SsjjFNListener listener){
     // url and title are read before the activity check, so params must not be null. The page
     // opens only with a non-null activity and a non-empty url, and a null title is sent as an
     // empty string. The listener is never called, so the game gets no result either way.
     String url=params.get("hw_param_url");
     String title=params.get("hw_param_title");
     if(activity!=null&&!TextUtils.isEmpty(url)) {
         if (title == null) {
             title = "";
         }

         Welvaren.getInstance().openBBS(activity, url, title);
     }

 }

    /**
     * 设置客服未读消息数量的回调.
     * @param activity
     * @param ssjjFNParams
     * @param listener
     */
 private void setCallbackHWCustomerServiceState(Activity activity,SsjjFNParams ssjjFNParams,final SsjjFNListener listener){
      // Registers a callback with the SDK instead of making a one-off request, and ignores the
      // game's params. Each time the SDK invokes it, the captured listener gets code 0 and the
      // unreadMessageCount string. With a null listener the update is dropped.
      Welvaren.getInstance().setCustomerServicesStateCallback(new SsjjHaiWaiListener() {
          @Override
          public void onCallback(int code, String msg, SsjjHaiWaiParams ssjjHaiWaiParams) {
              if(listener!=null){
                  String count=ssjjHaiWaiParams.get("unreadMessageCount");
                  SsjjFNParams params=new SsjjFNParams();
                  params.put("unreadMessageCount",count);
                  listener.onCallback(0,"推送成功",params);
              }
          }
      });
  }

    /**
     * 打开sdk内置浏览器
     * @param activity
     * @param params
     * @param listener
     */
 private void openSdkWebview(Activity activity,SsjjFNParams params, final SsjjFNListener listener){

     // All game params go to the in-SDK webview call. The SDK code and message come back
     // unchanged, with the data converted.
     SsjjHaiWaiParams ssjjHaiWaiParams = convertFnParams(params);

     Welvaren.getInstance().openSdkWebview(activity, ssjjHaiWaiParams, new SsjjHaiWaiListener() {
         @Override
         public void onCallback(int code, String msg, SsjjHaiWaiParams ssjjHaiWaiParams) {
             SsjjFNParams params=convertSsjjHaiWaiParams(ssjjHaiWaiParams);
             if(listener!=null){
                 listener.onCallback(code,msg,params);
             }
         }
     });
  }

    /**
     * 检查更新
     * @param activity
     * @param params
     * @param listener
     */
 private void  checkUpdate(Activity activity,SsjjFNParams params, final SsjjFNListener listener){
     // Makes no SDK call: a non-null listener always gets code 1 with the no-update message,
     // whatever the params.
     if(listener!=null){
         listener.onCallback(1,"no update",new SsjjFNParams());
     }
  }

    /**
     * 加入VK group
     * @param activity
     * @param params
     * @param listener
     */
    private void joinVkGroup(Activity activity,SsjjFNParams params,final SsjjFNListener listener){
        // The group id must be a non-empty string of digits, such as 12345. An empty value, or one
        // like 12a, is logged and answered as a failure under the result-code rule with null
        // params, and the SDK is not called.
        String groupId=params.get("hw_param_vk_group_id");
        if(TextUtils.isEmpty(groupId)||!TextUtils.isDigitsOnly(groupId)){
            LogUtil.e("Invalid groupId: "+groupId);
            if(listener!=null){
                if(FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)){
                    listener.onCallback(1,"Invail groupId: "+groupId,null);
                }else {
                    listener.onCallback(0,"Invail groupId: "+groupId,null);
                }
            }
            return;
        }
        String groupLink=params.get("hw_param_vk_group_link");
        // The checked digits are parsed to an int. The link is passed exactly as read and may be
        // null when the key is absent.
        Welvaren.getInstance().joinVKGroup(activity, Integer.parseInt(groupId), groupLink, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams data) {
                // Without a listener the outcome is dropped after the SDK finishes. Success and
                // failure both go through the result-code rule, and only failure carries the SDK
                // message.
                if(listener==null){
                    return;
                }
                if(code==0){
                    LogUtil.i("Join vk group successful");
                    if(FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)){
                        listener.onCallback(0,"Join vk group success",null);
                    }else {
                        listener.onCallback(1,"Join vk group success",null);
                    }
                }else {
                    LogUtil.e("Join vk group fail: "+msg);
                    if(FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)){
                        listener.onCallback(1,msg,null);
                    }else {
                        listener.onCallback(0,msg,null);
                    }
                }
            }
        });
    }


    /**
     * 显示facebook 分享或like
     *
     * @param activity  触发的Activity
     * @param params    扩展参数
     * @param listener  回调
     * @param socialType    分享或like
     */
    private void showShareAndLike(Activity activity, SsjjFNParams params, SsjjFNListener listener, String socialType){
        // The share and like content comes from FN config keys, not from the game's params; only
        // the role and server ids are read from params. vkJoinGroupID is added as an object from
        // getIntFnConfig, and the rest are added as strings.
        LogUtil.i("调用showShareAndLike："+socialType);
        SsjjHaiWaiParams otherParams = new SsjjHaiWaiParams();
        otherParams.add("fbPageId", FNPlatInternalMgr.getStringFnConfig("fbPageId"));
        otherParams.add("fbLikeUrl", FNPlatInternalMgr.getStringFnConfig("fbLikeUrl"));
        otherParams.add("fbShareLink", FNPlatInternalMgr.getStringFnConfig("fbShareLink"));
        otherParams.add("fbShareImageUrl", FNPlatInternalMgr.getStringFnConfig("fbShareImageUrl"));
        otherParams.addObj("vkJoinGroupID", FNPlatInternalMgr.getIntFnConfig("vkJoinGroupID"));
        otherParams.add("vkJoinGroupLink", FNPlatInternalMgr.getStringFnConfig("vkJoinGroupLink"));
        otherParams.add("vkShareTitle",FNPlatInternalMgr.getStringFnConfig("vkShareTitle"));
        otherParams.add("vkShareLink",FNPlatInternalMgr.getStringFnConfig("vkShareLink"));
        otherParams.add("vkShareImageUrl", FNPlatInternalMgr.getStringFnConfig("vkShareImageUrl"));
        otherParams.add("vkShareDescription", FNPlatInternalMgr.getStringFnConfig("vkShareDescription"));
        String roleID = params.get("hw_param_fb_roleId");
        String serverId = params.get("hw_param_fb_serverId");
        // One listener serves both dialogs, so share and like results have the same shape.
        SsjjHaiWaiListener ssjjHaiWaiListener = new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int invoke, String msg, SsjjHaiWaiParams ssjjHaiWaiParams) {
                // type_shared and msg are copied only when the SDK sends data. The message passed
                // to onCallback is read from the copied data.
                if (listener != null){
                    SsjjFNParams data = new SsjjFNParams();
                    if (ssjjHaiWaiParams != null) {
                        data.put("type_shared", ssjjHaiWaiParams.get("type_shared"));
                        data.put("msg", ssjjHaiWaiParams.get("msg"));
                    }
                    // SDK code 0 is success and any other code is failure, and both map through
                    // the result-code rule. When the SDK sends null data, the listener gets a null
                    // message and empty data.
                    if (invoke == 0) {
                        if (FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)) {
                            listener.onCallback(0, data.get("msg"), data);
                        } else {
                            listener.onCallback(1, data.get("msg"), data);
                        }
                        LogUtil.i( "show share and like successful");
                    } else {
                        if (FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)) {
                            listener.onCallback(1, data.get("msg"), data);
                        } else {
                            listener.onCallback(0, data.get("msg"), data);
                        }
                        LogUtil.e("show share and like failed");
                    }
                }
            }
        };
        // Only the share constant picks the share dialog; any other socialType opens the like
        // dialog.
        if(SHRAE_TYPE.equals(socialType)){
            Welvaren.getInstance().showShareDialog(activity,otherParams,roleID,serverId,ssjjHaiWaiListener);
        }else {
            Welvaren.getInstance().showLikeDialog(activity,otherParams,roleID,serverId,ssjjHaiWaiListener);
        }
    }

    /**
     * The game's shareTo naming Facebook or VK goes to that network with the game's link, title, text
     * and image, and answers that share's outcome (0 shared, 1 failed, 2 cancelled).
     */
    @Override
    public boolean shareTo(Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        // The network is compared ignoring case. A null or any other value returns false, with no
        // SDK call and no callback, leaving the share unhandled here.
        String network = params.get("shareTo");
        boolean facebook = "facebook".equalsIgnoreCase(network);
        if (!facebook && !"vk".equalsIgnoreCase(network)) {
            return false;
        }
        // The Facebook and VK keys are all filled whatever the network, so one set serves either
        // SDK call. link, desc and imagePath each feed two keys.
        SsjjHaiWaiParams shared = new SsjjHaiWaiParams();
        shared.add("fbShareLink", params.get("link"));
        shared.add("fbShareImageUrl", params.get("imagePath"));
        shared.add("fbShareText", params.get("desc"));
        shared.add("vkShareLink", params.get("link"));
        shared.add("vkShareTitle", params.get("title"));
        shared.add("vkShareDescription", params.get("desc"));
        shared.add("vkShareImageUrl", params.get("imagePath"));
        SsjjHaiWaiListener outcome = new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams result) {
                // The SDK code and message are passed through and the SDK data is dropped.
                // listener is called without a null check, so it must be non-null.
                listener.onCallback(code, msg, new SsjjFNParams());
            }
        };
        if (facebook) {
            Welvaren.getInstance().shareToFB(activity, shared, outcome);
        } else {
            Welvaren.getInstance().shareToVK(activity, shared, outcome);
        }
        // true means this adapter took the share. The outcome arrives later through the listener.
        return true;
    }

 /**
     *  @deprecated
     * 支付成功接口。
     * @param activity
     * @param params
     * @param listener
     */
@Deprecated
  private void logPaySuccess(Activity activity,SsjjFNParams params,SsjjFNListener listener){
     // Sends a purchase event only while logPayFinish has not sent one. Once this path runs,
     // isUseLogPaySuc stays true, so it can keep sending while logPayFinish goes quiet. For
     // example, the sequence logPaySuccess, logPayFinish, logPaySuccess sends two events, both
     // from here. With null params, money and order id stay empty strings.
     if(!isUseLogPayFinish){
         String monery="";
         String orderId="";
         if(params!=null){
             monery=params.get("hw_param_log_money");
             orderId=params.get("hw_param_order_id");
         }
         Map<String,Object> data=new HashMap<String,Object>();
         // The order id is sent under two keys, event_purchase_orderId and event_order_id.
         data.put("event_purchase_amount", monery);
         data.put("event_purchase_orderId", orderId);
         data.put("event_order_id", orderId);
         Welvaren.getInstance().purchaseEvent(activity,data);
         isUseLogPaySuc=true;
         LogUtil.i("logPaySuccess："+"price="+monery+","+"orderId="+orderId);
     }

 }

    /**
     * 支付完成接口。
     * @param activity
     * @param params
     * @param listener
     */
private void logPayFinish(Activity activity,SsjjFNParams params,SsjjFNListener listener){
    // Mirror of logPaySuccess with different input keys, param_pay_money and param_pay_orderid,
    // and without event_purchase_orderId. It sends only while logPaySuccess has not sent an event.
    if(!isUseLogPaySuc){
        String monery="";
        String orderId="";
        if(params!=null){
            monery=params.get("param_pay_money");
            orderId=params.get("param_pay_orderid");
        }
        Map<String,Object> data=new HashMap<String,Object>();
        data.put("event_purchase_amount", monery);
        data.put("event_order_id", orderId);
        Welvaren.getInstance().purchaseEvent(activity,data);
        isUseLogPayFinish=true;
        LogUtil.i("logPayFinish："+"price="+monery+","+"orderId="+orderId);
    }

}

    /**
     * 登录前开始加载
     * @param activity
     * @param params
     * @param listener
     */
    private void logloadStartBeforeLogin(Activity activity,SsjjFNParams params,SsjjFNListener listener){
        LogUtil.i("logloadStartBeforeLogin");
        // The SDK receives null data. The game's params are not read, and no result is returned.
        Welvaren.getInstance().loadStartBeforeLoginLog(activity,null);

    }

    /**
     * 登录前加载完成
     * @param activity
     * @param params
     * @param listener
     */
    private void logloadFinishBeforeLogin(Activity activity,SsjjFNParams params,SsjjFNListener listener){
        LogUtil.i("logloadFinishBeforeLogin");
        // Like the load-start log: null data, no params read, no callback.
        Welvaren.getInstance().loadFinishBeforeLoginLog(activity,null);
    }

    /**
     * 玩家点击进入游戏。
     * @param activity
     * @param params
     * @param listener
     */
    private void logClickEnterGame(Activity activity,SsjjFNParams params,SsjjFNListener listener){
        LogUtil.i("logClickEnterGame");
        // Sends the enter-game log with null data, and the listener is not called.
        Welvaren.getInstance().clickEnterLog(activity,null);
    }

    /**
     * 角色登录
     * @param activity
     * @param params
     * @param listener
     */
    private void logRoleLogin(Activity activity,SsjjFNParams params,SsjjFNListener listener){
        LogUtil.i("logRoleLogin");
        // Role name and id are renamed to event_role_name and event_role_id. params is read
        // without a null check, so it must be present. No result is returned.
        String roleName=params.get("hw_param_log_roleName");
        String roleId=params.get("hw_param_log_roleId");
        Map<String,Object> data=new HashMap<String,Object>();
        data.put("event_role_name",roleName);
        data.put("event_role_id",roleId);
        Welvaren.getInstance().roleLoginLog(activity,data);
    }

    private void loginServerLog(Activity activity,SsjjFNParams params,SsjjFNListener listener){
    }

    /**
     * 完成新手引导.
     * @param activity
     * @param params
     * @param listener
     */
    private void logFinishGuide(Activity activity,SsjjFNParams params,SsjjFNListener listener){
        // Null params send an empty content id. Otherwise the value of
        // hw_param_logFinishGuide_contentId is sent, which may be null if the key is absent.
        String contentId="";
        if(params!=null) {
            contentId = params.get("hw_param_logFinishGuide_contentId");
        }
        Map<String,Object> data=new HashMap<String,Object>();
        data.put("event_finish_guide_content_id",contentId);
        Welvaren.getInstance().finishGuideEvent(activity,data);
    }

    /**
     *  结婚
     *
     * @param activity
     * @param params
     * @param listener
     */
    private void logMarry(Activity activity,SsjjFNParams params,SsjjFNListener listener) {
        // An empty map is sent and the game's params are not read, so the event carries no fields.
        Map<String,Object> data=new HashMap<String,Object>();
        Welvaren.getInstance().marryEvent(activity,data);
    }

    /**
     *  加入帮派
     * @param activity
     * @param params
     * @param listener
     */
    private void logJoinGangs(Activity activity,SsjjFNParams params,SsjjFNListener listener){
        // Sends an empty map; nothing from params reaches the SDK, and no callback follows.
        Map<String,Object> data=new HashMap<String,Object>();
        Welvaren.getInstance().joinGangsEvent(activity,data);
    }

    /**
     * 世界发言
     * @param activity
     * @param params
     * @param listener
     */
    private void logSpeakWorld(Activity activity,SsjjFNParams params,SsjjFNListener listener){
        // Same empty-map event as logMarry.
        Map<String,Object> data=new HashMap<String,Object>();
        Welvaren.getInstance().speakWorld(activity,data);
    }

    /**
     * 自定义事件.
     * @param activity
     * @param params
     * @param listener
     */
    private void logEventLog(Activity activity,SsjjFNParams params,SsjjFNListener listener){
        // Only the event name is sent, with no other params, and the listener is not called.
        String name=params.get("hw_param_logEventName");
        Welvaren.getInstance().eventLog(activity,name);
    }

    /**
     * 选择语言包名称
     * @param activity
     * @param params
     * @param listener
     */
    private void selectLanguage(Activity activity,SsjjFNParams params,SsjjFNListener listener){
        // The SDK returns its answer synchronously, and the call runs before the listener check,
        // so the language switch happens even with no listener.
        String lang=params.get("hw_param_language_type");
        boolean ret=Welvaren.getInstance().selectLanguage(activity,lang);
        if(listener==null) {
            return;
        }
        // A true return is success and false is failure, both through the result-code rule with
        // null params.
        if(ret){
            if(FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)){
                listener.onCallback(0,"Switch success",null);
            }else {
                listener.onCallback(1,"Switch success",null);
            }
        }else {
            if(FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)){
                listener.onCallback(1,"Switch fail",null);
            }else {
                listener.onCallback(0,"Switch fail",null);
            }
        }
    }

    private void getRegionInfo(Activity activity,SsjjFNParams params,SsjjFNListener listener){
    }

    /**
     * 广告加载是否就绪.
     * @param activity
     * @param params
     * @param listener
     */
    private void isRewardedVideoAvailable(Activity activity,SsjjFNParams params,SsjjFNListener listener){
        // Returns before querying the SDK when there is no listener, because the answer is only
        // delivered through it. The check is synchronous, and a not-ready ad is reported as
        // failure under the result-code rule with null params.
        if(listener==null) {
            return;
        }
        if(Welvaren.getInstance().isRewardedVideoAdAvailable()){
            if(FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)){
                listener.onCallback(0,"广告加载成功",null);
            }else {
                listener.onCallback(1,"广告加载成功",null);
            }
        }else {
            if(FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)){
                listener.onCallback(1,"广告正在加载",null);
            }else {
                listener.onCallback(0,"广告正在加载",null);
            }
        }
    }

    /**
     * 显示广告播放.
     * @param activity
     * @param params
     * @param listener
     */
    private void showRewardedVideo(Activity activity,SsjjFNParams params,SsjjFNListener listener){
        if(listener==null) {
            return;
        }

        // A logged-out user is refused before any ad is requested, with a failure code under the
        // result-code rule.
        if(!Welvaren.getInstance().isLogin()){
            if(FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)){
                listener.onCallback(1,"Please login first",null);
            }else {
                listener.onCallback(0,"Please login first",null);
            }
            return;
        }

        // Placement name and position go to the SDK as read, and no activity is passed.
        String placementName=params.get("hw_param_video_placementName");
        String position=params.get("hw_param_video_position");
        Welvaren.getInstance().showRewardedVideoAd(placementName, position, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams result) {
                // On success the SDK's reward fields are copied under the hw_param_video_ prefix;
                // failure sends null params. The listener needs no further check here, because the
                // method already returned when it was null.
                if(code==0){
                    SsjjFNParams data=new SsjjFNParams();
                    data.put("hw_param_video_placementId",result.get("placementId"));
                    data.put("hw_param_video_placementName",result.get("placementName"));
                    data.put("hw_param_video_rewardName",result.get("rewardName"));
                    data.put("hw_param_video_rewardAmount",result.get("rewardAmount"));
                    if(FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)){
                        listener.onCallback(0,"Play video success",data);
                    }else {
                        listener.onCallback(1,"Play video success",data);
                    }
                }else {
                    if(FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)){
                        listener.onCallback(1,"Play video fail",null);
                    }else {
                        listener.onCallback(0,"Play video fail",null);
                    }
                }
            }
        });
    }

    /**
     * 单个翻译
     * @param activity
     * @param params
     * @param listener
     */
    private void translateContent(Activity activity,SsjjFNParams params,final SsjjFNListener listener){
        LogUtil.i("调用单个翻译接口...");
            // All params pass through. On success the converted SDK data and SDK message go out
            // under the result-code rule; on failure the same rule applies with empty params.
            Welvaren.getInstance().translateContent(activity, convertFnParams(params) , new SsjjHaiWaiListener() {
                @Override
                public void onCallback(int code, String msg, SsjjHaiWaiParams ssjjHaiWaiParams) {
                    if (code == 0) {
                        SsjjFNParams result = convertSsjjHaiWaiParams(ssjjHaiWaiParams);
                        if (listener != null) {
                            if (FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode", false)) {
                                listener.onCallback(0, msg, result);
                            } else {
                                listener.onCallback(1, msg, result);
                            }
                        }
                        LogUtil.i("翻译成功：" + msg);
                    } else {
                        if (listener != null) {
                            if (FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode", false)) {
                                listener.onCallback(1, msg, new SsjjFNParams());
                            } else {
                                listener.onCallback(0, msg, new SsjjFNParams());
                            }
                        }
                        LogUtil.e("翻译失败：" + msg);
                    }
                }
            });
    }

    /**
     * 翻译批量
     * @param activity
     * @param params
     * @param listener
     */
    private void translateBatch(Activity activity,SsjjFNParams params,final SsjjFNListener listener){
        LogUtil.i("调用批量翻译接口...");
        // Builds a JSON array as text by serialising each FNParam with toJson and joining the
        // items with commas, so two items give [item1,item2].
        StringBuilder content=new StringBuilder();
        try {
            // The cast is unchecked. If the stored object is not a list of FNParam, or toJson
            // throws, the Throwable is caught and content is reset to empty.
            List<FNParam> contentList=(List<FNParam>)params.getObj("hw_param_translate_content");
            if(contentList!=null&&!contentList.isEmpty()){
                 content=new StringBuilder("[");
                for(int i=0;i<contentList.size();i++){
                     String itemJson=contentList.get(i).toJson();
                    content.append(itemJson);
                    if(i<contentList.size()-1){
                        content.append(",");
                    }
                }
                content.append("]");
            }

        }catch (Throwable throwable){
            content=new StringBuilder();
        }

        // An empty result, whether from a null list, an empty list or a caught error, falls back
        // to the string stored under the same key, so callers may send the content already as
        // text.
        if(TextUtils.isEmpty(content.toString())){
          content=new StringBuilder(params.get("hw_param_translate_content"));
        }
        // The built text is written back into the caller's params under the same key before
        // conversion, so the caller's object holds the change afterwards.
        params.put("hw_param_translate_content", content.toString());

        Welvaren.getInstance().translateBatch(activity, convertFnParams(params), new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams ssjjHaiWaiParams) {
                // This handler uses fixed 0 and 1 and not the result-code rule. Failure sends
                // empty params.
                if (code == 0) {
                    SsjjFNParams result = convertSsjjHaiWaiParams(ssjjHaiWaiParams);
                    if(listener!=null){
                        listener.onCallback(0,msg,result);
                    }
                } else {
                    if (listener != null) {
                        listener.onCallback(1,msg,new SsjjFNParams());
                    }
                }
            }
        });

    }

    /**
     * 获取firebaseToken
     * @param activity
     * @param params
     * @param listener
     */
    private void getFirebaseToken(final Activity activity,final SsjjFNParams params,final SsjjFNListener listener){
        // A null activity returns with no callback. When reached through invoke this already runs
        // on the UI thread, so runOnUiThread runs the Runnable at once.
        if(activity==null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Welvaren.getInstance().getFireBaseData(activity, new SsjjHaiWaiListener() {
                    @Override
                    public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
                        // On success only firebaseToken is copied, renamed to
                        // hw_param_firebaseToken. Both outcomes follow the result-code rule, and
                        // failure sends empty params.
                        if(code==0){
                            String firebaseToken=params.get("firebaseToken");
                            SsjjFNParams retData=new SsjjFNParams();
                            retData.put("hw_param_firebaseToken",firebaseToken);
                            if(listener!=null){
                                if (FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)) {
                                    listener.onCallback(0,"FirebaseToken获取成功",retData);
                                }else {
                                    listener.onCallback(1,"FirebaseToken获取成功",retData);
                                }
                                LogUtil.i("FirebaseToken获取成功");
                            }
                        }else {
                            if(listener!=null){
                                SsjjFNParams retData=new SsjjFNParams();
                                if (FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)) {
                                    listener.onCallback(1,"FirebaseToken获取失败",retData);
                                }else {
                                    listener.onCallback(0,"FirebaseToken获取失败",retData);
                                }
                                LogUtil.e("FirebaseToken获取失败");
                            }
                        }
                    }
                });

            }
        });

    }

    private void showCafePage(Activity activity,SsjjFNParams params,final SsjjFNListener listener){
        // The forum URL comes from FN config, not from the game's params. No result is returned.
        String cafeForumUrl=FNPlatInternalMgr.getStringFnConfig("cafeForumUrl");
        Welvaren.getInstance().showCafePage(activity,cafeForumUrl);
    }

    private void showActivityFullBanner(Activity activity,SsjjFNParams params,final SsjjFNListener listener){
        // Takes only the activity. The game's params and listener are not passed on.
        Welvaren.getInstance().showNaverSdkFullBanner(activity);
    }

    /**
     * 打开客服界面
     */
    private void openCustomerServices(Activity activity,SsjjFNParams params,final SsjjFNListener listener){
        // Four values are read, with no null check on params, and passed in order. Each is null
        // when its key is absent. The SDK call takes no callback, so the game gets no answer.
        String serverId=params.get("hw_param_serverId");
        String roleId=params.get("hw_param_roleId");
        String storyNode=params.get("hw_param_storyNode");
        String ext=params.get("hw_param_ext");
        Welvaren.getInstance().openCustomerServices(activity, serverId, roleId, storyNode, ext);

    }
    // 临时账号
    private void bindTempAccount(Activity activity,final SsjjFNListener listener){
        // Uses the activity and listener only; the game's params are not sent.
        Welvaren.getInstance().bindTmpAccount(activity, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams data) {
                // On success the four SDK fields are renamed with the hw_param_bind_ prefix. Both
                // outcomes follow the result-code rule, failure sends empty params, and both
                // outcomes write an info log.
                if (code == 0) {
                    //绑定账号成功的返回数据
                    String username = data.get("username");
                    String timestamp = data.get("timestamp");
                    String suid = data.get("suid");
                    String suidSignStr = data.get("suidSignStr");

                    if (listener != null) {
                        SsjjFNParams retData = new SsjjFNParams();
                        retData.put("hw_param_bind_username",username);
                        retData.put("hw_param_bind_timestamp",timestamp);
                        retData.put("hw_param_bind_suid",suid);
                        retData.put("hw_param_bind_suidSignStr",suidSignStr);
                        if (FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)) {
                            listener.onCallback(0,msg,retData);
                        } else {
                            listener.onCallback(1, msg,retData);
                        }
                        LogUtil.i("bind temp account successful");
                    }

                } else {
                    if (listener != null) {
                        SsjjFNParams retData = new SsjjFNParams();
                        if (FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)) {
                            listener.onCallback(1, msg,retData);
                        } else {
                            listener.onCallback(0, msg,retData);
                        }
                        LogUtil.i("bind temp account failed");
                    }
                }
            }
        });

    }

    private void uploadEmail(Activity activity,final SsjjFNListener listener){
        // Fixed codes are used: 0 for success and 1 for failure, with the SDK message and null
        // params. The result-code rule is not applied.
        Welvaren.getInstance().uploadEmail(activity, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams data) {
                if (code == 0) {
                    if (listener != null) {
                        listener.onCallback(0, msg,null);
                        LogUtil.i("upload email successful");
                    }
                } else {
                    if (listener != null) {
                        listener.onCallback(1, msg,null);
                        LogUtil.e("upload email failed");
                    }
                }
            }
        });

    }
    // 注销账号
    private void deleteAccount(Activity activity,final SsjjFNListener listener){
        // Same fixed-code shape as uploadEmail, reached by both the cancel-user and delete-account
        // names.
        Welvaren.getInstance().cancelUser(activity, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams data) {
                if (code == 0) {
                    if (listener != null) {
                        listener.onCallback(0, msg,null);
                        LogUtil.i("cancel user successful");
                    }
                } else {
                    if (listener != null) {
                        listener.onCallback(1, msg,null);
                        LogUtil.e("cancel user failed");
                    }
                }
            }
        });
    }
    // 上传图片
    private void uploadHeadImage(Activity activity,SsjjFNParams params,final SsjjFNListener listener){
        // The SDK upload takes no activity, and all game params pass through. Success returns the
        // converted SDK data; failure returns empty params with the SDK message appended. Both use
        // the result-code rule.
        SsjjHaiWaiParams sdkParams = convertFnParams(params);
        Welvaren.getInstance().uploadHeadImage(sdkParams, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams data) {
                LogUtil.i("上传结果，code: "+code+" ,msg: "+msg);
                if (code == 0) {
                    SsjjFNParams retData = convertSsjjHaiWaiParams(data);
                    LogUtil.i("上传成功: "+retData.toJson());
                    if (listener != null) {
                        if (FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)) {
                            listener.onCallback(0,"upload image success",retData);
                        }else {
                            listener.onCallback(1,"upload image success",retData);
                        }
                    }
                } else {
                    if (listener != null) {
                        SsjjFNParams retData = new SsjjFNParams();
                        if (FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)) {
                            listener.onCallback(1, "upload image failed: " + msg ,retData);
                        } else {
                            listener.onCallback(0, "upload image failed: " + msg ,retData);
                        }
                        LogUtil.e("上传失败，code: "+code+" ,msg: "+msg);
                    }
                }
            }
        });

    }
    //从拍照上传
    private void pickImageFromCamera(Activity activity,SsjjFNParams params,final SsjjFNListener listener){
        // All params go to the camera picker. Success returns the converted SDK data and failure
        // returns empty params, both under the result-code rule.
        SsjjHaiWaiParams sdkParams = convertFnParams(params);
        Welvaren.getInstance().pickImageFromCamera(activity,sdkParams, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams data) {
                LogUtil.i("拍照结果，code: "+code+" ,msg: "+msg);
                if (code == 0) {
                    if (listener != null) {
                        SsjjFNParams retData = convertSsjjHaiWaiParams(data);
                        if (FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)) {
                            listener.onCallback(0,"pick image from camera success",retData);
                        }else {
                            listener.onCallback(1,"pick image from camera success",retData);
                        }
                        LogUtil.i("pick image from camera successful");
                    }
                } else {
                    if (listener != null) {
                        SsjjFNParams retData = new SsjjFNParams();
                        if (FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)) {
                            listener.onCallback(1,"pick image from camera failed: "+msg,retData);
                        }else {
                            listener.onCallback(0,"pick image from camera failed: "+msg,retData);
                        }
                        LogUtil.e("pick image from camera failed:"+msg);
                    }
                }
            }
        });

    }

    /**
     * 从本地选择图片
     * @param activity
     * @param params
     * @param listener
     */
    private void pickImageFromLocal(Activity activity,SsjjFNParams params,final SsjjFNListener listener){
      // The game's params are not forwarded; the SDK gets only the activity and a callback.
      Welvaren.getInstance().pickImageFromLocal(activity,new SsjjHaiWaiListener() {
          @Override
          public void onCallback(int code, String msg, SsjjHaiWaiParams data) {
              LogUtil.i("选择图片结果，code: "+code+" ,msg: "+msg);
              if (code == 0) {
                  if (listener != null) {
                      SsjjFNParams retData = convertSsjjHaiWaiParams(data);
                      if (FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)) {
                          listener.onCallback(0,"pick image from local success",retData);
                      }else {
                          listener.onCallback(1,"pick image from local success",retData);
                      }
                      LogUtil.i("pick image from local successful");
                  }

              } else {
                  if (listener != null) {
                      SsjjFNParams retData = new SsjjFNParams();
                      if (FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)) {
                          listener.onCallback(1,"pick image from local failed: "+msg,retData);
                      }else {
                          listener.onCallback(0,"pick image from local failed: "+msg,retData);
                      }
                      LogUtil.e("pick image from local failed:"+msg);
                  }
              }
          }
      });
    }
    // 选择图片，并进行裁剪
    private void pickImageFromCrop(Activity activity,SsjjFNParams params,final SsjjFNListener listener){
        SsjjHaiWaiParams sdkParams = convertFnParams(params);
        Welvaren.getInstance().pickImageFromCrop(activity,sdkParams,new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams data) {
                LogUtil.i("裁剪结果，code: "+code+" ,msg: "+msg);
                if (code == 0) {
                    // Code 0 alone is not enough: success with null data is reported as a failure
                    // with a fixed data-is-null message.
                    if(data!=null){
                        if (listener != null) {
                            SsjjFNParams retData = convertSsjjHaiWaiParams(data);
                            if (FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)) {
                                listener.onCallback(0,"pick image from crop success",retData);
                            }else {
                                listener.onCallback(1,"pick image from crop success",retData);
                            }
                            LogUtil.i("pick image from crop successful");
                        }
                    }else {
                        if (listener != null) {
                            SsjjFNParams retData = new SsjjFNParams();
                            if (FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)) {
                                listener.onCallback(1,"pick image from crop failed: data = null",retData);
                            }else {
                                listener.onCallback(0,"pick image from crop failed: data = null",retData);
                            }
                            LogUtil.e("pick image from crop failed:"+msg);
                        }
                    }


                } else {
                    if (listener != null) {
                        SsjjFNParams retData = new SsjjFNParams();
                        if (FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)) {
                            listener.onCallback(1,"pick image from crop failed: "+msg,retData);
                        }else {
                            listener.onCallback(0,"pick image from crop failed: "+msg,retData);
                        }
                        LogUtil.e("pick image from crop failed:"+msg);
                    }
                }
            }
        });
    }

    // 下载网络头像
    private void getHeadImage(Activity activity,SsjjFNParams params,final SsjjFNListener listener){

        // Only the image URL is sent to the SDK; other params are ignored.
        String imageUrl =params.get("hw_param_imageUrl");
        Welvaren.getInstance().getHeadImage(activity, imageUrl, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams data) {
                if (code == 0) {
                    //切换到主线程回调
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // imageData is kept as an object and passed on under
                            // hw_param_imageData without conversion.
                            Object bitMapObj = data.getObj("imageData");
                            if (listener != null) {
                                SsjjFNParams retData = new SsjjFNParams();
                                retData.putObj("hw_param_imageData",bitMapObj);
                                if (FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)) {
                                    listener.onCallback(0,msg,retData);
                                }else {
                                    listener.onCallback(1,msg,retData);
                                }
                                LogUtil.i("get head image successful");
                            }
                        }
                    });
                } else {

                    // Failure is also posted to the main looper, so the listener always runs on
                    // the main thread whatever thread the SDK calls back on.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                SsjjFNParams retData = new SsjjFNParams();
                                if (FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)) {
                                    listener.onCallback(1, msg,retData);
                                }else {
                                    listener.onCallback(0, msg,retData);
                                }
                                LogUtil.e("get head image failed");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 保存bitmap到手机
     * @param activity
     * @param params
     * @param listener
     */
    private void saveImageToLocal(Activity activity,SsjjFNParams params,final SsjjFNListener listener){
      // All params go to the SDK save call. Success returns converted data and failure returns
      // empty params, both under the result-code rule, and both outcomes are logged even without a
      // listener.
      SsjjHaiWaiParams sdkParams = convertFnParams(params);
      Welvaren.getInstance().saveImageToLocal(activity,sdkParams,new SsjjHaiWaiListener() {
          @Override
          public void onCallback(int code, String msg, SsjjHaiWaiParams data) {
              if (code == 0) {
                  SsjjFNParams retData = convertSsjjHaiWaiParams(data);
                  if (listener != null) {
                      if (FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)) {
                          listener.onCallback(0,"save image success",retData);
                      }else {
                          listener.onCallback(1,"save image success",retData);
                      }
                  }
                  LogUtil.i("save image successful");
              } else {
                  if (listener != null) {
                      SsjjFNParams retData = new SsjjFNParams();
                      if (FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)) {
                          listener.onCallback(1,"save image failed: "+msg,retData);
                      }else {
                          listener.onCallback(0,"save image failed: "+msg,retData);
                      }

                  }
                  LogUtil.e("save image failed: "+msg);
              }

          }
      });
    }

    /**
     * 弹出应用商城评分框接口
     * @param activity
     * @param params
     * @param listener
     */
private void storePraiseGuide(Activity activity, SsjjFNParams params,final SsjjFNListener listener){
    // Only the outcome and SDK message come back, with empty params, under the result-code rule.
    SsjjHaiWaiParams ssjjHaiWaiParams = convertFnParams(params);
    Welvaren.getInstance().storePraiseGuide(activity, ssjjHaiWaiParams,new SsjjHaiWaiListener() {
        @Override
        public void onCallback(int code, String msg, SsjjHaiWaiParams data) {
            if (code== 0) {
                if (listener != null) {
                    SsjjFNParams retData = new SsjjFNParams();
                    if (FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)) {
                        listener.onCallback(0, msg,retData);
                    }else {
                        listener.onCallback(1, msg,retData);
                    }
                    LogUtil.i("store praise guide successful");
                }
            }else {
                if(listener!=null){
                    SsjjFNParams retData = new SsjjFNParams();
                    if (FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)) {
                        listener.onCallback(1, msg,retData);
                    }else {
                        listener.onCallback(0, msg,retData);
                    }

                    LogUtil.e("store praise guide failed");
                }
            }
        }
    });

}

    /**
     * Calls the same SDK method as storePraiseGuide but uses fixed codes: 0 with an empty message
     * on success and 1 on failure. The failure text is an empty string plus msg, so a null msg
     * arrives as the text null.
     */
    private void storeGuide(Activity activity, SsjjFNParams params,final SsjjFNListener listener){
        SsjjHaiWaiParams ssjjHaiWaiParams = convertFnParams(params);
        Welvaren.getInstance().storePraiseGuide(activity, ssjjHaiWaiParams,new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams data) {
                if (code== 0) {
                    if (listener != null) {
                        SsjjFNParams retData = new SsjjFNParams();
                        listener.onCallback(0, "",retData);
                        LogUtil.i("store praise guide successful");
                    }
                }else {
                    if(listener!=null){
                        SsjjFNParams retData = new SsjjFNParams();
                        listener.onCallback(1, ""+ msg,retData);
                        LogUtil.e("store praise guide failed");
                    }
                }
            }
        });

    }

    /**
     * 直接弹出应用商店
     * @param activity
     * @param params
     * @param listener
     */
private void storePraise(Activity activity,SsjjFNParams params,final SsjjFNListener listener){
    // The game's params are not forwarded. The outcome maps through the result-code rule with
    // empty params.
    Welvaren.getInstance().storePraise(activity,new SsjjHaiWaiListener() {
        @Override
        public void onCallback(int code, String msg, SsjjHaiWaiParams data) {
            if (code== 0) {
                if (listener != null) {
                    SsjjFNParams retData = new SsjjFNParams();
                    if (FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)) {
                        listener.onCallback(0, msg,retData);
                    }else {
                        listener.onCallback(1, msg,retData);
                    }
                    LogUtil.i("store praise successful");
                }
            }else {
                if(listener!=null){
                    SsjjFNParams retData = new SsjjFNParams();
                    if (FNPlatInternalMgr.getBooleanFnConfig("isTransformSpecialApiResultCode",false)) {
                        listener.onCallback(1, msg,retData);
                    }else {
                        listener.onCallback(0, msg,retData);
                    }
                    LogUtil.e("store praise failed");
                }
            }
        }
    });
}

    /**
     * 调用sdk某些接口.
     * @param activity
     * @param params
     * @param listener
     */
    private void invokeSdk(Activity activity,SsjjFNParams params,final SsjjFNListener listener){
        // Needs both an activity and a listener, and returns silently without either. The method
        // name and a nested SsjjFNParams of arguments come from params, and a missing nested set
        // becomes empty SDK params.
        if(activity==null){
            return;
        }
        if(listener==null){
            return;
        }
        String methodName=params.get("hw_param_invoke_method_name");
        SsjjFNParams methodParams=(SsjjFNParams)params.getObj("hw_param_invoke_method_params");
        SsjjHaiWaiParams sdkParams =convertFnParams(methodParams);
        // The SDK's invoke reports through its return value whether the named method exists. A
        // false return produces a code 1 not-exist answer after the call.
        boolean isExist=Welvaren.getInstance().invoke(activity, methodName, sdkParams, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams ssjjHaiWaiParams) {
                if(code==0){
                    if(listener!=null){
                        SsjjFNParams result=new SsjjFNParams();
                      SsjjFNParams resultParams=new SsjjFNParams();
                          // On success the SDK's string and object maps are copied into a new
                          // SsjjFNParams, which is then nested as one object under
                          // hw_param_invoke_method_result, so the game must unwrap it. Codes here
                          // are fixed 0 and 1.
                          resultParams.map().putAll(ssjjHaiWaiParams.toStrMap());
                          resultParams.mapObj().putAll(ssjjHaiWaiParams.toObjMap());
                          result.putObj("hw_param_invoke_method_result",resultParams);
                        listener.onCallback(0,msg,result);
                    }

                }else {
                    listener.onCallback(1,msg,new SsjjFNParams());
                }
            }
        });

        if(!isExist){
            listener.onCallback(1,"method："+methodName+" is not exist",new SsjjFNParams());
        }
    }

    /**
     * 转换成sdk参数集合
     * @param fnParams
     * @return
     */
    private SsjjHaiWaiParams convertFnParams(SsjjFNParams fnParams){
        // Builds a fresh SDK set and copies both the object map and the string map into it with
        // putAll, so the values are shared by reference, not deep-copied. Null input yields an
        // empty set, which is why handlers can pass possibly-null params straight in.
        SsjjHaiWaiParams sdkParams = new SsjjHaiWaiParams();
        if (fnParams != null) {
            sdkParams.toObjMap().putAll(fnParams.mapObj());
            sdkParams.toStrMap().putAll(fnParams.map());
        }

        return sdkParams;
    }

    // 获取区服信息
    abstract String getRegion();

    /**
     * Builds a JSON object with four keys. A JSONException from put is printed, and the object is
     * returned holding whatever keys were set before it.
     */
    private JSONObject transformJson(String funcType,String apiName,String apiDescription,boolean needEditText){
        JSONObject json=new JSONObject();
        try {
            json.put("funcType",funcType);
            json.put("apiName",apiName);
            json.put("apiDescription",apiDescription);
            json.put("needEditText",needEditText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
}

    /**
     * 转换成FN参数集合
     * @param ssjjHaiWaiParams
     * @return
     */
    private SsjjFNParams convertSsjjHaiWaiParams(SsjjHaiWaiParams ssjjHaiWaiParams){
        // The reverse of convertFnParams. A null SDK result gives empty SsjjFNParams, so handlers
        // can hand the game non-null data even when the SDK sent none.
        SsjjFNParams params=new SsjjFNParams();
        if(ssjjHaiWaiParams!=null){
            params.map().putAll(ssjjHaiWaiParams.toStrMap());
            params.mapObj().putAll(ssjjHaiWaiParams.toObjMap());
        }
        return params;
    }

}
