/*
 * Holds this SDK's purchase switch: the constructor registers the single function key
 * "funcPurchase", and refreshState copies its enabled state into a flag that
 * RuStoreEntry.isUsePurchase reads.
 */
package com.welvaren.third.rustore;

import com.welvaren.third.info.ThirdSdkInfo;
import com.welvaren.utils.Ut;

public class RuStoreSdkState extends ThirdSdkInfo {

	/**
	 * Volatile so a value written by refreshState is seen by threads calling isUsePurchase.
	 */
	public volatile boolean purchaseEnabled;

	public RuStoreSdkState(String sdkCode, String versionName, boolean isUseSdk) {
		super(sdkCode, versionName, isUseSdk);
		registerFuncKeys(new String[] {"funcPurchase"});
	}

	@Override
	public void refreshState() {
		purchaseEnabled = isFuncEnabled("funcPurchase");
		Ut.logCommonI("ThirdSdkState",  sdkName + "-> isUseSdk = " + useSdk + ",isUsePurchase = " + purchaseEnabled);
	}

}
