/*
 * Process-wide singleton that keeps the latest account and role fields. The dispatcher fills them
 * from role log calls and login events, and other code reads them through the getters.
 * logCustomEvent passes a named event to FNLog2Manager and answers success.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

import com.lanvelor.fnsdk.core.log2.FNLog2Manager;

/**
 * The player's current account and role, as the role logs last gave them. The logs send them
 * with every event.
 */
public class SsjjFNLogManager {
    private static final SsjjFNLogManager INSTANCE = new SsjjFNLogManager();
    /**
     * Every field starts empty and never becomes null, because update only stores non-null values.
     */
    private String uid = "";
    private String roleId = "";
    private String roleName = "";
    private String roleLevel = "";
    private String serverId = "";
    private String serverName = "";

    public static SsjjFNLogManager getInstance() {
        return INSTANCE;
    }

    /** Takes the known keys (uid, roleId, roleName, roleLevel, serverId, serverName) of a log call. */
    void update(SsjjFNParams p) {
        // An absent key keeps the old value, but a present empty string overwrites it; for
        // example, params holding only uid "7" change uid and leave the role fields as they were.
        uid = pick(p.get("uid"), uid);
        roleId = pick(p.get("roleId"), roleId);
        roleName = pick(p.get("roleName"), roleName);
        roleLevel = pick(p.get("roleLevel"), roleLevel);
        serverId = pick(p.get("serverId"), serverId);
        serverName = pick(p.get("serverName"), serverName);
    }

    private static String pick(String value, String old) {
        return value == null ? old : value;
    }

    public String getUid() {
        return uid;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    /** This build is the overseas one (its special adapter is the overseas "hw_api" set). */
    public boolean isOverseaPlatform() {
        return true;
    }

    /**
     * params must not be null. The event name comes from the lowercase "eventname" key, and a
     * non-null listener always hears 0 with null params, whatever the log did.
     */
    public void logCustomEvent(Activity activity, SsjjFNParams params, SsjjFNListener listener) {
        FNLog2Manager.getInstance().logCustomEvent(params.get("eventname"), params);
        if (listener != null) {
            listener.onCallback(0, "ok", null);
        }
    }
}
