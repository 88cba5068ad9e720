/*
 * Holds the real-name verification settings read from a server JSON object and turns them into
 * decisions and URLs. parse fills the fields in one pass, and the getters rely on it having run;
 * before that the string fields keep Java's default of null. isRequired decides whether
 * verification applies from the scope, and for a location scope it checks the store country, then
 * the configured location, then the current language. The URL getters put the user id into the
 * stored links, and the login and resident links also get the platform and the token. The resident
 * link gets server and role parameters as well, taken from the call params or AppInfo.
 */
package com.welvaren.base.plugin.base.extension.realname;

import com.welvaren.base.plugin.base.Language;
import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.request.CommonRequestInfo;

import org.json.JSONObject;

class RealNameConfig {
    private String scope;//实名制范围: no（无需实名制）、location（按地点判断），其他值表示需要实名制
    private String location;//当scope为location时，才有效
    private String channel;//实名制渠道，funtap表示funtap渠道，travellet表示travellet渠道
    private String rnsEntry;

    //如果是funtap，需要以下数据
    private String loginLink;//登录入口
    private String residentLink;//修改居住地入口
    private String checkLink;//验证入口
    private String token;//拼接到链接上的token

    private RealNameWindowConfig window = new RealNameWindowConfig();//视窗信息

    public RealNameConfig() {
    }

    /**
     * A null input returns null and leaves every field as it was; otherwise all fields are
     * overwritten and this is returned. Missing string keys become empty strings.
     */
    public RealNameConfig parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        scope = Ut.getJsonString(jsonObject, "scope", "");
        channel = Ut.getJsonString(jsonObject, "channel", "");
        token = Ut.getJsonString(jsonObject, "token", "");
        location = Ut.getJsonString(jsonObject, "location", "");
        window = new RealNameWindowConfig().parse(Ut.getJsonObject(jsonObject, "window"));
        // Kept as the string "true" or "false". Only "yes", in any case, gives "true"; a missing
        // key defaults to "no" and so gives "false".
        rnsEntry = ("yes".equalsIgnoreCase(Ut.getJsonString(jsonObject, "rns_entry", "no")) ?
                "true" : "false");
        Ut.logBaseI("实名制的channel：" + channel + ", rns_entry：" + rnsEntry);

        // Links are read only for the funtap channel. Every other channel gets empty links, so
        // getLoginUrl, getResidentUrl and getCheckLink return empty strings.
        if (isFuntapChannel()) {
            checkLink = Ut.getJsonString(jsonObject, "check_link", "");
            JSONObject openLinks = Ut.getJsonObject(jsonObject, "open_links");
            loginLink = "";
            residentLink = "";
            if (openLinks != null) {
                loginLink = Ut.getJsonString(openLinks, "login", "");
                residentLink = Ut.getJsonString(openLinks, "resident", "");
            }
        } else {
            checkLink = "";
            loginLink = "";
            residentLink = "";
        }

