/*
 * Chainable key/value bag: String values go to params and other objects to extraParams. Every
 * string getter reads params first, then turns an extra value into text.
 */
package com.welvaren.third.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value result handed between the SDK layer and the third-party entries. String values are the
 * params; any other value is kept as an extra param.
 */
public class PayResult {
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, Object> extraParams = new HashMap<>();

    public PayResult put(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * A null or String value is stored as a param; any other object goes to extraParams. For
     * example, the Integer 3 put under "count" makes get("count") answer "3" and
     * getObject("count") answer the Integer.
     */
    public PayResult put(String key, Object value) {
        if (value == null || value instanceof String) {
            params.put(key, (String) value);
        } else {
            extraParams.put(key, value);
        }
        return this;
    }

    public String get(String key) {
        // This uses containsKey rather than a null test, so a key put with a null String answers
        // null even if extraParams holds the same key.
        if (params.containsKey(key)) {
            return params.get(key);
        }
        Object value = extraParams.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public String getValue(String key) {
        return get(key);
    }

    public String getString(String key) {
        return get(key);
    }

    public String getParam(String key) {
        return get(key);
    }

    /**
     * Reads in the opposite order to get: extraParams wins when a key sits in both maps.
     */
    public Object getObject(String key) {
        return extraParams.containsKey(key) ? extraParams.get(key) : params.get(key);
    }

    /**
     * Hands out the live map, so changes made through it change this result.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, Object> getExtraParams() {
        return extraParams;
    }

    @Override
    public String toString() {
        return "PayResult{" + params + ", " + extraParams + "}";
    }
}
