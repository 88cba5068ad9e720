/*
 * Holds a game role's details as text fields. It turns them into JSON, and putAll merges in
 * another role's non-null values.
 */
package com.tordetix.nsdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class NSRoleInfo {
    public String roleId;
    public String uid;
    public String roleName;
    public String roleCtime;
    public String roleLevel;
    public String roleLevelMtime;
    public String zoneId;
    public String zoneName;
    public String dataType;
    public String gameVersion;
    public String gameClientVersion;
    public String ext;
    public String userName;

    /**
     * org.json's put with a null value removes the key, so unset fields are missing from the
     * output. A role with only roleId "r1" gives {"roleId":"r1"}.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("roleId", roleId);
            json.put("uid", uid);
            json.put("roleName", roleName);
            json.put("roleCtime", roleCtime);
            json.put("roleLevel", roleLevel);
            json.put("roleLevelMtime", roleLevelMtime);
            json.put("zoneId", zoneId);
            json.put("zoneName", zoneName);
            json.put("dataType", dataType);
            json.put("gameVersion", gameVersion);
            json.put("gameClientVersion", gameClientVersion);
            json.put("ext", ext);
            json.put("userName", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Copies the non-null fields of info into this one.
     */
    public void putAll(NSRoleInfo info) {
        // A null argument changes nothing.
        if (info == null) {
            return;
        }
        // Only null is skipped, so an empty string does overwrite. A field cannot be cleared back
        // to null through putAll.
        if (info.roleId != null) roleId = info.roleId;
        if (info.uid != null) uid = info.uid;
        if (info.roleName != null) roleName = info.roleName;
        if (info.roleCtime != null) roleCtime = info.roleCtime;
        if (info.roleLevel != null) roleLevel = info.roleLevel;
        if (info.roleLevelMtime != null) roleLevelMtime = info.roleLevelMtime;
        if (info.zoneId != null) zoneId = info.zoneId;
        if (info.zoneName != null) zoneName = info.zoneName;
        if (info.dataType != null) dataType = info.dataType;
        if (info.gameVersion != null) gameVersion = info.gameVersion;
        if (info.gameClientVersion != null) gameClientVersion = info.gameClientVersion;
        if (info.ext != null) ext = info.ext;
        if (info.userName != null) userName = info.userName;
    }
}
