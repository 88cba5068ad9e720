/*
 * Holds four game settings. setAll can fill them in part, from any subset of its known keys.
 */
package com.tordetix.nsdk.bean;

import java.util.Map;

public class GameInfo {
    private String appId;
    private String gameClientVersion;
    private String serverUrl;
    private String imei;

    /**
     * Takes the keys appId, gameClientVersion, serverUrl and imei; a key the map lacks keeps its value.
     */
    public void setAll(Map<String, String> map) {
        if (map == null) {
            return;
        }
        // containsKey is checked instead of the value, so a key mapped to null clears the field.
        // For example, {"imei": null} sets imei to null, while an absent imei keeps its old value.
        if (map.containsKey("appId")) appId = map.get("appId");
        if (map.containsKey("gameClientVersion")) gameClientVersion = map.get("gameClientVersion");
        if (map.containsKey("serverUrl")) serverUrl = map.get("serverUrl");
        if (map.containsKey("imei")) imei = map.get("imei");
    }

    public String getAppId() {
        return appId;
    }

    public String getGameClientVersion() {
        return gameClientVersion;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getImei() {
        return imei;
    }
}