        return this;
    }


    /**
     * 此次登录是否需要进行实名制验证功能
     *
     * @return true需要进行实名制验证功能
     */
    public boolean isRequired() {
        // An empty scope, for example a missing key, means no verification. Any value other than
        // "no" or "location", such as "all", falls through to return true.
        if (Ut.isStringEmpty(scope)) {
            return false;
        }
        if ("no".equalsIgnoreCase(scope)) {
            return false;
        }

        // The three checks run in order and the first match wins. For example, scope "location",
        // location "th" and language "vn" still gives true through the language check.
        if ("location".equalsIgnoreCase(scope)) {
            String realCountryCode = AppInfo.getInstance().getRealCountryCode();
            if ("VN".equalsIgnoreCase(realCountryCode)) {
                Ut.logBaseI("RealNameConfigInfo", "location scope hit by store country: " + realCountryCode);
                return true;
            }

            // 再按后台指定的 location 判断
            if ("vn".equalsIgnoreCase(location)) {
                return true;
            }
            // 找不到，再按当前语言判断
            if ("vn".equalsIgnoreCase(Language.getCurrentLanguage())) {
                return true;
            }

            return false;
        }

        return true;
    }

    public String getScope() {
        return scope;
    }

    public String getLocation() {
        return location;
    }

    public boolean isFuntapChannel() {
        return "funtap".equalsIgnoreCase(channel);
    }

    public boolean isTravelletChannel() {
        return "travellet".equalsIgnoreCase(channel);
    }

    public String getLoginUrl() {
        return resolveUrl(loginLink);
    }

    /**
     * An empty resolved link is returned as is, without parameters. Each value comes from the call
     * params first and falls back to AppInfo.
     */
    public String getResidentUrl(SsjjHaiWaiParams params) {
        String residentUrl = resolveUrl(residentLink);
        if (Ut.isStringEmpty(residentUrl)) {
            return residentUrl;
        }

        CommonRequestInfo requestInfo = new CommonRequestInfo();
        AppInfo appInfo = AppInfo.getInstance();
        String serverId = getParamOrDefault(params, "hw_param_serverId", appInfo.getServerId());
        String serverName = getParamOrDefault(params, "hw_param_serverName", appInfo.getServerName());
        String roleId = getParamOrDefault(params, "hw_param_roleId", appInfo.getRoleId());
        String roleName = getParamOrDefault(params, "hw_param_roleName", appInfo.getRoleName());

        // A key already in the link as "key=" is skipped, so values written into the configured
        // link take precedence over generated ones.
        addParamIfAbsent(residentUrl, requestInfo, "server_id", serverId);
        addParamIfAbsent(residentUrl, requestInfo, "server_name", serverName);
        addParamIfAbsent(residentUrl, requestInfo, "character_id", roleId);
        addParamIfAbsent(residentUrl, requestInfo, "character_name", roleName);

        // When nothing was added, the URL is returned without going through appendToUrl.
        if (requestInfo.getParams().isEmpty()) {
            return residentUrl;
        }
        return requestInfo.appendToUrl(residentUrl);
    }

    public String getCheckLink() {
        if (!Ut.isStringEmpty(checkLink)) {
            // Like resolveUrl, a null user info gives an empty user id, but no token or
            // {os} substitution is applied.
            return checkLink.replace("{user_id}",
                    SdkManager.getInstance().getUserInfo() != null ? SdkManager.getInstance().getUserInfo().suid : "");
        }
        return checkLink;
    }

    public String getToken() {
        return token;
    }

    public RealNameWindowConfig getWindow() {
        // Guards against a null window from RealNameWindowConfig.parse, so callers always get a
        // non-null object.
        if (window == null) {
            window = new RealNameWindowConfig();
        }
        return window;
    }

    private String resolveUrl(String rawUrl) {
        if (Ut.isStringEmpty(rawUrl)) {
            return rawUrl;
        }

        String url = rawUrl.replace("{user_id}",
                SdkManager.getInstance().getUserInfo() != null ? SdkManager.getInstance().getUserInfo().suid : "");
        // Substitution runs in order: user id, then platform, then token. With suid "42" and token
        // "abc", "/login?uid={user_id}&os={os}" becomes "/login?uid=42&os=android&token=abc".
        url = url.replace("{os}", "android");
        return appendToken(url);
    }

    private String appendToken(String url) {
        // Nothing is appended when the token is empty or the URL already carries a "token="
        // parameter, so no duplicate token is added.
        if (Ut.isStringEmpty(url) || Ut.isStringEmpty(token) || url.contains("token=")) {
            return url;
        }
        // "&" is used when a query string already exists, otherwise "?" starts one.
        if (url.contains("?")) {
            return url + "&token=" + token;
        }
        return url + "?token=" + token;
    }

    private void addParamIfAbsent(String url, CommonRequestInfo requestInfo, String key, String value) {
        if (Ut.isStringEmpty(key) || Ut.isStringEmpty(value) || url.contains(key + "=")) {
            return;
        }
        requestInfo.addParam(key, value);
    }

    private String getParamOrDefault(SsjjHaiWaiParams params, String key, String defaultValue) {
        // Null params are treated like a missing key, and an empty value falls back to the
        // default.
        String value = params != null ? params.getStringParam(key) : "";
        if (!Ut.isStringEmpty(value)) {
            return value;
        }
        return defaultValue;
    }

    public String getRnsEntry() {
        // Before login this always gives "false", whatever the parsed rns_entry was.
        if (!SdkManager.getInstance().isLogin()) {
            Ut.logBaseI("RealNameConfigInfo", "getRnsEntryString: user not login, return false");
            return "false";
        } else {
            return rnsEntry;
        }
    }
}
