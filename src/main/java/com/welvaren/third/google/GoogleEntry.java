/*
 * Acts as a lazily created singleton facade over the Google login, Firebase event and push,
 * billing, integrity and Play Games modules. The constructor creates each module only when its
 * inherited library flag is set or, for integrity and Play Games, when a class lookup on the
 * classpath succeeds. Every public entry point then checks the matching isUse* gate before casting
 * the module to its concrete type and delegating. A gate passes only when the module exists,
 * sdkInfo.useSdk is true and the per-feature flag on the GoogleSdkState held in sdkInfo is on.
 * Many entry points do nothing silently when a gate fails, while some report failure code 1
 * through the callback.
 */
package com.welvaren.third.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.base.ThirdSdkBase;
import com.welvaren.third.base.interfaces.IEvent;
import com.welvaren.third.base.interfaces.ILogin;
import com.welvaren.third.base.interfaces.IPurchase;
import com.welvaren.third.google.core.GoogleEventImpl;
import com.welvaren.third.google.core.GoogleIntegrityImpl;
import com.welvaren.third.google.core.GoogleLoginImpl;
import com.welvaren.third.google.core.GooglePGSImpl;
import com.welvaren.third.google.core.GooglePurchaseImpl;
import com.welvaren.third.google.core.GooglePushImpl;
import com.welvaren.third.google.core.pay.core.model.GooglePurchaseRequest;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.request.CommonRequestInfo;

public class GoogleEntry extends ThirdSdkBase {

	private static GoogleEntry instance;

	private GoogleEntry() {

		// These flags are fields inherited from the base class, not the overridden has*Libs()
		// methods, so a module is created only if its field was already set when the base
		// constructor finished.
		if (hasEventLibs) {
			eventModule = new GoogleEventImpl();
		}
		if (hasLoginLibs) {
			loginModule = new GoogleLoginImpl();
		}
		if (hasPurchaseLibs) {
			purchaseModule = new GooglePurchaseImpl();
		}
		if (hasPushLibs){
			pushModule = new GooglePushImpl();
		}
		// Unlike the flags above, integrity and Play Games are detected at runtime, so a build
		// without those dependencies keeps their modules null and their isUse* gates false.
		if (hasIntergrityLib()){
			integrityModule = new GoogleIntegrityImpl();
		}
		if (hasPGSLib()){
			pgsModule = new GooglePGSImpl();
		}

	}

	/**
	 * Creation is guarded by the class lock with a second null check, so concurrent first callers
	 * build only one instance.
	 */
	public static GoogleEntry getInstance() {
		if (instance == null) {
			synchronized (GoogleEntry.class) {
				if (instance == null) {
					instance = new GoogleEntry();
				}
			}
		}
		return instance;
	}

	/**
	 * Only reports a missing sdkInfo and initialises no module; the feature-specific init* methods
	 * below must be called separately.
	 */
	@Override
	public void init(Context context) {
		if (sdkInfo == null) {
			Ut.logCommonE("GoogleEntry", "请检查第三方SDK清单是否有加入Google SDK");
		}
	}

	private IEvent eventModule;
	private ILogin loginModule;
	private IPurchase purchaseModule;
	/**
	 * Push, integrity and Play Games modules are declared as IPurchase, so each use casts to the
	 * concrete class, which matches because the constructor assigns only that class to each field.
	 */
	private IPurchase pushModule;
	private IPurchase integrityModule;
	private IPurchase pgsModule;

    @Override
    public boolean hasLoginLibs() {
        return true;
    }

    @Override
    public boolean hasPurchaseLibs() {
        return true;
    }

    @Override
    public boolean hasSocialLibs() {
        return false;
    }

    @Override
	public boolean hasEventLibs() {
		return true;
	}

	@Override
	public boolean hasAdLibs() {
		return false;
	}
	
	@Override
	public boolean hasPushLibs() {
	    return true;
	}
	
	@Override
	public boolean hasCustomerServiceLibs() {
	    return false;
	}

	/**
	 * 是否有 Firebase App Check 依赖
	 */
	public boolean hasIntergrityLib(){
		// Any Exception from the lookup, including ClassNotFoundException, counts as the
		// dependency being absent and yields false.
		try {
			Class.forName("com.google.firebase.appcheck.FirebaseAppCheck");
			return true;
		}catch (Exception ignored){

		}
		return false;
	}

