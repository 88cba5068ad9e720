/*
 * Collects request parameters in two insertion-ordered maps. String params feed query strings and
 * the build output; extra objects appear only in the merged map and the JSON body. Null keys are
 * dropped and null string values are stored as "", so params never holds a null value.
 */
package com.welvaren.utils.http.core.bean;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：字符串参数和附加对象（附加对象只进入JSON请求体）
 */
public class HttpParams {
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, Object> extras = new LinkedHashMap<>();

    public void putParam(String key, String value) {
        if (key != null) {
            params.put(key, value == null ? "" : value);
        }
    }

    public void putParams(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                putParam(entry.getKey(), entry.getValue());
            }
        }
    }

    public void putExtra(String key, Object value) {
        if (key != null) {
            extras.put(key, value);
        }
    }

    public void put(String key, String value) {
        putParam(key, value);
    }

    public void add(String key, String value) {
        putParam(key, value);
    }

    public Map<String, String> getParams() {
        // Returns the live map, so changes made through it alter this object; toMap gives a copy
        // instead.
        return params;
    }

    /**
     * 参数和附加对象合在一起
     */
    public Map<String, Object> getMap() {
        // Params are copied first and extras added after, so an extra with the same key replaces
        // the string param. For example, param a="1" and extra a=2 give a=2.
        Map<String, Object> map = new LinkedHashMap<String, Object>(params);
        map.putAll(extras);
        return map;
    }

    public Map<String, String> toMap() {
        return new LinkedHashMap<>(params);
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : getMap().entrySet()) {
                // Null extras become JSONObject.NULL so that their key still appears. If put
                // throws, the keys written so far are kept and the rest are skipped.
                json.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * key=value&key=value 形式
     */
    public String build() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            // Keys and values are appended exactly as stored, without URL encoding.
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }
}
