/*
 * Plain mutable holder for seven String settings, each with a getter and setter that store and
 * return the value unchanged. Every field starts null and nothing checks for missing or malformed
 * values, so reading url or gameKey before its setter runs yields null.
 */
package com.yh.crashsdk.bean;

public class initBean {
    private String gameId;
    private String project;
    private String clientVersion;
    private String channelId;
    private String subChannelId;
    private String url;
    private String gameKey;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The value is kept as raw text, with no URL parsing or format check on set.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getGameKey() {
        return gameKey;
    }

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }
}
