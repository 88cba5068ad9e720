/*
 * Holds string values and arbitrary objects in two separate maps, with chained setters, typed
 * reads of the strings, and JSON conversion of the string map only. map() and mapObj() expose both
 * maps, so callers can change them directly.
 */
package com.lanvelor.fnsdk.core;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Named string values plus named objects, handed between the FN layers.
 */
public class SsjjFNParams {
    private final Map<String, String> map = new HashMap<String, String>();
    private final Map<String, Object> mapObj = new HashMap<String, Object>();

    public SsjjFNParams() {
    }

    public SsjjFNParams put(String key, String value) {
        map.put(key, value);
        return this;
    }

    public String get(String key) {
        return map.get(key);
    }

    /**
     * The stored string converted to the type of def; def when absent or not convertible.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T def) {
        String value = map.get(key);
        // A null def gives no type to convert to, so the raw string comes back, or null when
        // absent.
        if (value == null || def == null) {
            return value == null ? def : (T) value;
        }
        try {
            if (def instanceof String) return (T) value;
            // Boolean.valueOf never throws: any text but a case-insensitive "true" gives false,
            // not def.
            if (def instanceof Boolean) return (T) Boolean.valueOf(value);
            // For example, "12" with def 0 gives 12, while "abc" with def 0 gives 0 through the
            // catch.
            if (def instanceof Integer) return (T) Integer.valueOf(value);
            if (def instanceof Long) return (T) Long.valueOf(value);
            if (def instanceof Float) return (T) Float.valueOf(value);
            if (def instanceof Double) return (T) Double.valueOf(value);
        } catch (NumberFormatException e) {
            return def;
        }
        return def;
    }

    public SsjjFNParams putObj(String key, Object value) {
        mapObj.put(key, value);
        return this;
    }

    public Object getObj(String key) {
        return mapObj.get(key);
    }

    /** The live string map. */
    public Map<String, String> map() {
        return map;
    }

    /** The live object map. */
    public Map<String, Object> mapObj() {
        return mapObj;
    }

    public String toJson() {
        // mapObj entries are left out, so toJson and toString show only the string values.
        return new JSONObject(map).toString();
    }

    public void fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns non-string values into text, so {"a":1} stores "1"; parsed keys
                // overwrite same-named entries and other entries stay.
                map.put(key, obj.optString(key));
            }
        } catch (Exception e) {
            // Malformed JSON fails in the constructor before any put, so the map stays unchanged.
            LogUtil.e("fromJson: " + e.getMessage());
        }
    }

    @Override
    public String toString() {
        return toJson();
    }
}
