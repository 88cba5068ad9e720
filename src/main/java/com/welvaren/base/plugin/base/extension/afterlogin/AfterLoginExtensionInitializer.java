package com.welvaren.base.plugin.base.extension.afterlogin;

import android.content.Context;
import android.net.Uri;

import com.welvaren.base.plugin.base.extension.webview.WelvarenWebViewActivity;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.login.user.data.UserInfo;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Customer service after login: the service page (role, server and language on its URL), the
 * count of unread service messages from the server and from forwarded push messages, reported to
 * the game's state callback as "unreadMessageCount".
 */
public class AfterLoginExtensionInitializer {

    private static final String TAG = "AfterLoginExtension";

    public enum CustomerServiceType {
        SELF,
        ELVA
    }

    private static CustomerServiceType serviceType = CustomerServiceType.SELF;
    private static String language = "";
    private static SsjjHaiWaiListener stateCallback;
    private static boolean elvaMode = false;
    private static int unreadCount = 0;

    /** A new session: no unread messages, no forwarded mode. */
    public static void init() {
        elvaMode = false;
        unreadCount = 0;
    }

    /** Asks the server how many service messages the user has not read. */
    public static void init(Context context, UserInfo userInfo) {
        if (userInfo == null || Ut.isStringEmpty(userInfo.suid) || Ut.isStringEmpty(NetUrls.sCustomerServiceInfo)) {
            return;
        }
        CommonRequestInfo info = AppInfo.getInstance().getCommonHttpRequestInfo("", true, true);
        HttpInfo httpInfo = new HttpInfo.Builder()
                .url(NetUrls.sCustomerServiceInfo)
                .addHead(info.getHeaders())
                .param(info.getParams())
                .param("uid", userInfo.suid)
                .method(HttpInfo.HttpMethod.POST)
                .build();
        HttpHelper.createDefault().executeAsync(httpInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                ResponseParser.parse(response.getMessage(), new ResponseParser.ParseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result instanceof JSONObject) {
                            unreadCount = Ut.getJsonInt((JSONObject) result, "unread_count", 0);
                            reportUnread(new HashMap<String, String>());
                        }
                    }

                    @Override
                    public void onFailed(String msg, JSONObject data) {
                        Ut.logBaseE(TAG, "service info failed: " + msg);
                    }

                    @Override
                    public void onException(Exception e) {
                        Ut.logBaseException(TAG, e);
                    }
                });
            }

            @Override
            public void onFailure(ErrorCodeException e) {
                Ut.logBaseE(TAG, "service info failed: " + e.getMessage());
            }
        });
    }

    public static void initCustomerService(Context context, CustomerServiceType type) {
        serviceType = type == null ? CustomerServiceType.SELF : type;
    }

    /** The game config's open_gl_cs_model "yes" routes service messages through push forwarding. */
    public static void parseCustomerServiceTypeData(Context context, JSONObject config) {
        boolean elva = "yes".equalsIgnoreCase(Ut.getJsonString(config, "open_gl_cs_model", "no"));
        initCustomerService(context, elva ? CustomerServiceType.ELVA : CustomerServiceType.SELF);
    }

    public static void updateLanguage(String lang) {
        language = lang == null ? "" : lang;
    }

    /** Opens the service page; the messages count as read. */
    public static void openCustomerServices(Context context, String serverId, String roleId, String storyNode, String ext) {
        if (context == null || Ut.isStringEmpty(NetUrls.sCustomServiceUrl)) {
            return;
        }
        Uri.Builder url = Uri.parse(NetUrls.sCustomServiceUrl).buildUpon()
                .appendQueryParameter("server_id", serverId == null ? "" : serverId)
                .appendQueryParameter("role_id", roleId == null ? "" : roleId)
                .appendQueryParameter("story_node", storyNode == null ? "" : storyNode)
                .appendQueryParameter("ext", ext == null ? "" : ext)
                .appendQueryParameter("lang", language)
                .appendQueryParameter("cs_type", serviceType.name().toLowerCase());
        WelvarenWebViewActivity.openWelvarenActivityWebView(context, url.build().toString(), "");
        unreadCount = 0;
        reportUnread(new HashMap<String, String>());
    }

    public static void setStateCallback(SsjjHaiWaiListener listener) {
        stateCallback = listener;
    }

    public static void doCallback(Map<String, String> params) {
        SsjjHaiWaiParams data = new SsjjHaiWaiParams();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                data.add(e.getKey(), e.getValue());
            }
        }
        if (stateCallback != null) {
            stateCallback.onCallback(0, "customer service state", data);
        }
    }

    public static void setElvaMode(boolean on) {
        elvaMode = on;
    }

    /** A service message that came by push: one more unread message. */
    public static void forwardElvaMessage(Map<String, String> message) {
        if (!elvaMode) {
            return;
        }
        unreadCount++;
        reportUnread(message);
    }

    private static void reportUnread(Map<String, String> params) {
        params.put("unreadMessageCount", String.valueOf(unreadCount));
        doCallback(params);
    }
}