	/**
	 * 是否有PGS依赖
	 */
	public boolean hasPGSLib(){
		try {
			Class.forName("com.google.android.gms.games.PlayGamesSdk");
			return true;
		}catch (Exception e){
			Ut.logBaseE("GoogleEntry","没有找到Google PGS相关类，Google PGS功能将不可用");
		}
		return false;
	}

	@Override
	public void release() {
		// Login release runs only while login is in use; if the flag is off at this point, the
		// login module's release is skipped.
		if (isUseLogin()) {
		    ((GoogleLoginImpl) loginModule).release();
		}
	}

	public boolean IsPlayServicesAvailable(Context context)
	{
		int ret = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
		return ret == ConnectionResult.SUCCESS;
	}

	private PayCallback loginCallback;
	
	/**
	 * A null argument is ignored and the previously stored callback stays in place, so this cannot
	 * be used to clear it.
	 */
	public void setLoginCallback(PayCallback callback){
		if (callback != null){
			loginCallback = callback;
		}
	}

	private String webClientId = "";
	private String androidClientId = "";

	/**
	 * 设置 Google 登录的 WebClientId 和 AndroidClientId
	 * @param webId Web Client ID
	 * @param androidId Android Client ID
	 */
	public void setGoogleClientIds(String webId, String androidId) {
		// Null IDs are stored as empty strings, so the getters below never return null.
		webClientId = webId != null ? webId : "";
		androidClientId = androidId != null ? androidId : "";
		// The IDs are pushed to the login module only when login is in use; otherwise they are
		// only kept for the getters.
		if (isUseLogin()) {
			((GoogleLoginImpl) loginModule).updateClientIds(webClientId, androidClientId);
		}
	}

	public String getWebClientId() { return webClientId; }
	public String getAndroidClientId() { return androidClientId; }


	public void initLogin(Context context) {
        if (isUseLogin()) {
            if (loginModule.init(context, null, null))
                Ut.logCommonI("GoogleEntry", "Google登录 初始化成功");
            else
                Ut.logCommonE("GoogleEntry", "Google登录 初始化失败");
			// Play Games setup is nested inside the login gate, so it is initialised only when
			// Google login is also in use.
			if (isUsePGS()){
				if (pgsModule.init(context,null,null)){
					Ut.logCommonI("GoogleEntry", "PGS登录 初始化成功");
				}else {
					Ut.logCommonE("GoogleEntry", "PGS登录 初始化失败");
				}
			}
        }
    }

    public void initEvent(Context context) {
        if (isUseEvent()) {
            if (eventModule.init(context, null, null)) {
                Ut.logCommonI("GoogleEntry", "Google Firebase 初始化成功");
            }else {
                Ut.logCommonE("GoogleEntry", "Google Firebase 初始化失败");
            }
        }
    }


    public void getPurchaseProductInfo(Context context, PayCallback callback) {
        isUsePurchase();
    }

    public void getBillingCountryCode(Context context, PayCallback callback) {
        // When purchase is off, the callback receives code 1 with an empty PayResult instead of
        // never being called.
        if (isUsePurchase()) {
            ((GooglePurchaseImpl) purchaseModule).getBillingCountryCode(context, callback);
        } else {
            if (callback != null) {
                callback.onCallback(1, "not use google purchase", new PayResult());
            }
        }
    }

    public void initFireBasePredict(Context context) {
		// Prediction setup needs an Activity; a plain Context, such as the application context,
		// makes this a no-op.
		if (isUseEvent() && context instanceof Activity) {
		    ((GoogleEventImpl) eventModule).initFireBasePredict((Activity) context);
		}
	}

    /**
     * 设置同意模式
     * @param enableAdvertisingId 是否允许收集广告标识符（Advertising Identifier）
     */
	public void setConsentMode(boolean enableAdvertisingId) {
        if (isUseEvent()) {
            ((GoogleEventImpl) eventModule).setConsentMode(enableAdvertisingId);
        }
    }

