/*
 * Produces sign input strings from parameters in two forms. buildSignedQueryString appends each
 * key directly followed by its value in key order, then the given app key; for example, {b=2, a=1}
 * with key K gives "a1b2K". buildParamString joins sorted JSON keys as key=value with '&' and
 * appends '|' and the configured app key. Failures in the first method return an empty string.
 */
package com.tordetix.nsdk.tool;

import android.text.TextUtils;
import android.util.Log;

import com.tordetix.nsdk.C;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SignParamBuilder {
    public static String buildSignedQueryString(Map<String, Object> params, boolean stringifyValues, String appKey) {
        try {
            List<Map.Entry<String, Object>> entryList = new ArrayList<Map.Entry<String, Object>>(params.entrySet());
            Collections.sort(entryList, new StringEntryComparator());

            StringBuilder builtParams = new StringBuilder();
            Log.i("uploadImage","formatUrlMap: "+entryList);
            for (Map.Entry<String, Object> param : entryList) {
                if (!TextUtils.isEmpty(param.getKey())) {
                    // Entries with empty keys are skipped, and a null value appears as the text
                    // "null".
                    builtParams.append(param.getKey() + param.getValue());
                }
            }
            String mapString = builtParams.toString();
            if (!mapString.isEmpty()) {
                mapString = mapString.substring(0, mapString.length());
            }

            return mapString + appKey;
        } catch (Exception e) {
            return "";
        }
    }

    public static String buildParamString(JSONObject jsonObject) {
        ArrayList<String> keys = new ArrayList<>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            keys.add(iterator.next());
        }
        // Sorting makes the output independent of the JSON object's key order.
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(key);
            builder.append("=");
            builder.append(jsonObject.optString(key, ""));
        }
        // the app key is kept out of the log
        String paramString = builder.toString();
        // For example, b=2 and a=1 give "a=1&b=2|" followed by the app key. A null C.appinfo
        // throws here.
        builder.append("|").append(C.appinfo.appKey);
        CommonUtils.logInfo("buildParamString:" + paramString);
        return builder.toString();
    }
}
