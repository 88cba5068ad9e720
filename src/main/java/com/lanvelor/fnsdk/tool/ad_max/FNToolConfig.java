/*
 * Static plugin settings that `AdvMax` reads: the default reward unit, the privacy flags applied
 * after SDK init, and `isTest`, which opens the mediation debugger.
 */
package com.lanvelor.fnsdk.tool.ad_max;

public class FNToolConfig {
	public static String VERSION = "13.6.1-20260320";
	public static String fn_pluginId = "287";
	public static String fn_pluginTag = "ad_max";
	// 激励视频
    public static String rewardId = "d353742af321b680";
	public static boolean isHorizontal = true;
	// CMP相关
	public static boolean hasUserConsent = true;
	public static boolean isAgeRestrictedUser = false;
	public static boolean doNotSell = false;
	public static boolean isTest = false;

	public static String eventTrackMap="[{\"click_store\":\"game_shop_enter\"},{\"finish_guide\":\"tutorial_complete\"}]";
}
