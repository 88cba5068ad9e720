/*
 * Sends AUC analytics events to the site in SiteConfig.sDcsSite. sendLog checks the enabled flag,
 * the context, the event id and the URL, then goes through three steps: buildBaseEvent fills a
 * flat event from AppInfo, user and role state; appendToBatch regroups it; postLog sends it
 * asynchronously with a signature. The role fields and userInfo are static state that
 * buildBaseEvent reads, so they must be current before sendLog is called.
 */
package com.welvaren.base.plugin.base.event.auc;

import android.content.Context;

import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.Version;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.SiteConfig;
import com.welvaren.base.plugin.base.login.user.data.UserInfo;
import com.welvaren.utils.Ut;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AUC统计管理类
 */
public final class AucLogManager {

    private static String logTag = "AucLogManager";

    public static String openGameEvent = "open_game";// 启动游戏
    public static String selectServerEvent = "select_server";// 选择大区事件
    public static String createRoleEvent = "create_role";// 创建角色事件
    public static String roleLevelChangeEvent = "role_level_change";// 角色升级事件
    public static String roleName = "";// 角色名称
    public static String roleLevel = "0";// 角色等级

    private static UserInfo userInfo = null;

    /**
     * Starts true, so events are sent before loadEnabled runs; after loadEnabled, sending stays on
     * only if the manifest meta-data is present and true.
     */
    private static boolean enabled = true;

    public static void loadEnabled(Context context) {
        enabled = Ut.getMetaDataBoolean(context, "com.welvaren.auc.enable", false);
    }

    /**
     * 发送AUC日志
     */
    public static void sendLog(final Context context, String eventId) {

        if (!enabled) {
            Ut.logBaseE("关闭AUC日志....");
            return;
        }

        if (context == null || Ut.isStringEmpty(eventId)) {
            return;
        }

        // Refreshed on each send because buildBaseEvent reads this static field for the uid, and
        // falls back to "0" when no user is returned.
        userInfo = SdkManager.getInstance().getUserInfo();

        String logUrl = SiteConfig.sDcsSite;
        if (Ut.isStringEmpty(logUrl)) {
            return;
        }

        JSONObject eventObj = buildBaseEvent(context);
        JSONObject data = appendToBatch(context, eventObj, eventId);
        postLog(context, data, logUrl);

    }

