/*
 * Holds an account as public string fields that default to empty or "0", not null. parse copies
 * each known key from a JSON object and keeps the default for any key that is absent. toBundle and
 * toJson write the same keys back, reading the fields by reflection through KEYS. The type checks
 * decide how the account is treated: guest when userType is "TMP" or is_tmp_account is "1",
 * third-party when the name carries one of the listed suffixes, and usable when both suid and
 * token are non-empty.
 */
package com.welvaren.base.plugin.base.login.user.data;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One account as the login APIs return it (the reply's data object) and as the SDK stores it.
 */
public class UserInfo {
    public String suid = "";
    public String username = "";
    public String access_token = "";
    public String userType = "";
    public String is_new_game_user = "0";
    public String isNewTempUser = "0";
    public String timestamp = "";
    public String suidSignStr = "";
    public String signStr = "";
    public String targetServerId = "";
    public String autoStr = "";
    public String mail_status = "";
    public String is_tmp_account = "0";
    public String rns_status = "";

    /**
     * Each entry must match a public field name exactly. get reads each field by reflection, and a
     * name with no such field is written as an empty string.
     */
    private static final String[] KEYS = {"suid", "username", "access_token", "userType", "is_new_game_user",
            "isNewTempUser", "timestamp", "suidSignStr", "signStr", "targetServerId", "autoStr", "mail_status",
            "is_tmp_account", "rns_status"};

    public UserInfo() {
    }

    /** The account in a login reply's data object; an empty account for null. */
    public static UserInfo parse(JSONObject json) {
        UserInfo info = new UserInfo();
        if (json == null) {
            return info;
        }
        // optString returns the default only when the key is absent. A JSON null value comes back
        // as the text "null".
        info.suid = json.optString("suid", info.suid);
        info.username = json.optString("username", info.username);
        info.access_token = json.optString("access_token", info.access_token);
        info.userType = json.optString("userType", info.userType);
        info.is_new_game_user = json.optString("is_new_game_user", info.is_new_game_user);
        info.isNewTempUser = json.optString("isNewTempUser", info.isNewTempUser);
        info.timestamp = json.optString("timestamp", info.timestamp);
        info.suidSignStr = json.optString("suidSignStr", info.suidSignStr);
        info.signStr = json.optString("signStr", info.signStr);
        info.targetServerId = json.optString("targetServerId", info.targetServerId);
        info.autoStr = json.optString("autoStr", info.autoStr);
        info.mail_status = json.optString("mail_status", info.mail_status);
        info.is_tmp_account = json.optString("is_tmp_account", info.is_tmp_account);
        info.rns_status = json.optString("rns_status", info.rns_status);
        return info;
    }

    public boolean isTempAccount() {
        return "TMP".equals(userType) || "1".equals(is_tmp_account);
    }

    /** An account of a third-party login: its name carries the provider after "@". */
    public boolean isThirdAccount() {
        // A guest account is never third-party, whatever its name. The test is a substring match,
        // so "a@googlemail" also counts.
        return !isTempAccount() && username != null && username.contains("@")
                && (username.contains("@google") || username.contains("@facebook") || username.contains("@apple")
                || username.contains("@twitter") || username.contains("@vk") || username.contains("@huawei"));
    }

    /** Has an id and a token to log in with. */
    public boolean isAvailable() {
        return suid != null && suid.length() > 0 && access_token != null && access_token.length() > 0;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        for (String key : KEYS) {
            bundle.putString(key, get(key));
        }
        return bundle;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            for (String key : KEYS) {
                json.put(key, get(key));
            }
        } catch (JSONException e) {
            // put of a string value does not throw
        }
        return json;
    }

    private String get(String key) {
        try {
            // getField finds only public fields, so every name in KEYS must stay public. A null
            // field value becomes "".
            Object value = UserInfo.class.getField(key).get(this);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
