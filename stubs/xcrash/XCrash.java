/*
 * Stand-in for xCrash's xcrash.XCrash (native crash and ANR capture; the native library can't
 * load on the JVM). No native crash or ANR can be caught here, and the default Java handler is
 * left to the caller.
 */
package xcrash;

import android.content.Context;

public class XCrash {
    public static int init(Context ctx, InitParameters params) {
        // Ignores ctx and params and always returns 0; xCrash's init installs the Java, native and
        // ANR handlers these parameters configure, and gives 0 only when that succeeds.
        return 0;
    }

    /**
     * Unset fields keep Java's defaults here (false, 0, null), unlike xCrash's InitParameters,
     * which starts from its own nonzero defaults, such as rethrow turned on.
     */
    public static class InitParameters {
        public String appVersion;
        public boolean javaRethrow, nativeRethrow, anrRethrow;
        public int javaLogCountMax, javaDumpAllThreadsCountMax, nativeLogCountMax, nativeDumpAllThreadsCountMax;
        public int anrLogCountMax, placeholderCountMax, placeholderSizeKb, logFileMaintainDelayMs;
        public String[] javaDumpAllThreadsWhiteList, nativeDumpAllThreadsWhiteList;
        public ICrashCallback nativeCallback, anrCallback;

        public InitParameters setAppVersion(String v) { appVersion = v; return this; }
        public InitParameters setJavaRethrow(boolean v) { javaRethrow = v; return this; }
        public InitParameters setJavaLogCountMax(int v) { javaLogCountMax = v; return this; }
        public InitParameters setJavaDumpAllThreadsWhiteList(String[] v) { javaDumpAllThreadsWhiteList = v; return this; }
        public InitParameters setJavaDumpAllThreadsCountMax(int v) { javaDumpAllThreadsCountMax = v; return this; }
        public InitParameters setNativeRethrow(boolean v) { nativeRethrow = v; return this; }
        public InitParameters setNativeLogCountMax(int v) { nativeLogCountMax = v; return this; }
        public InitParameters setNativeDumpAllThreadsWhiteList(String[] v) { nativeDumpAllThreadsWhiteList = v; return this; }
        public InitParameters setNativeDumpAllThreadsCountMax(int v) { nativeDumpAllThreadsCountMax = v; return this; }
        public InitParameters setNativeCallback(ICrashCallback v) { nativeCallback = v; return this; }
        public InitParameters setAnrRethrow(boolean v) { anrRethrow = v; return this; }
        public InitParameters setAnrLogCountMax(int v) { anrLogCountMax = v; return this; }
        public InitParameters setAnrCallback(ICrashCallback v) { anrCallback = v; return this; }
        public InitParameters setPlaceholderCountMax(int v) { placeholderCountMax = v; return this; }
        public InitParameters setPlaceholderSizeKb(int v) { placeholderSizeKb = v; return this; }
        public InitParameters setLogFileMaintainDelayMs(int v) { logFileMaintainDelayMs = v; return this; }
    }
}
