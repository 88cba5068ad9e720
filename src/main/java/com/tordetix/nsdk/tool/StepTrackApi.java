/*
 * Reports login and initialization steps to a tracking server. Each named method fixes a scene,
 * step name and step code, then forwards to logEvent. logEvent dispatches a T_LOG common event and
 * passes the step to EventReporter. It then builds one pipe-joined record from GameInfo fields and
 * a step status string, and posts it gzipped as JSON to the game's server URL. When an extras map
 * is given, it is read for result, detail and status, and also written to. Separately, a static
 * counter hands out increasing sequence numbers on request.
 */
package com.tordetix.nsdk.tool;

import android.app.Activity;
import android.text.TextUtils;

import com.tordetix.nsdk.CommonEvent;
import com.tordetix.nsdk.bean.GameInfo;
import com.tordetix.net.HttpClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class StepTrackApi {
    /**
     * Starts at 0 and is shared by all callers in the process; getNextSequence increments before
     * returning, so the first value handed out is 1.
     */
    private static final AtomicInteger sequenceCounter = new AtomicInteger(0);

    public static void activityInit(Activity activity) {
        logEvent(activity, "account_login", "nsdk_unity_activity_init", "10511");
    }

    public static void activityInitFail(Activity activity, Map<String, String> extras) {
        logEvent(activity, "account_login", "nsdk_unity_activity_init_fail", "10519", extras);
    }

    public static void activityInitSuccess(Activity activity, Map<String, String> extras) {
        logEvent(activity, "account_login", "nsdk_unity_activity_init_success", "10512", extras);
    }

    public static void adapterInit(Activity activity) {
        logEvent(activity, "account_login", "nsdk_unity_adapter_init", "10521");
    }

    public static void adapterInitFail(Activity activity, Map<String, String> extras) {
        logEvent(activity, "account_login", "nsdk_unity_adapter_init_fail", "10529", extras);
    }

    public static void adapterInitSuccess(Activity activity, Map<String, String> extras) {
        logEvent(activity, "account_login", "nsdk_unity_adapter_init_success", "10522", extras);
    }

    public static void adapterLogin(Activity activity) {
        logEvent(activity, "account_login", "nsdk_unity_adapter_login", "10531");
    }

    public static void channelInit(Activity activity) {
        logEvent(activity, "account_login", "channel_sdk_init", "10600");
    }

    public static void channelInitFail(Activity activity) {
        logEvent(activity, "account_login", "channel_sdk_init_fail", "10602");
    }

    public static void channelInitSuccess(Activity activity) {
        logEvent(activity, "account_login", "channel_sdk_init_success", "10601");
    }

    public static void channelLogin(Activity activity) {
        logEvent(activity, "account_login", "channel_sdk_login_init", "10681");
    }

    public static void channelLoginFail(Activity activity, Map<String, String> extras) {
        logEvent(activity, "account_login", "channel_java_login_fail", "10689", extras);
    }

    public static void channelLoginSuccess(Activity activity) {
        logEvent(activity, "account_login", "channel_java_login_success", "10682");
    }

    public static void mainLogin(Activity activity) {
        logEvent(activity, "account_login", "nsdk_unity_adapter_main_login", "10541");
    }

    public static void mainLoginFail(Activity activity, Map<String, String> extras) {
        logEvent(activity, "account_login", "nsdk_unity_adapter_main_login_fail", "10549", extras);
    }

    public static void mainLoginSuccess(Activity activity, Map<String, String> extras) {
        logEvent(activity, "account_login", "nsdk_unity_adapter_main_login_success", "10542", extras);
    }

    public static void nsdkInit(Activity activity) {
        logEvent(activity, "account_login", "nsdk_init", "10551");
    }

    public static void nsdkInitFail(Activity activity, Map<String, String> extras) {
        logEvent(activity, "account_login", "nsdk_init_fail", "10559", extras);
    }

    public static void nsdkInitSuccess(Activity activity, Map<String, String> extras) {
        logEvent(activity, "account_login", "nsdk_init_success", "10552", extras);
    }

    public static void nsdkLogin(Activity activity) {
        logEvent(activity, "account_login", "nsdk_login", "10651");
    }

    public static void nsdkLoginFail(Activity activity, Map<String, String> extras) {
        logEvent(activity, "account_login", "nsdk_login_fail", "10659", extras);
    }

    public static void nsdkLoginSuccess(Activity activity, Map<String, String> extras) {
        logEvent(activity, "account_login", "nsdk_login_success", "10652", extras);
    }

    /**
     * Background and foreground share step code "00000", so only the step name tells them apart.
     */
    public static void onBackground(Activity activity, Map<String, String> extras) {
        logEvent(activity, "account_login", "app_on_background", "00000", extras);
    }

    public static void onForeground(Activity activity, Map<String, String> extras) {
        logEvent(activity, "account_login", "app_on_foreground", "00000", extras);
    }


    /**
     * Passes a fresh empty map, so even calls without extras get a context_sequence entry in the
     * status string.
     */
    public static void logEvent(Activity activity, String sceneId, String stepName, String stepCode) {
        logEvent(activity, sceneId, stepName, stepCode, new HashMap());
    }

    /**
     * Requires UserInfoHolder to hold a GameInfo, because its server URL, app id, client version
     * and IMEI are read without a null check.
     */
    public static void logEvent(Activity activity, String sceneId, String stepName, String stepCode, Map<String, String> extras) {
        CommonUtils.logDebug("logEvent:" + stepName);
        tLog(activity, stepName);
        // One sequence value goes both into the EventReporter params and, through extras, into the
        // status string, which ties the two reports together.
        int sequence = SystemInfo.getNetSequence();
        HashMap<String, String> params = new HashMap<>();
        params.put("sequence", "" + sequence);
        if (extras != null) {
            // This writes into the caller's map, so a map reused across calls keeps this key,
            // overwritten on each call.
            extras.put("context_sequence", "" + sequence);
        }
        // extras.toString gives the map's default rendering, for example {result=ok,
        // context_sequence=7}; a null map sends "".
        EventReporter.reportDataFlow(activity, stepName, extras != null ? extras.toString() : "", params);
        GameInfo gameInfo = UserInfoHolder.getInstance().getGameInfo();
        String content = arrayToString(getLogArrayList(activity, gameInfo, sceneId, stepName, stepCode, extras));
        JSONObject headers = new JSONObject();
        try {
            headers.put("versions", "Android");
            headers.put("project", "yh01_zyy");
            JSONObject body = new JSONObject();
            body.put("body", content);
            body.put("headers", headers);
            // The server receives a JSON array holding one object, which has a "body" string and a
            // "headers" object.
            JSONArray array = new JSONArray();
            array.put(body);
            // Exceptions while building the JSON are caught and only printed; the result of the
            // post goes to IgnoringHttpCallback.
            HttpClientUtil.postGzip(gameInfo.getServerUrl(), array.toString(), new IgnoringHttpCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void tLog(Activity activity, String stepName) {

        CommonUtils.logInfo("T后台日志上报: " + stepName);
        HashMap<String, Object> data = new HashMap<>();
        data.put("eventName", stepName);
        CommonEventDispatcher.getInstance().dispatchCommonEvent(activity, CommonEvent.T_LOG, data);

    }

    /**
     * Builds '#'-separated key:value pairs. For example, stepName "nsdk_init", code "10551" and
     * extras {result=ok, context_sequence=7} give
     * "step_code:nsdk_init#sequence:10551#result:ok#context_sequence:7". Keys follow the fixed
     * array order, and empty or missing values are dropped.
     */
    private static String getOptStatus(String stepName, String stepCode, Map<String, String> extras) {
        StringBuilder sb = new StringBuilder("step_code:");
        sb.append(stepName);
        sb.append("#");
        sb.append("sequence");
        sb.append(":");
        sb.append(stepCode);
        String[] keys = new String[]{"result", "detail", "status", "context_sequence"};
        if (extras != null && !extras.isEmpty()) {
            for (String key : keys) {
                String value = extras.get(key);
                if (!TextUtils.isEmpty(value)) {
                    sb.append("#");
                    sb.append(key);
                    sb.append(":");
                    sb.append(value);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Builds a fixed 28-field record. Fields are joined by "|" without names, so adding or
     * removing an entry shifts every later field. The time string is at positions 1 and 4, app id
     * at 3, client version at 15 and 26, IMEI at 23, sceneId at 25 and the status string last.
     */
    private static ArrayList<String> getLogArrayList(Activity activity, GameInfo gameInfo, String sceneId, String stepName, String stepCode, Map<String, String> extras) {
        ArrayList<String> list = new ArrayList<>();
        addDataToArray(list, NSdkTools.getTimeString());
        addDataToArray(list, "dynamic_define");
        addDataToArray(list, gameInfo.getAppId());
        addDataToArray(list, NSdkTools.getTimeString());
        addDataToArray(list, "reg_detail");
        addDataToArray(list, "");
        addDataToArray(list, "");
        addDataToArray(list, "");
        addDataToArray(list, "");
        addDataToArray(list, "");
        addDataToArray(list, "");
        addDataToArray(list, "4");
        addDataToArray(list, "");
        addDataToArray(list, "");
        addDataToArray(list, gameInfo.getGameClientVersion());
        addDataToArray(list, "");
        addDataToArray(list, "");
        addDataToArray(list, "");
        addDataToArray(list, "");
        addDataToArray(list, "");
        addDataToArray(list, "");
        addDataToArray(list, "");
        addDataToArray(list, gameInfo.getImei());
        addDataToArray(list, "");
        addDataToArray(list, sceneId);
        addDataToArray(list, gameInfo.getGameClientVersion());
        addDataToArray(list, "1");
        addDataToArray(list, getOptStatus(stepName, stepCode, extras));
        return list;
    }

    // 以 "|" 连接各项
    private static String arrayToString(ArrayList<String> list) {
        // The separator starts empty and becomes "|" after the first item, so ["a","","b"] gives
        // "a||b" with no leading or trailing pipe, and an empty list gives "".
        String str = "";
        try {
            StringBuilder sb = new StringBuilder();
            String tmpS = str;
            for (String item : list) {
                sb.append(tmpS);
                if (!tmpS.equals("|")) {
                    tmpS = "|";
                }
                sb.append(item);
            }
            str = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    private static void addDataToArray(ArrayList<String> logArrayList, String data) {
        if (logArrayList != null) {
            // Null and empty both become "", so a missing GameInfo field keeps its slot instead of
            // shifting the later fields.
            if (TextUtils.isEmpty(data)) {
                logArrayList.add("");
                return;
            }
            logArrayList.add(data);
        }
    }

    /**
     * Returns 1, 2, 3 and so on across all threads; this counter is separate from the
     * SystemInfo.getNetSequence value that logEvent uses.
     */
    public static int getNextSequence() {
        return StepTrackApi.sequenceCounter.incrementAndGet();
    }
}
