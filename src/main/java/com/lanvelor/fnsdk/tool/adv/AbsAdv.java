/*
 * Base class for an ad provider plugged into AdvMgr. Subclasses must supply init and release, and
 * override only the ad calls they support. Every other call reports failure code 1 with a message
 * and an empty params object, and does nothing when the listener is null. invokeExt returns false,
 * so AdvMgr reports unknown function names as unhandled.
 */
package com.lanvelor.fnsdk.tool.adv;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

public abstract class AbsAdv {

	/**
	 * Channel name read by AdvMgr.getChannel; it is package-private, so only this package sees it.
	 */
	String channel = "";
	
	public AbsAdv(String channel) {
		this.channel = channel;
	}
	
	public abstract void init(Activity activity);

	public void showFullScreenAD(Activity activity, SsjjFNParams data, SsjjFNListener listener) {
		if (listener != null) {
			listener.onCallback(1, "Not support func showFullScreenAD", new SsjjFNParams());
		}
	}

	public void showSplashAD(Activity activity, SsjjFNParams data, SsjjFNListener listener) {
		if (listener != null) {
			listener.onCallback(1, "Not support func showSplashAd", new SsjjFNParams());
		}
	}

	public void showBannerAD(Activity activity, SsjjFNParams data, SsjjFNListener listener) {
		if (listener != null) {
			listener.onCallback(1, "Not support func showBannerAD", new SsjjFNParams());
		}
	}

	public void showInterstitialAD(Activity activity, SsjjFNParams data, SsjjFNListener listener) {
		if (listener != null) {
			listener.onCallback(1, "Not support func showInterstitialAD", new SsjjFNParams());
		}
	}

	public void showVideoAD(Activity activity, SsjjFNParams data, SsjjFNListener listener) {
		if (listener != null) {
			listener.onCallback(1, "Not support func showVideoAD", new SsjjFNParams());
		}
	}

	/**
	 * Default answer to a video-ready query is code 1, meaning no video is loaded, so providers
	 * without video are never reported ready.
	 */
	public void hasLoadedVideo(Activity activity, SsjjFNParams data, SsjjFNListener listener) {
		if (listener != null) {
			listener.onCallback(1, "Video not loaded yet", new SsjjFNParams());
		}
    }

	public void showNativeAD(Activity activity, SsjjFNParams data, SsjjFNListener listener) {
		if (listener != null) {
			listener.onCallback(1, "Not support func showNativeAD", new SsjjFNParams());
		}
	}

	public void closeNativeAD(Activity activity, SsjjFNParams data, SsjjFNListener listener) {
		if (listener != null) {
			listener.onCallback(1, "Not support func showNativeAD", new SsjjFNParams());
		}
	}

	/**
	 * 关闭Banner广告
	 */
	public void closeBannerAD(Activity activity, SsjjFNParams data, SsjjFNListener listener) {
		if (listener != null) {
			listener.onCallback(1, "Not support func showNativeAD", new SsjjFNParams());
		}
	}

	public abstract void release();
	
	/**
	 * Hook for function names that AdvMgr does not dispatch itself; return true when func was
	 * handled.
	 */
	public boolean invokeExt(Activity activity, String func, SsjjFNParams data, SsjjFNListener listener) {
		return false;
	}
}