	public void getFirebaseData(PayCallback callback) {
		if (isUseEvent()) {
		    ((GoogleEventImpl) eventModule).getFirebaseData(callback);
		}
	}


	public void getFirebaseToken(PayCallback callback) {
		if (isUsePush()) {
		    ((GooglePushImpl) pushModule).getFirebaseToken(callback);
		}
	}



	/**
	 * firebase 订阅某topic
	 */
	public void firebasePushSubscribe(String topic,PayCallback callback) {
		if(isUsePush()){
		    ((GooglePushImpl) pushModule).firebasePushSubscribe(topic,callback);
		} else {
			Ut.logBaseE("GoogleEntry", "firebasePushSubscribe: push not available");
			if (callback != null) {
				callback.onCallback(1, "push not available", new PayResult());
			}
		}
	}

	/**
	 * firebase 退订某topic
	 */
	public void firebasePushUnsubscribe(String topic,PayCallback callback) {
		if(isUsePush()){
		    ((GooglePushImpl) pushModule).firebasePushUnsubscribe(topic,callback);
		} else {
			Ut.logBaseE("GoogleEntry", "firebasePushUnsubscribe: push not available");
			if (callback != null) {
				callback.onCallback(1, "push not available", new PayResult());
			}
		}
	}

    public void initPurchase(Context context, String googlePublicKey) {
        if (isUsePurchase()) {
            PayResult initParams = new PayResult();
			// The public key is passed to the billing module inside a PayResult under
			// "keyGooglePublicKey", with no callback, so the result is known only from the boolean
			// return.
			initParams.put("keyGooglePublicKey", googlePublicKey);
            if (purchaseModule.init(context, initParams, null)) {
                Ut.logCommonI("GoogleEntry", "Google Billing 初始化成功");
            } else {
                Ut.logCommonE("GoogleEntry", "Google Billing 初始化失败");
            }
        }
    }

	/**
	 * 初始化Google 完整性校验服务
	 */
	public void initIntegrity(Context context){
		if (isUseIntegrity()){
			PayResult initParams = new PayResult();
			// A false return means init rejected its input at once; a true return means the
			// outcome arrives later through the callback, where code 0 is success.
			if (!integrityModule.init(context, initParams, new PayCallback() {
				@Override
				public void onCallback(int code, String desc, PayResult result) {
					if (code == 0) {
						Ut.logCommonI("GoogleEntry", "Google Integrity 初始化成功");
					}else {
						Ut.logCommonE("GoogleEntry", "Google Integrity 初始化失败: " + desc);
					}
				}
			})) {
				Ut.logCommonE("GoogleEntry", "Google Integrity 初始化失败: 参数错误");
			}
		}
	}


	public void PGSSignInSilently(){
		// Passes a null callback, so a caller of this overload gets no failure notice when Play
		// Games is unavailable.
		PGSSignInSilently(null);
	}
	/**
	 * PGS 静默登录
	 */
	public void PGSSignInSilently(GooglePGSImpl.PGSLoginCallback callback){
		if (isUsePGS()){
			((GooglePGSImpl) pgsModule).signInSilently(callback);
		}else {
			if (callback != null) {
				// This is the only Play Games call that reports unavailability; the other pgs*
				// methods simply do nothing when the gate fails.
				callback.onFailure("PGS not available");
			}
		}
	}

	/**
	 * PGS Intent登录
	 */
	public void PGSSignInIntent() {
		if (isUsePGS()) {
			((GooglePGSImpl) pgsModule).startSignInIntent();
		}
	}

	/**
	 * PGS 解锁成就
	 * @param achievementsId 成就id
	 */
	public void pgsUnlockAchievements(Activity mAct, String achievementsId){
		if (isUsePGS()){
			((GooglePGSImpl) pgsModule).unlockAchievements(mAct,achievementsId);
		}
	}

	/**
	 * PGS 解锁增量成就
	 * @param steps 成就做完次数
	 */
	public void pgsUnlockIncrementAchievements(Activity mAct, String achievementsId,int steps){
		if (isUsePGS()){
			((GooglePGSImpl) pgsModule).unlockIncrementAchievements(mAct,achievementsId,steps);
		}
	}

