/*
 * Stand-in for xCrash's xcrash.TombstoneManager (the native library can't load on the JVM):
 * appends a "key:" section to a tombstone text file.
 */
package xcrash;

import java.io.FileWriter;

public class TombstoneManager {
    public static boolean appendSection(String logPath, String key, String content) {
        try (FileWriter w = new FileWriter(logPath, true)) {
            w.write(key + ":\n" + content + "\n\n");
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