    /**
     * 发送HTTP请求
     */
    private static void postLog(Context context, JSONObject data, String url) {
        String append = "AUC_SIGN_KEY";
        // Seconds since the epoch, narrowed to int; the same string goes out as the time parameter
        // and is also mixed into the flag.
        String time = String.valueOf((int) (System.currentTimeMillis() / 1000));
        String dataStr = data.toString();
        // The flag is the lowercased MD5 of data, then time, then the fixed suffix, concatenated
        // in that order; changing the order or the suffix gives a different flag.
        HttpInfo httpInfo = new HttpInfo.Builder()
                .url(url)
                .method(HttpInfo.HttpMethod.POST)
                .param("time", time)
                .param("flag", Ut.md5(dataStr + time + append).toLowerCase())
                .param("data", dataStr)
                .build();
        Ut.logBaseI(logTag, "data :{\n" + dataStr + " \n" + "time:" + time + " \n" + "flag:" + Ut.md5(dataStr + time + append).toLowerCase() + "}");
        // The outcome is only logged, and sendLog returns before the request completes.
        HttpHelper.createDefault().executeAsync(httpInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                Ut.logBaseI(logTag, "send auc log successful");
            }

            @Override
            public void onFailure(ErrorCodeException e) {
                Ut.logBaseE(logTag, "send auc log failed:" + e.getMessage());
            }
        });

    }

    /**
     * Moves the event fields named in copyData into a common object and keeps the rest in an array
     * keyed by the event id. The result has the shape {"data": {eventId: [event], "common":
     * {...}}}. Because data is created fresh here, the lookups of existing data, common and events
     * find nothing, so each call builds a batch of one event. Example: the event
     * {"os":"android","uid":"7"} with id open_game gives common {"os":"android"} and open_game
     * [{"uid":"7"}].
     */
    public static JSONObject appendToBatch(final Context context, JSONObject eventObj, final String eventId) {
        String[] copyData = {"client_secret", "client_id", "did", "device",
                "redirect_uri", "eventId", "os", "response_type",
                "osVersion", "mac", "mno", "screen", "gameId", "areaId",
                "deviceType", "device_id", "android_id", "advertising_id",
                "new_install"};
        JSONObject curData = null;
        JSONObject data = new JSONObject();
        JSONObject data2 = null;
        JSONArray events = null;
        try {
            curData = data;
            data2 = data.isNull("data") ? null : Ut.getJsonObject(data, "data");
            if (data2 == null)
                data2 = new JSONObject();
            JSONObject common = data2.isNull("common") ? null : Ut.getJsonObject(data2, "common");
            if (common == null)
                common = new JSONObject();
            events = data2.isNull(eventId) ? null : Ut.getJsonArray(data2, eventId);
            if (events == null)
                events = new JSONArray();
            Iterator<String> iterator = eventObj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // getString turns non-string values into text, so every value copied into common
                // is a string.
                String value = eventObj.getString(key);
                for (int j = 0; j < copyData.length; j++) {
                    if (key.equals(copyData[j])) {
                        common.put(key, value);
                    }
                }
            }
            // Removing in a second pass avoids changing eventObj while its key iterator is still
            // in use.
            Iterator<String> iter = common.keys();
            while (iter.hasNext()) {
                eventObj.remove(iter.next());
            }
            events.put(eventObj);
            data2.put(eventId, events);
            data2.put("common", common);
            data.put("data", data2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // curData is the same object as data, so if an exception stops the steps above, the partly
        // filled object is returned rather than null.
        return curData;
    }

    /**
     * The eventId field here is the literal "0", not the id passed to sendLog; that id appears
     * only as the array key that appendToBatch adds. ip, areaId, android_id and nickname are also
     * fixed values.
     */
    public static JSONObject buildBaseEvent(final Context context) {

        String time = String.valueOf((int) (System.currentTimeMillis() / 1000));
        AppInfo appInfo = AppInfo.getInstance();

        JSONObject eventObj = new JSONObject();
        try {
            eventObj.put("eventId", "0");
            eventObj.put("ip", "0");
            eventObj.put("did", appInfo.getDid());
            eventObj.put("appVersion", appInfo.getAppVersion());
            eventObj.put("sdkVersion", Version.getPlatSdkVersion());
            eventObj.put("channelId", appInfo.getChannelId());
            eventObj.put("gameId", appInfo.getClientId());
            eventObj.put("os", "android");
            eventObj.put("osVersion", appInfo.getOsVersion());
            eventObj.put("device", appInfo.getDevice());
            eventObj.put("deviceType", "android");
            eventObj.put("screen", appInfo.getScreenStr());
            eventObj.put("mno", appInfo.getMno());
            eventObj.put("nm", appInfo.getNm());
            eventObj.put("android_id", "");
            eventObj.put("advertising_id", appInfo.getAdvertisingId());
            eventObj.put("areaId", "1");
            // These come from the public static roleLevel and roleName, which keep their defaults
            // "0" and "" until a caller assigns them.
            eventObj.put("roleLevel", roleLevel);
            eventObj.put("roleName", roleName);
            eventObj.put("nickname", "");
            // serverId falls back to "0" when AppInfo reports an empty server id.
            eventObj.put("serverId", Ut.isStringEmpty(appInfo.getServerId()) ? "0"
                    : appInfo.getServerId());
            eventObj.put("uid", userInfo != null ? userInfo.suid : "0");
            eventObj.put("eventTime", time);
            eventObj.put("new_install", appInfo.getNewInstall());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventObj;
    }

}
