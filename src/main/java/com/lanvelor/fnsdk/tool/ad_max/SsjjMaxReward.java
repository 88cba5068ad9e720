/*
 * Wraps one AppLovin MAX rewarded ad unit. The constructor binds it to an activity, setListener
 * routes its events, loadAd raises a loading flag and requests an ad, and showAd displays it with
 * or without a placement.
 */
package com.lanvelor.fnsdk.tool.ad_max;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.lanvelor.fnsdk.core.LogUtil;

class SsjjMaxReward {

	private  boolean isLoading;
	public MaxRewardedAd Ad;

	//广告的回调
	MaxRewardedAdListener rewardListener;

	SsjjMaxReward(Activity activity, String AdId) {
		Ad = MaxRewardedAd.getInstance(AdId, activity);
	}
	
	/**
	 * A null callback is ignored, so any listener set earlier stays attached.
	 */
	public void setListener(MaxRewardedAdListener callback) {
		if(callback != null){
			rewardListener = callback;
			Ad.setListener(rewardListener);
		}
	}
	
	//广告加载成功后，返回true
	public boolean isReady() {
		if (Ad != null) {
			return Ad.isReady();
		}
		return false;
	}

	public void loadAd() {
		if (Ad != null) {
			// The flag is raised before the request starts; this class lowers it only through
			// setLoadingState.
			setLoadingState(true);
			Ad.loadAd();
		}
	}
	
	//输入位置参数，显示广告
	public void showAd(String placementId) {
		LogUtil.i("展示广告：" + placementId);
        if (Ad != null) {
			// A null or empty placement shows the ad without a placement.
			if(TextUtils.isEmpty(placementId)){
				Ad.showAd();
			}else{
				Ad.showAd(placementId);
			}
		}
	}

	public synchronized boolean isLoading() {
		return isLoading;
	}

	public synchronized void setLoadingState(boolean isLoading) {
		this.isLoading = isLoading;
	}
}
