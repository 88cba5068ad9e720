/*
 * Singleton facade that forwards purchase calls to the store payment implementation, and reports
 * which feature groups this SDK supports. Purchase is the only group it can report as present, and
 * only when the adapter class can be loaded. The public purchase methods (setPayListener, pay,
 * setOrderUrl, setPrePayUrl) act only while isUsePurchase holds, and otherwise return silently.
 * That check needs four things: the implementation exists, sdkInfo is set, the SDK is switched on,
 * and RuStoreSdkState has purchase enabled.
 */
package com.welvaren.third.rustore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welvaren.third.bean.PayInfo;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.base.ThirdSdkBase;
import com.welvaren.third.base.interfaces.IPurchase;
import com.welvaren.third.rustore.core.RuStorePurchaseImpl;
import com.welvaren.utils.Ut;

public class RuStoreEntry extends ThirdSdkBase {

	private static RuStoreEntry instance;

	/**
	 * Lazily creates the single instance; locking on the class object keeps concurrent first calls
	 * from creating two.
	 */
	public static RuStoreEntry getInstance() {
		if (instance == null) {
			synchronized (RuStoreEntry.class) {
				if (instance == null)
					instance = new RuStoreEntry();
			}
		}
		return instance;
	}

	private IPurchase purchaseImpl;

	/**
	 * purchaseImpl stays null when the inherited hasPurchaseLibs flag is false, which makes
	 * isUsePurchase false for the object's lifetime.
	 */
	private RuStoreEntry() {
		if(hasPurchaseLibs) {
			purchaseImpl = new RuStorePurchaseImpl();
		}
	}

	@Override
	public void init(Context context) {
		// Only logs when no SDK info was registered; no state changes, and later purchase calls
		// become no-ops through isUsePurchase.
		if(sdkInfo == null) {
			Ut.logCommonE("RuStoreEntry",
					"请检查第三方SDK清单是否有加入RuStore SDK");
		}
	}


	@Override
	public boolean hasLoginLibs() {
		return false;
	}

	@Override
	public boolean hasPurchaseLibs() {
		// Detects the purchase plugin by loading its adapter class by name; a
		// ClassNotFoundException is logged and yields false.
		try {
			Class.forName("com.lanvelor.fnsdk.tool.haiwai_rustore.FNToolAdapter");
			return true;
		} catch (ClassNotFoundException e) {
			Ut.logBaseI("没有RuS插件");
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data, PayCallback callback) {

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


	/**
	 * 释放资源
	 */
	@Override
	public void release() {

	}

	public void setPayListener(Activity context, PayCallback callback) {
		if(isUsePurchase()) {
			((RuStorePurchaseImpl)purchaseImpl).setPayListener(context, callback);
		}
	}

	public void pay(Context context, PayInfo payInfo) {
		if(isUsePurchase()) {
			((RuStorePurchaseImpl)purchaseImpl).pay(context, payInfo);
		}
	}

	public void setOrderUrl(String orderUrl) {
		if(isUsePurchase()) {
			((RuStorePurchaseImpl)purchaseImpl).setOrderUrl(orderUrl);
		}
	}

	public void setPrePayUrl(String prePayUrl) {
		if(isUsePurchase()) {
			((RuStorePurchaseImpl)purchaseImpl).setPrePayUrl(prePayUrl);
		}
	}

	/**
	 * The checks short-circuit left to right, so sdkInfo is known non-null before the cast, which
	 * expects it to be a RuStoreSdkState.
	 */
	public boolean isUsePurchase() {
		return purchaseImpl !=null && sdkInfo != null && sdkInfo.useSdk &&
				((RuStoreSdkState) sdkInfo).purchaseEnabled;
	}

}
