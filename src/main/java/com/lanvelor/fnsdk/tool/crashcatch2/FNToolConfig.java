/*
 * Static settings of the crash plugin; the fields are non-final, so other code can change them at
 * run time.
 */
package com.lanvelor.fnsdk.tool.crashcatch2;

public class FNToolConfig {

	/**
	 * Tag printed in the tool's init log.
	 */
	public static String fn_pluginTag = "crashcatch2";

	/**
	 * Where crash reports are posted. This build points it at the crash stand-in on this machine
	 * (stubs/stubserver/FNCrashServer); a release build sets the real collector here.
	 */
	public static String uploadUrl = "http://127.0.0.1:18094/api/crash";

	/**
	 * Whether reports travel as the {"data","et"} wrapper. Off: the collector's transform is not
	 * known here (see utils.StringUtils.deCustomize).
	 */
	public static boolean encrypt = false;
}
