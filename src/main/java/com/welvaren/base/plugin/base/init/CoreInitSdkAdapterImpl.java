/*
 * Provides the base init stages that BaseInitSdkAdapterImpl extends. applicationInit sets up Ut,
 * CommonInitializer, local config and SiteConfig in that order. init applies a StrictMode VM
 * policy, then loads local config, and the login and release hooks do nothing here.
 */
package com.welvaren.base.plugin.base.init;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.net.SiteConfig;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.core.init.CommonInitializer;

public class CoreInitSdkAdapterImpl extends InitAdapter {

	@Override
	public void init(Context context, SsjjHaiWaiParams params) {
		adaptAndroidN();
		// Passes the application context, so WelvarenLocalConfig receives it even when init is
		// given an Activity.
		WelvarenLocalConfig.init(context.getApplicationContext());
	}
	
	@Override
	public void applicationInit(Context context, SsjjHaiWaiParams params) {
		// Ut and CommonInitializer are initialised before WelvarenLocalConfig and SiteConfig, which
		// come after them.
		Ut.init(context);
		CommonInitializer.init(context);
		WelvarenLocalConfig.applicationInit(context);
		SiteConfig.init(context);
	}

	@Override
	public void initAfterLoginFinished(Context context) {
		
	}

	public void release() {
		
	}

	/**
	 * Reinitialises SiteConfig with the given server choice, separately from the call in
	 * applicationInit.
	 */
	public void setSdkServer(Context appContext, boolean isSsjjserver) {
		SiteConfig.init(appContext, isSsjjserver);
	}
	
	/**
	 * 简单适配Android N版本：先以空的VmPolicy生效，之后的detectFileUriExposure不会进入已设置的策略
	 */
	private static void adaptAndroidN() {
		StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(vmPolicyBuilder.build());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			vmPolicyBuilder.detectFileUriExposure();
		}
	}

}
