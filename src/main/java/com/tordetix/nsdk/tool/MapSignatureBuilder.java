/*
 * Builds a sign string from a map. Entries are sorted by key, and each non-null value with a
 * non-empty key is joined with '|'. The app key is appended after a final '|'. For example, {b=2,
 * a=1} gives "1|2|" followed by the app key. Any exception yields an empty string.
 */
package com.tordetix.nsdk.tool;

import android.text.TextUtils;

import com.tordetix.nsdk.C;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 按key排序后拼接map中非空的value生成签名字符串.
 */
public class MapSignatureBuilder {
    /**
     * @param params - 需要拼接的参数
     * @return String - 拼接后的字符串
     */
    public static String buildMapSignString(Map<String, Object> params, boolean stringifyValues) {
        try {
            List<Map.Entry<String, Object>> entryList = new ArrayList<>(params.entrySet());
            Collections.sort(entryList, new ObjectEntryComparator());

            StringBuilder builtParams = new StringBuilder();
            for (Map.Entry<String, Object> param : entryList) {
                if (!TextUtils.isEmpty(param.getKey())) {
                    String key = param.getKey();
                    Object val = param.getValue();
                    // Null values are skipped entirely, so they leave no empty slot between
                    // separators.
                    if (val == null) continue;
                    builtParams.append(val);//自动执行tosting
                    builtParams.append("|");
                }
            }
            String mapString = builtParams.toString();
            // Drops the trailing separator. When no value was appended, the result starts with '|'
            // before the app key.
            if (!mapString.isEmpty()) {
                mapString = mapString.substring(0, mapString.length() - 1);
            }

            // If C.appinfo is null, reading appKey throws, and the catch turns that into an empty
            // string.
            return mapString + "|" + C.appinfo.appKey;
        } catch (Exception e) {
            return "";
        }
    }
}
