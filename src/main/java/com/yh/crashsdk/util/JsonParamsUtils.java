/*
 * Builds a signing string from request parameters and copies known fields from a JSON object into
 * a parameter map. formatUrlMap sorts entries by key, joins them as key=value pairs separated by
 * ampersands, then appends a pipe and the shared game key from Constant. judgeJson checks a fixed
 * list of field names one at a time with containAttribute and copies each present value as a
 * string into the caller's map, which it changes in place and returns.
 */
package com.yh.crashsdk.util;

import android.text.TextUtils;

import com.yh.crashsdk.crash_sdk.Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON参数校验与处理工具类
 * 提供JSON字段验证、Map排序签名生成等功能
 */
public class JsonParamsUtils {

    /**
     * 将Map参数按键名升序排序，并生成签名字符串
     * 格式：key1=value1&key2=value2|gameKey
     *
     * @param urlParamsMap 原始参数Map（键值对集合）
     * @param isSort       未使用，始终按键名排序
     * @return 拼接后的签名字符串，异常时返回空串
     */

    public static String formatUrlMap(Map<String, Object> urlParamsMap, boolean isSort) {
        String buff = "";
        try {
            // Copies the entries into a list so they can be sorted without reordering the caller's
            // map. A null map throws here, and the method then returns the empty string.
            List<Map.Entry<String, Object>> infoIds = new ArrayList<Map.Entry<String, Object>>(urlParamsMap.entrySet());
            //排序
            Collections.sort(infoIds, new Comparator<Map.Entry<String, Object>>() {
                @Override
                public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
                    // Uses case-sensitive natural String order, so uppercase keys sort before
                    // lowercase ones. A null key reaching the comparator throws and yields the
                    // empty result.
                    return o1.getKey().toString().compareTo(o2.getKey());
                }
            });
            //拼接
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Object> item : infoIds) {
                // Skips null or empty keys. Null values are still appended, as the text null.
                if (!TextUtils.isEmpty(item.getKey())) {
                    sb.append(item.getKey() + "=" + item.getValue());
                    sb.append("&");
                }
            }
            String str = sb.toString();
            if (!str.isEmpty()) {
                // Removes the trailing ampersand. For example, {b=2, a=1} gives a=1&b=2, then
                // a=1&b=2|gameKey. With no usable entries the result is only a pipe followed by
                // the game key.
                str = str.substring(0, str.length() - 1);
            }
            buff = str + "|" + Constant.gameKey;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buff;
    }


    /**
     * getString turns non-string values such as numbers into text. An exception stops the copying,
     * but the map is still returned with the fields copied so far. A null data object throws
     * inside containAttribute, so the map comes back unchanged.
     */
    public Map judgeJson(JSONObject data, Map<String, Object> map) {
        try {
            if ((containAttribute(data, "gameId"))) {
                map.put("gameId", data.getString("gameId"));
            }
            if ((containAttribute(data, "project"))) {
                map.put("project", data.getString("project"));
            }
            if ((containAttribute(data, "platform"))) {
                map.put("platform", data.getString("platform"));
            }
            if ((containAttribute(data, "identifier"))) {
                map.put("identifier", data.getString("identifier"));
            }
            if ((containAttribute(data, "version"))) {
                map.put("version", data.getString("version"));
            }
            if ((containAttribute(data, "clientVersion"))) {
                map.put("clientVersion", data.getString("clientVersion"));
            }
            if ((containAttribute(data, "channelId"))) {
                map.put("channelId", data.getString("channelId"));
            }
            if ((containAttribute(data, "subChannelId"))) {
                map.put("subChannelId", data.getString("subChannelId"));
            }
            if ((containAttribute(data, "cpuCore"))) {
                map.put("cpuCore", data.getString("cpuCore"));
            }
            if ((containAttribute(data, "cpuType"))) {
                map.put("cpuType", data.getString("cpuType"));
            }
            if ((containAttribute(data, "memSize"))) {
                map.put("memSize", data.getString("memSize"));
            }
            if ((containAttribute(data, "macAddr"))) {
                map.put("macAddr", data.getString("macAddr"));
            }
            if ((containAttribute(data, "brand"))) {
                map.put("brand", data.getString("brand"));
            }
            if ((containAttribute(data, "model"))) {
                map.put("model", data.getString("model"));
            }
            if ((containAttribute(data, "os"))) {
                map.put("os", data.getString("os"));
            }
            if ((containAttribute(data, "logLevel"))) {
                map.put("logLevel", data.getString("logLevel"));
            }
            if ((containAttribute(data, "reportType"))) {
                map.put("reportType", data.getString("reportType"));
            }
            if ((containAttribute(data, "time"))) {
                map.put("time", data.getString("time"));
            }
            if ((containAttribute(data, "uid"))) {
                map.put("uid", data.getString("uid"));
            }
            if ((containAttribute(data, "ulv"))) {
                map.put("ulv", data.getString("ulv"));
            }
            if ((containAttribute(data, "uname"))) {
                map.put("uname", data.getString("uname"));
            }
            if ((containAttribute(data, "serverName"))) {
                map.put("serverName", data.getString("serverName"));
            }
            if ((containAttribute(data, "serverIp"))) {
                map.put("serverIp", data.getString("serverIp"));
            }
            if ((containAttribute(data, "wifi"))) {
                map.put("wifi", data.getString("wifi"));
            }
            if ((containAttribute(data, "isFight"))) {
                map.put("isFight", data.getString("isFight"));
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 判断参数是否存在
     */
    public boolean containAttribute(JSONObject jsonObject, String fields) {
        try {
            // JSONObject.get throws JSONException for a missing key, so a missing field is
            // detected through the catch branch, and a stack trace is printed for each one.
            Object o = jsonObject.get(fields);
            return o != null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
