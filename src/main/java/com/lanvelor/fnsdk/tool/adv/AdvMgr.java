/*
 * Process-wide holder for the single active AbsAdv provider. A provider is registered with setAdv,
 * started once by init, and stopped by release, which also drops it. invoke maps fnadv_* function
 * names onto the provider's methods. Until setAdv has been called, or after release, invoke logs
 * an error and returns false.
 */
package com.lanvelor.fnsdk.tool.adv;

import android.app.Activity;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

class AdvMgr {
	
	private static AdvMgr sInstance;
	private AbsAdv adv;
	/**
	 * Guards init so the provider's init runs once per registration; release resets it.
	 */
	private boolean inited;
	
	private AdvMgr() {
	}
	
	public static AdvMgr getInstance() {
		if (sInstance == null) {
			synchronized (AdvMgr.class) {
				if (sInstance == null) {
					sInstance = new AdvMgr();
				}
			}
		}
		return sInstance;
	}
	
	public  void setAdv(AbsAdv adv) {
		this.adv = adv;
	}
	
	public void init(Activity activity) {
		if (adv != null && !inited) {
			inited = true;
			adv.init(activity);
		}
	}
	
	public void release() {
		if (adv != null) {
			adv.release();
			inited = false;
			adv = null;
		}
	}
	
	public String getChannel() {
		if (adv != null) {
			return adv.channel;
		} else {
			// Returns the literal string "null", not a null reference, when no provider is set.
			return "null";
		}
	}
	
	public boolean invoke(Activity activity, String func, SsjjFNParams data, SsjjFNListener listener) {
		if (adv == null) {
			LogUtil.e("Adv sdk has not init or init fail!");
			return false;
		}
		
		try {
			// Names match case-insensitively, so "FNADV_SHOWVIDEOAD" reaches showVideoAD and
			// returns true.
			if ("fnadv_initAD".equalsIgnoreCase(func)) {
				init(activity);
				if (listener != null) {
					// Success is reported even when init was already done and the call above did
					// nothing.
					listener.onCallback(0, "init succ", new SsjjFNParams());
				}
				return true;
			} else if ("fnadv_showSplashAD".equalsIgnoreCase(func)) {
				adv.showSplashAD(activity, data, listener);
				return true;
			} else if ("fnadv_showFullScreenAD".equalsIgnoreCase(func)) {
				adv.showFullScreenAD(activity, data, listener);
				return true;
			} else if ("fnadv_showBannerAD".equalsIgnoreCase(func)) {
				adv.showBannerAD(activity, data, listener);
				return true;
			} else if ("fnadv_closeBannerAD".equalsIgnoreCase(func)) {
				adv.closeBannerAD(activity, data, listener);
				return true;
			} else if ("fnadv_closeNativeAD".equalsIgnoreCase(func)) {
				adv.closeNativeAD(activity, data, listener);
				return true;
			} else if ("fnadv_showInterstitialAD".equalsIgnoreCase(func)) {
				adv.showInterstitialAD(activity, data, listener);
				return true;
			} else if ("fnadv_showNativeAD".equalsIgnoreCase(func)) {
				adv.showNativeAD(activity, data, listener);
				return true;
			} else if ("fnadv_showVideoAD".equalsIgnoreCase(func)) {
				adv.showVideoAD(activity, data, listener);
				return true;
			} else if ("fnadv_hasLoadedVideo".equalsIgnoreCase(func)) {
				adv.hasLoadedVideo(activity, data, listener);
				return true;
			} else {
				// Unknown names go to the provider's invokeExt, whose result becomes this method's
				// result.
				return adv.invokeExt(activity, func, data, listener);
			}
		} catch (Throwable e) {
			// Any Throwable from a provider, errors included, is printed and turned into a false
			// return; the listener is not called here.
			e.printStackTrace();
			return false;
		}
	}
}
