/*
 * Wraps the Catappult purchase implementation in a lazily created singleton that the rest of the
 * SDK calls for payment. The purchase implementation is built only when the plugin class is found.
 * Every purchase call then passes through isUsePurchase, which also needs sdkInfo to be set and
 * its purchase switch on. When that check fails, the calls do nothing.
 */
package com.welvaren.third.catappult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welvaren.third.bean.PayInfo;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.base.ThirdSdkBase;
import com.welvaren.third.base.interfaces.IPurchase;
import com.welvaren.third.catappult.core.CatappultPurchaseImpl;
import com.welvaren.utils.Ut;

/**
 * Catappult SDK入口
 */

public class CatappultEntry extends ThirdSdkBase {

	private static CatappultEntry instance;

	private IPurchase purchaseImpl;

	@SuppressWarnings("unused")
	public static CatappultEntry getInstance() {
		if (instance == null) {
			synchronized (CatappultEntry.class) {
				if (instance == null) {
					instance = new CatappultEntry();
				}
			}
		}

		return instance;
	}

	private CatappultEntry() {
		// When the plugin check fails, purchaseImpl stays null, so isUsePurchase returns false for
		// the whole life of the singleton.
		if (hasPurchaseLibs) {
			purchaseImpl = new CatappultPurchaseImpl();
		}
	}

	public void setPayListener(Activity activity, PayCallback callback) {
		if (isUsePurchase()) {
			((CatappultPurchaseImpl)purchaseImpl).setPayListener(activity, callback);
		}
	}

	public void setOrderUrl(String orderUrl) {
		if (isUsePurchase()) {
			((CatappultPurchaseImpl)purchaseImpl).setOrderUrl(orderUrl);
		}
	}

	public void setPrePayUrl(String prePayUrl) {
		if (isUsePurchase()) {
			((CatappultPurchaseImpl) purchaseImpl).setPrePayUrl(prePayUrl);
		}
	}

	public void pay(Context context, PayInfo payInfo) {
		if (isUsePurchase()) {
			((CatappultPurchaseImpl)purchaseImpl).pay(context,payInfo);
		}
	}

	public boolean isUsePurchase() {
		// The cast relies on sdkInfo being a CatappultSdkState, whose purchaseEnabled flag mirrors
		// the funcPurchase switch.
		return purchaseImpl != null && sdkInfo != null && sdkInfo.useSdk && ((CatappultSdkState) sdkInfo).purchaseEnabled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data,
			PayCallback callback) {

	}

	@Override
	public void init(Context context) {
		// A null sdkInfo only logs an error here, and purchase calls stay disabled until sdkInfo
		// is set.
		if (sdkInfo == null) {
			Ut.logCommonE("CatappultEntry", "请检查第三方SDK清单是否有加入Catappult SDK");
		}
	}

	@Override
	public boolean hasLoginLibs() {
		return false;
	}

	@Override
	public boolean hasPurchaseLibs() {
		try {
			// Looks up the plugin's application class by name; a missing class means the plugin is
			// not bundled.
			Class.forName("com.lanvelor.fnsdk.tool.catappult.FNCatappultApplication");
			return true;
		} catch (ClassNotFoundException e) {
			Ut.logBaseI("没有catappult插件");
		}
		return false;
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
}
