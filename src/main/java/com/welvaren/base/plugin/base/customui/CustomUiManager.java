/*
 * Process-wide map guarded by the class lock; a repeated key replaces the old value, and getData
 * returns null both for an absent key and for a stored null.
 */
package com.welvaren.base.plugin.base.customui;

import java.util.HashMap;
import java.util.Map;

/**
 * Data the SDK's own screens read to adapt themselves (protocol urls, examine mode...).
 */
public class CustomUiManager {
    private static final Map<String, Object> sData = new HashMap<String, Object>();

    public static synchronized void addData(String key, Object value) {
        sData.put(key, value);
    }

    public static synchronized Object getData(String key) {
        return sData.get(key);
    }
}
