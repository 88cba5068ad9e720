/*
 * Keeps string values and object values in two separate maps for FNSDK calls. It copies both maps
 * into the core's SsjjFNParams and back out of it at the FNSDK boundary. Null converts to null in
 * both directions.
 */
package com.lanvelor.fnsdk.lib.sdk;

import com.lanvelor.fnsdk.core.SsjjFNParams;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Named string values plus named objects for FNSDK calls. */
public class FNParam {
    private final Map<String, String> map = new HashMap<String, String>();
    private final Map<String, Object> mapObj = new HashMap<String, Object>();

    public FNParam put(String key, String value) {
        map.put(key, value);
        return this;
    }

    public String get(String key) {
        return map.get(key);
    }

    public FNParam putObj(String key, Object value) {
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
        // Only the string map goes into the JSON, so objects such as the init activity are left
        // out.
        return new JSONObject(map).toString();
    }

    @Override
    public String toString() {
        return toJson();
    }

    static SsjjFNParams toCore(FNParam param) {
        if (param == null) {
            return null;
        }
        SsjjFNParams p = new SsjjFNParams();
        p.map().putAll(param.map);
        p.mapObj().putAll(param.mapObj);
        return p;
    }

    static FNParam fromCore(SsjjFNParams params) {
        if (params == null) {
            return null;
        }
        // The entries are copied into this object's own new maps, so later puts on the returned
        // FNParam do not reach the core params; the object values themselves are shared.
        FNParam p = new FNParam();
        p.map.putAll(params.map());
        p.mapObj.putAll(params.mapObj());
        return p;
    }
}
