/*
 * Declares an empty abstract base type in the crash-catching core package, with no members.
 */
package com.lanvelor.fnsdk.tool.crashcatch2.core;

public abstract class CrashCoreBase {
	
}
