/*
 * Exposes Huawei login and payment behind a lazily created singleton, building each implementation
 * only when the adapter class is present at runtime. Every public login or payment call first
 * checks isUseLogin or isUsePurchase. Those checks combine the implementation, the sdkInfo useSdk
 * flag and the per-feature flags that HuaWeiSdkState refreshes. Payment calls that fail the check
 * do nothing, while login reports the failure to its callback.
 */
package com.welvaren.third.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welvaren.third.bean.PayInfo;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.base.ThirdSdkBase;
import com.welvaren.third.base.interfaces.ILogin;
import com.welvaren.third.base.interfaces.IPurchase;
import com.welvaren.third.huawei.core.HuaWeiLoginImpl;
import com.welvaren.third.huawei.core.HuaWeiPurchaseImpl;
import com.welvaren.utils.Ut;

public class HuaWeiEntry extends ThirdSdkBase {
	private static HuaWeiEntry instance;
	private ILogin loginImpl;
	private IPurchase purchaseImpl;

	public static HuaWeiEntry getInstance() {
		if (instance == null) {
			synchronized (HuaWeiEntry.class) {
				if (instance == null) {
					instance = new HuaWeiEntry();
				}
			}
		}
		return instance;
	}

	/**
	 * hasLoginLibs and hasPurchaseLibs here are fields inherited from ThirdSdkBase, not calls to
	 * the methods below; a null implementation makes the matching isUse method return false.
	 */
	private HuaWeiEntry() {
		if (hasLoginLibs) {
			loginImpl = new HuaWeiLoginImpl();
		}

		if (hasPurchaseLibs) {
			purchaseImpl = new HuaWeiPurchaseImpl();
		}
	}

	@Override
	public void init(Context context) {
		// init only reports a missing sdkInfo; it creates nothing.
		if (sdkInfo == null) {
			Ut.logCommonE("HuaWeiEntry", "请检查第三方SDK清单是否有加入HW SDK");
		}
	}

	@Override
	public boolean hasLoginLibs() {
		// Both the login and purchase probes look for the same adapter class, so they are present
		// or absent together.
		try {
			Class.forName("com.lanvelor.fnsdk.tool.haiwai_huawei.FNToolAdapter");
			return true;
		}catch (ClassNotFoundException e){
			return false;
		}
	}

	@Override
	public boolean hasPurchaseLibs() {
		try {
			Class.forName("com.lanvelor.fnsdk.tool.haiwai_huawei.FNToolAdapter");
			return true;
		}catch (ClassNotFoundException e){
			Ut.logBaseI("没有hw插件");
			return false;
		}
	}

	@Override
	public boolean hasSocialLibs() {
		return false;
	}

	@Override
	public boolean hasEventLibs() {
		return false;
	}

	@Override
	public boolean hasAdLibs() {
		return false;
	}

	@Override
	public boolean hasPushLibs() {
		return false;
	}

	@Override
	public boolean hasCustomerServiceLibs() {
		return false;
	}

	@Override
	public void release() {
	}

	/**
	 * 华为登录
	 */
	public void login(Activity activity, final PayCallback callback) {
		if(isUseLogin()) {
			loginImpl.login(activity, null, callback);
		}else if (callback != null){
			// Code 1 with this message is the only signal a caller gets when Huawei login is
			// turned off or unavailable.
			callback.onCallback(1, "hw login is not supported", null);
		}
	}

	public void setPayListener(Activity activity, final PayCallback callback) {
		if (isUsePurchase()) {
			((HuaWeiPurchaseImpl)purchaseImpl).setPayListener(activity, callback);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data, PayCallback callback) {

	}

	public void pay(Context context, PayInfo payInfo) {
		if(isUsePurchase()){
			((HuaWeiPurchaseImpl)purchaseImpl).pay(context, payInfo);
		}
	}

	public void setOrderUrl(String mOrderUrl) {
		if(isUsePurchase()) {
			((HuaWeiPurchaseImpl) purchaseImpl).setOrderUrl(mOrderUrl);
		}
	}

	public void setPrePayUrl(String mPrepayUrl){
		if(isUsePurchase()){
			((HuaWeiPurchaseImpl)purchaseImpl).setPrePayUrl(mPrepayUrl);
		}
	}

	/**
	 * 是否使用登录
	 */
	public boolean isUseLogin(){
		// The cast requires sdkInfo to be a HuaWeiSdkState; loginEnabled reflects its last
		// refreshState call.
		return loginImpl != null && sdkInfo.useSdk && ((HuaWeiSdkState)sdkInfo).loginEnabled;
	}

	/**
	 * 是否使用支付
	 */
	public boolean isUsePurchase(){
		return purchaseImpl != null && sdkInfo.useSdk && ((HuaWeiSdkState)sdkInfo).purchaseEnabled;
	}

}
