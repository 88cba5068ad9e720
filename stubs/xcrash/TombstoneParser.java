/*
 * Stand-in for xCrash's xcrash.TombstoneParser (the native library can't load on the JVM).
 * Reads a tombstone text file: "key: value" lines, and "key:" lines that open a section running
 * to the next blank line. The emergency text, when given, is kept under "emergency".
 */
package xcrash;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public class TombstoneParser {
    public static Map<String, String> parse(String logPath, String emergency) {
        Map<String, String> map = new LinkedHashMap<>();
        String key = null;
        StringBuilder section = new StringBuilder();
        try {
            for (String line : Files.readAllLines(Paths.get(logPath), StandardCharsets.UTF_8)) {
                if (key != null) {
                    if (line.isEmpty()) {
                        map.put(key, section.toString());
                        key = null;
                    } else {
                        section.append(line).append('\n');
                    }
                } else if (line.endsWith(":") && !line.contains(" ")) {
                    key = line.substring(0, line.length() - 1);
                    section.setLength(0);
                } else if (line.indexOf(':') > 0) {
                    int i = line.indexOf(':');
                    map.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
                }
            }
        } catch (Exception e) {
            // no file: only the emergency text is known
        }
        if (key != null) {
            map.put(key, section.toString());
        }
        if (emergency != null) {
            map.put("emergency", emergency);
        }
        return map;
    }
}
