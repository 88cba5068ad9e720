/*
 * Two maps, one for strings and one for objects, with chainable setters, plus static conversions
 * to and from FNParam that copy both maps entry by entry. ThirdSdkStrategyUtils uses them to carry
 * a plugin's answer over to the store callback and back again.
 */
package com.lanvelor.common.thrid_sdk_factory;

import com.lanvelor.fnsdk.lib.sdk.FNParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Named string values plus named objects of a third-store call.
 */
public class FNThirdSdkParams {
    private final Map<String, String> map = new HashMap<String, String>();
    private final Map<String, Object> mapObj = new HashMap<String, Object>();

    /**
     * A callback a plugin hands on (e.g. "consume_listener"): code 0 tells the plugin to go on.
     */
    public interface TransformCallback {
        void onCallback(int code, String msg, FNThirdSdkParams params);
    }

    public FNThirdSdkParams add(String key, String value) {
        map.put(key, value);
        return this;
    }

    public String get(String key) {
        return map.get(key);
    }

    public FNThirdSdkParams addObj(String key, Object value) {
        mapObj.put(key, value);
        return this;
    }

    public Object getObj(String key) {
        return mapObj.get(key);
    }

    /**
     * A null FNParam gives empty params. Otherwise the entries are copied into this object's own
     * maps, so later puts on the result do not change the FNParam, though the object values
     * themselves are shared.
     */
    public static FNThirdSdkParams transformFromFNParams(FNParam fnParam) {
        FNThirdSdkParams params = new FNThirdSdkParams();
        if (fnParam != null) {
            params.map.putAll(fnParam.map());
            params.mapObj.putAll(fnParam.mapObj());
        }
        return params;
    }

    /**
     * Null params give an empty FNParam.
     */
    public static FNParam transformToFNParams(FNThirdSdkParams params) {
        FNParam fnParam = new FNParam();
        if (params != null) {
            fnParam.map().putAll(params.map);
            fnParam.mapObj().putAll(params.mapObj);
        }
        return fnParam;
    }

    @Override
    public String toString() {
        // Object values are left out and only their keys are printed, so the string shows which
        // objects are present without calling their toString.
        return "FNThirdSdkParams{" + map + ", " + mapObj.keySet() + "}";
    }
}
