/*
 * Builds a fresh set of SDK values from AppInfo, Language and the login adapter on every request,
 * and hands it to the listener synchronously with code 0 and "ok".
 */
package com.welvaren.base.plugin.base.extension.data;

import android.content.Context;

import com.welvaren.base.plugin.base.Language;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.user.data.UserInfo;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;

import java.util.Map;

/**
 * The SDK's own data for the game: the client, device, region, language, role and logged-in user.
 * getSdkData answers only the keys the game names in its params (all when it names none).
 */
public class ExtensionDataLoader {

    private static final ExtensionDataLoader INSTANCE = new ExtensionDataLoader();

    public static ExtensionDataLoader getInstance() {
        return INSTANCE;
    }

    public void loadWelvarenData(Context context, SsjjHaiWaiListener listener) {
        if (listener != null) {
            // Always the full set, with no filtering.
            listener.onCallback(0, "ok", collect());
        }
    }

    public void loadSdkData(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        // A null listener returns before anything is collected or logged.
        if (listener == null) {
            return;
        }
        SsjjHaiWaiParams all = collect();
        if (params == null || params.size() == 0) {
            listener.onCallback(0, "ok", all);
            return;
        }
        SsjjHaiWaiParams answer = new SsjjHaiWaiParams();
        // Only the keys of the game's string entries are read; their values are ignored, and each
        // key is answered with the collected value under the same key, so keys uid and language
        // give a two-entry answer.
        for (Map.Entry<String, String> e : params.toStrMap().entrySet()) {
            answer.add(e.getKey(), all.get(e.getKey()));
        }
        listener.onCallback(0, "ok", answer);
    }

    private SsjjHaiWaiParams collect() {
        AppInfo app = AppInfo.getInstance();
        SsjjHaiWaiParams data = new SsjjHaiWaiParams();
        data.add("client_id", app.getClientId());
        data.add("device_id", app.getDeviceId());
        data.add("country_code", app.getCountryCode());
        data.add("real_country_code", app.getRealCountryCode());
        data.add("language", Language.getCurrentSpecLang());
        data.add("server_id", app.getServerId());
        data.add("role_id", app.getRoleId());
        data.add("role_level", app.getRoleLevel());
        // With no logged-in user, uid and user_type are sent as empty strings.
        UserInfo user = BaseLoginAdapterImpl.getInstance().getUserInfo();
        data.add("uid", user == null ? "" : user.suid);
        data.add("user_type", user == null ? "" : user.userType);
        // Every collect call logs the whole set, including uid and device_id.
        Ut.logBaseI("ExtensionDataLoader", data.toString());
        return data;
    }
}
