/*
 * Wraps the VK Android SDK behind ILogin. init sets up the SDK with payments, and login starts VK
 * authorization with a fixed scope list. The token only comes back when the host passes its
 * activity result to onLoginResult, which reports code 0 with token data or code 1 with an error
 * message to the PayCallback.
 */
package com.welvaren.third.vk.core.v1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.base.interfaces.ILogin;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.report.ReportManager;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

public class VkLoginImplV1 implements ILogin {
	/**
	 * Scopes sent with every login call; the one static array is shared by all instances.
	 */
	private static final String[] scopes = new String[] {
			"friends",
			"offline",
			"groups",
			"nohttps",
			"wall",
			"photos"
	};

	@Override
	public boolean init(Context context, PayResult payResult,
			PayCallback payCallback)
	{
		try {
			// Any exception makes init return false after logging; no callback is made on this
			// path.
			VKSdk.initialize(context).withPayments();
		} catch (Exception e) {
			Ut.logCommonE("VkLoginImpl", "vk sdk init exception:"+e.getMessage());
			return false;
		}
		
		return true;
	}

	@Override
	public void login(Activity activity, PayResult payResult,
			PayCallback payCallback)
	{
		try {
			VKSdk.login(activity, scopes);
		} catch (Throwable e) {
			// Errors thrown while starting login go to the callback as code 1 with the exception
			// message; with a null callback they are dropped.
			if (payCallback != null) {
				payCallback.onCallback(1, e.getMessage(), null);
			}
		}
	}
	@Override
	public void logout()
	{
		try {
			// Logout errors are printed and swallowed, so logout never throws to the caller.
			VKSdk.logout();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoginResult(int requestCode, int resultCode, Intent data,
			final PayCallback payCallback)
	{
		try {
			VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
				@Override
				public void onResult(VKAccessToken res) {
					if (payCallback != null) {
						// A fresh PayResult is built for the reply; the payResult given to init or
						// login plays no part here.
						PayResult payResult = new PayResult();
						payResult.put("vkLoginToken", res.accessToken);
						payResult.put("vkLoginSecret", res.secret);
						payResult.put("vkUserId", res.userId);
						payCallback.onCallback(0, "vk login successful", payResult);
					}
					Ut.logCommonI("VkLoginImpl", "vk login successful");
				}
	
				@Override
				public void onError(VKError error) {
					if (payCallback != null) {
						payCallback.onCallback(1, error.errorMessage, null);
					}
					Ut.logCommonE("VkLoginImpl", "vk login error:" + error.errorMessage);
					// Failures are logged and also reported under code 203016 with VK's error code
					// and message.
					ReportManager.getInstance().reportError(203016, "vk login error code:"+error.errorCode+", error message:"+error.errorMessage);
				}
			});
		} catch (Throwable e) {
			// Exceptions thrown by onActivityResult itself take the same code-1 and report path as
			// a VK error.
			if (payCallback != null) {
				payCallback.onCallback(1, "vk login exception: "+e.getMessage(), null);
			}
			Ut.logCommonE("VkLoginImpl", "vk login exception:"+e.getMessage());
			ReportManager.getInstance().reportError(203016, "vk login exception:" + e.getMessage());
		}
	}

	/**
	 * Returns false for every tag.
	 */
	public boolean invoke(String tag, PayResult payResult, PayCallback payCallback) {
		return false;
	}
}
