/*
 * Holds two HashMaps, one of strings and one of objects, behind chaining add methods. size sums
 * both maps, so a key present in each counts twice. toString prints the string values but only the
 * object keys.
 */
package com.welvaren.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters handed between the game layer and the SDK: a string map and an object map. Both maps
 * are live, so callers may fill them through toStrMap()/toObjMap().
 */
public class SsjjHaiWaiParams {
    private final Map<String, String> mStrMap = new HashMap<String, String>();
    private final Map<String, Object> mObjMap = new HashMap<String, Object>();

    public SsjjHaiWaiParams() {
    }

    public SsjjHaiWaiParams add(String key, String value) {
        mStrMap.put(key, value);
        return this;
    }

    public String get(String key) {
        return mStrMap.get(key);
    }

    /**
     * Same lookup as get; only the string map is searched.
     */
    public String getStringParam(String key) {
        return get(key);
    }

    public SsjjHaiWaiParams addObj(String key, Object value) {
        mObjMap.put(key, value);
        return this;
    }

    public Object getObj(String key) {
        return mObjMap.get(key);
    }

    public int size() {
        return mStrMap.size() + mObjMap.size();
    }

    public Map<String, String> toStrMap() {
        return mStrMap;
    }

    public Map<String, Object> toObjMap() {
        return mObjMap;
    }

    /**
     * Empties both maps; maps obtained earlier through toStrMap or toObjMap see this too.
     */
    public void clear() {
        mStrMap.clear();
        mObjMap.clear();
    }

    @Override
    public String toString() {
        return "SsjjHaiWaiParams{" + mStrMap + ", " + mObjMap.keySet() + "}";
    }
}
