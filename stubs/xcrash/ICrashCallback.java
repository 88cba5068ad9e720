/*
 * Stand-in for xCrash's xcrash.ICrashCallback (native crash and ANR capture; the native library
 * can't load on the JVM): called with the tombstone file path, and the emergency text when the
 * tombstone could not be written.
 */
package xcrash;

public interface ICrashCallback {
    void onCrash(String logPath, String emergency) throws Exception;
}
