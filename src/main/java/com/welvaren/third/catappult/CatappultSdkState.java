package com.welvaren.third.catappult;

import com.welvaren.third.info.ThirdSdkInfo;
import com.welvaren.utils.Ut;

/**
 * Catappult插件清单
 */

public class CatappultSdkState extends ThirdSdkInfo {
	
	/**
	 * Volatile, because refresh may set it on one thread while isUsePurchase reads it on another.
	 */
	public volatile boolean purchaseEnabled;
	
	public CatappultSdkState(String sdkName, String sdkType, boolean isUseSdk) {
		super(sdkName, sdkType, isUseSdk);
		// Registers the key that refresh reads back; both places must use the same string.
		registerFuncKeys(new String[]{"funcPurchase"});
	}

	@Override
	public void refreshState() {
		// Recomputed on every refreshState, so the purchase switch can change at runtime.
		purchaseEnabled = this.isFuncEnabled("funcPurchase");
		Ut.logCommonI("ThirdSdkState", sdkName + "-> isUseSdk = " + useSdk + ",isUsePurchase = " + purchaseEnabled);
	}
}
