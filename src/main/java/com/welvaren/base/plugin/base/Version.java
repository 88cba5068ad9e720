/*
 * Reports three version strings: a fixed base-function version and two versions read by reflection
 * from static fields of other classes. Each reflected value is cached in a static field once the
 * read returns a non-empty result.
 */
package com.welvaren.base.plugin.base;

import com.welvaren.utils.Ut;

/**
 * SDK版本管理类
 * 平台版本与硬编码版本通过反射方式读取
 */
public class Version {

	/**
	 * SDK 基础公共功能版本
	 */
	private static final String BASE_FUNCTION_VERSION = "1.2.7.0";
	
	/**
	 * 平台版本
	 */
	private static String sSdkVersion = "";

	/**
	 * 精简版版本
	 */
	private static String sSdkShellVersion = "";

	

	/**
	 * 获取原生SDK 平台版本
	 */
	public static String getPlatSdkVersion() {
		// An empty result is not treated as cached, so every call repeats the reflective lookup
		// until it yields a non-empty value.
		if(Ut.isStringEmpty(sSdkVersion)) {
			sSdkVersion = Ut.getStaticStringField("com.welvaren.plugin.base.Version", "SDK_VERSION", "");
		}
		return sSdkVersion;
	}
	
	/**
	 * 获取基础公共功能版本
	 */
	public static String getBaseCommonVersion() {
		return BASE_FUNCTION_VERSION;
	}
	
	/**
	 * 获取硬编码版本号
	 */
	public static String getSdkShellVersion() {
		if(Ut.isStringEmpty(sSdkShellVersion)) {
			sSdkShellVersion = Ut.getStaticStringField("com.welvaren.net.Welvaren", "VERSION", "");
		}
		return sSdkShellVersion;
	}
	
}
