/*
 * Plain mutable holder. Every field starts at its default, 0 or null, and is set through its
 * setter without validation. As a result, type may hold any int and gameId or failedInfo may stay
 * null.
 */
package com.yh.crashsdk.bean;

/**
 * One row of the failedInfo table: an upload that did not reach the server, kept for a later
 * resend. type: 0 active, 1 function, 2 error, 3 anr.
 */
public class FailedInfoBean {
    private int id;
    private String gameId;
    private int type;
    private String failedInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFailedInfo() {
        return failedInfo;
    }

    public void setFailedInfo(String failedInfo) {
        this.failedInfo = failedInfo;
    }
}