	/**
	 * PGS 展示成就列表
	 */
	public void pgsShowAchievements(Activity mAct){
		if (isUsePGS()){
			((GooglePGSImpl) pgsModule).showAchievements(mAct);
		}
	}

	/**
	 * PGS 提交积分
	 * @param leaderBoardId 积分榜Id
	 * @param score 积分
	 */
	public void pgsLeaderBoardSubmitScore(Activity mAct, String leaderBoardId,long score){
		if (isUsePGS()){
			((GooglePGSImpl) pgsModule).leaderBoardSubmitScore(mAct,leaderBoardId,score);
		}
	}

	/**
	 * PGS 展示积分榜
	 * @param leaderBoardID 积分榜Id
	 */
	public void pgsShowLeaderBoard(Activity mAct,String leaderBoardID){

		if (isUsePGS()){
			((GooglePGSImpl) pgsModule).showLeaderBoard(mAct,leaderBoardID);
		}
	}

	/**
	 * PGS 提交自定义事件
	 * @param eventId 事件Id
	 * @param increment 递增
	 */
	public void pgsSubmitEvent(Activity mAct,String eventId,int increment){
		if (isUsePGS()){
			((GooglePGSImpl) pgsModule).submitEvent(mAct,eventId,increment);
		}
	}

	public void pgsLoadEvents(Activity mAct,PayCallback callback){
		if (isUsePGS()){
			((GooglePGSImpl) pgsModule).loadEvents(mAct,callback);
		}
	}

	/**
	 * 获取好友
	 */
	public void pgsGetPlayFriends(Activity mAct,int pageSize,PayCallback callback){
		if (isUsePGS()){
			((GooglePGSImpl) pgsModule).getPGSPlayFriends(mAct,pageSize,callback);
		}

	}

	/**
	 * 展示朋友信息
	 */
	public void pgsShowPlayerProfile(Activity mAct,String playerId){
		if (isUsePGS()){
			((GooglePGSImpl) pgsModule).showPlayerProfile(mAct,playerId);
		}
	}


	public void login(Activity mAct) {
        // If login is off and no callback was set with setLoginCallback, the call ends silently.
        if (isUseLogin()) {
            //默认不使用登录参数
            loginModule.login(mAct, null, loginCallback);
        } else if (loginCallback != null) {
            loginCallback.onCallback(1, "google login not supported", new PayResult());
        }
    }

