/*
 * Parses a JSON response string and routes the outcome to a ParseCallback, with the "status" field
 * deciding between success and failure. The public parse, parseData, parseObject, parseJsonObject
 * and parseString methods all go through deliver and differ only in a type code: 0 passes data as
 * is, 1 turns it into a JSONObject, and 2 turns it into a String. The four-argument parse instead
 * builds a ParsedResult holding a url and chosen keys, read from data first and then from the
 * outer object. On failure the callback gets the msg and the whole object, and any parse error
 * goes to onException.
 */
package com.welvaren.utils.business;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析服务端返回：{"status":1,"msg":"...","code":"...","data":...}
 * status为1时成功，把data原样交给onSuccess；否则onFailed(msg, 整个返回对象)；解析出错时onException。
 */
public class ResponseParser {

    /**
     * Each parse normally ends in exactly one of these three calls, but deliver also calls
     * onException if onSuccess throws a RuntimeException.
     */
    public interface ParseCallback<T> {
        void onSuccess(T data);

        void onFailed(String msg, JSONObject data);

        void onException(Exception e);
    }

    /**
     * 支付地址的解析结果：url和指定的字段
     */
    public static class ParsedResult {
        private final String url;
        private final Map<String, String> values;

        ParsedResult(String url, Map<String, String> values) {
            this.url = url;
            this.values = values;
        }

        public String getUrl() {
            return url;
        }

        public String getString(String key, String defValue) {
            String value = values.get(key);
            return value == null ? defValue : value;
        }
    }

    /**
     * Returns "" for a null object or a missing key, and optString turns a number into text, so
     * status 1 becomes "1".
     */
    public static String getStatus(JSONObject json) {
        return json == null ? "" : json.optString("status", "");
    }

    /**
     * If data is an object or an array, its JSON text is returned.
     */
    public static String getResult(JSONObject json) {
        return json == null ? "" : json.optString("data", "");
    }

    public static String getErrorCode(JSONObject json) {
        return json == null ? "" : json.optString("code", "");
    }

    /**
     * Type code 0: onSuccess gets the raw data value, with JSON null changed to Java null.
     */
    public static <T> void parse(String result, ParseCallback<T> callback) {
        deliver(result, callback, 0);
    }

    public static void parseData(String result, ParseCallback callback) {
        deliver(result, callback, 0);
    }

    /**
     * Type 1: data that is not an object is parsed again from its text, so a string holding an
     * object works, while a number or a null data ends in onException.
     */
    public static void parseObject(String result, ParseCallback<JSONObject> callback) {
        deliver(result, callback, 1);
    }

    public static void parseJsonObject(String result, ParseCallback callback) {
        deliver(result, callback, 1);
    }

    /**
     * Type 2: any non-null data becomes its text, so 5 becomes "5", and a null data stays null.
     */
    public static void parseString(String result, ParseCallback<String> callback) {
        deliver(result, callback, 2);
    }

    /**
     * 成功时交给onSuccess一个ParsedResult：url取自data（字符串）或data中的url，
     * strKeys/objKeys的值先在data中找，再在外层找
     */
    public static ParsedResult parse(String result, ParseCallback callback, String[] strKeys, String[] objKeys) {
        ParsedResult parsed = null;
        try {
            JSONObject json = new JSONObject(result);
            if (!isSuccess(json)) {
                callback.onFailed(json.optString("msg", ""), json);
                return null;
            }
            // data may be a plain string, an object or absent, and anything that is not an object
            // gives an empty dataObj, so key lookups fall through to the outer level.
            Object data = json.opt("data");
            JSONObject dataObj = data instanceof JSONObject ? (JSONObject) data : new JSONObject();
            // For example, data "abc" gives url "abc", data {"url":"u"} gives "u", and missing
            // data gives "".
            String url = data instanceof JSONObject ? dataObj.optString("url", "") : (data == null ? "" : String.valueOf(data));
            Map<String, String> values = new HashMap<>();
            // strKeys and objKeys are handled the same way, and a key listed in both is stored
            // once because the map overwrites it.
            putValues(values, strKeys, dataObj, json);
            putValues(values, objKeys, dataObj, json);
            parsed = new ParsedResult(url, values);
        } catch (Exception e) {
            callback.onException(e);
            return null;
        }
        // onSuccess runs outside the try, so an exception it throws reaches the caller, not
        // onException, and the same ParsedResult is also returned.
        callback.onSuccess(parsed);
        return parsed;
    }

    /**
     * A key that exists in data wins even when its value is JSON null, and in that case the key is
     * left unset instead of falling back to the outer level.
     */
    private static void putValues(Map<String, String> values, String[] keys, JSONObject dataObj, JSONObject json) {
        if (keys == null) {
            return;
        }
        for (String key : keys) {
            Object value = dataObj.has(key) ? dataObj.opt(key) : json.opt(key);
            if (value != null && value != JSONObject.NULL) {
                values.put(key, String.valueOf(value));
            }
        }
    }

    /**
     * Only status "1" or the number 1 counts as success, and a missing status is a failure.
     */
    private static boolean isSuccess(JSONObject json) {
        return "1".equals(json.optString("status", ""));
    }

    /**
     * @param type 0 原样，1 JSONObject，2 字符串
     */
    @SuppressWarnings("unchecked")
    private static void deliver(String result, ParseCallback callback, int type) {
        // With no callback, the result is not parsed at all.
        if (callback == null) {
            return;
        }
        Object data;
        try {
            JSONObject json = new JSONObject(result);
            if (!isSuccess(json)) {
                callback.onFailed(json.optString("msg", ""), json);
                return;
            }
            data = json.opt("data");
            // JSON null becomes a plain null here, so types 0 and 2 hand onSuccess a Java null.
            if (data == JSONObject.NULL) {
                data = null;
            }
            if (type == 1 && !(data instanceof JSONObject)) {
                data = new JSONObject(String.valueOf(data));
            } else if (type == 2 && data != null) {
                data = String.valueOf(data);
            }
        } catch (Exception e) {
            callback.onException(e);
            return;
        }
        // An exception thrown inside onSuccess goes to onException, so the callback can see both
        // calls.
        try {
            callback.onSuccess(data);
        } catch (RuntimeException e) {
            callback.onException(e);
        }
    }
}