	public void logout() {
		if (isUseLogin()) {
			loginModule.logout();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data, PayCallback callback) {

		// A callback passed for this call wins over the stored one: with callback A given and B
		// stored, the result goes to A; with null given, it goes to B.
		if (isUseLogin()) {
            //支持创建本地callback，也支持使用全局callback
            loginModule.onLoginResult(requestCode, resultCode, data, callback != null ? callback : loginCallback);
		}
	}


	/**
	 * 设置订单地址
	 */
	public void setOrderUrl(String orderUrl) {
		// Like the other purchase setters below, a value passed while purchase is off is dropped,
		// not stored for later, so these must be called after the feature flags allow purchase.
		if (isUsePurchase())
			((GooglePurchaseImpl) purchaseModule).setOrderUrl(orderUrl);
	}

	/**
	 * 设置优惠信息地址
	 */
	public void setPromoUrl(String promoUrl) {
		if (isUsePurchase())
			((GooglePurchaseImpl) purchaseModule).setPromoUrl(promoUrl);
	}

	/**
	 * 设置预支付地址
	 */
	public void setPrePayUrl(String prePayUrl) {
		if (isUsePurchase())
			((GooglePurchaseImpl) purchaseModule).setPrePayUrl(prePayUrl);
	}

	/**
	 * 设置clientKey
	 */
	public void setClientKey(String clientKey) {
		if (isUsePurchase())
			((GooglePurchaseImpl) purchaseModule).setClientKey(clientKey);
	}

    public void pay(Context mAct, GooglePurchaseRequest payRequest, PayCallback callback) {
        if (isUsePurchase()) {
            ((GooglePurchaseImpl) purchaseModule).pay(mAct, payRequest, callback);
        }
    }

	/**
	 * 校验支付Token
	 */
	public void checkPurchaseInfo(Context mAct,String purchaseToken,PayCallback callback){
		// When purchase is off, the caller is answered at once with code 1 rather than left
		// waiting.
		if (isUsePurchase()) {
			((GooglePurchaseImpl) purchaseModule).checkPurchaseInfo(mAct,purchaseToken, callback);
		}else {
			if (callback != null) {
				callback.onCallback(1, "不使用Google", new PayResult());
			}
		}
	}

	/**
	 * 设置是否进入游戏
	 */
	public void setEnterGame(boolean enterGame){
		if (isUsePurchase()) {
			((GooglePurchaseImpl) purchaseModule).setEnterGame(enterGame);
		}
	}

	/**
	 * 检查订单
	 */
	public void checkOrder(Context mAct){
		if (isUsePurchase()) {
			((GooglePurchaseImpl) purchaseModule).checkOrder(mAct);
		}
	}

	/**
	 * 设置uid
	 */
	public void setUid(String uid) {
		if (isUsePurchase())
			((GooglePurchaseImpl) purchaseModule).setUid(uid);
	}

	/**
	 * 设置服务器id
	 */
	public void setServerId(String severId) {
		if (isUsePurchase())
			((GooglePurchaseImpl) purchaseModule).setServerId(severId);
	}

	/**
	 * 设置accessToken
	 */
	public void setAccessToken(String accessToken) {
		if (isUsePurchase())
			((GooglePurchaseImpl) purchaseModule).setAccessToken(accessToken);
	}

	/**
	 * 获取完整性校验Token
	 */
	public void getIntegrityToken(Context mAct,PayCallback callback) {
		// No callback is made when integrity is off, so a caller waiting on the token never hears
		// back in that case.
		if (isUseIntegrity()){
			((GoogleIntegrityImpl) integrityModule).getIntegrityToken(mAct,callback);
		}
	}

	/**
	 * 设置公共参数
	 */
	public void setCommonParams(CommonRequestInfo commonRequestInfo) {
		if (isUsePurchase())
			((GooglePurchaseImpl) purchaseModule).setCommonParams(commonRequestInfo);
	}

	/**
	 * 释放支付资源
	 */
	public void purchaseRelease() {
		// Billing resources are released only while purchase is in use, so turning the flag off
		// first skips this release.
		if (isUsePurchase())
			((GooglePurchaseImpl) purchaseModule).release();
	}


	/// event

	/**
	 *  打点付费事件
	 */
	public void logPurchaseEvent(Context context, String value, String currency) {
		// Value and currency are forwarded unchanged as strings; any parsing is left to the event
		// module.
		if (isUseEvent()) {
			eventModule.logPurchaseEvent(context, value, currency);
        }
    }


    /**
     * 通用事件推送
     */
    public void logEvent(Context context, String eventName, PayResult result) {
        if (isUseEvent()) {
            eventModule.logEvent(context, eventName, result);
        }
    }

	/// util
    public boolean isUseLogin() {
		// The module check comes first, so when the module is null the gate returns false without
		// touching sdkInfo. Otherwise sdkInfo must be non-null and a GoogleSdkState, or the
		// dereference or cast throws. The same three-part rule is used by every gate below.
		return loginModule != null && sdkInfo.useSdk && ((GoogleSdkState) sdkInfo).loginEnabled;
	}

	public boolean isUseEvent(){
		return eventModule != null && sdkInfo.useSdk && ((GoogleSdkState) sdkInfo).eventEnabled;
	}

	public boolean isUsePurchase(){
		return purchaseModule != null && sdkInfo.useSdk && ((GoogleSdkState) sdkInfo).purchaseEnabled;
	}

	public boolean isUsePush(){
		return pushModule != null && sdkInfo.useSdk && ((GoogleSdkState) sdkInfo).pushEnabled;
	}

	public boolean isUseIntegrity(){
		return integrityModule != null && sdkInfo.useSdk && ((GoogleSdkState) sdkInfo).integrityEnabled;
	}

	/**
	 * Play Games needs its class on the classpath, sdkInfo.useSdk, and the pgsEnabled flag that
	 * refreshState sets from "funcPGS".
	 */
	public boolean isUsePGS(){
		return pgsModule != null && sdkInfo.useSdk && ((GoogleSdkState) sdkInfo).pgsEnabled;
	}

}
