/*
 * Mutable holder for one push notification's message ID, campaign, target user and send, receive
 * and click times. It is filled through chained setters and read by DcsReporter.fillPushParams
 * when a push event is built. Zero times mean unset, and fillPushParams leaves those out of the
 * request.
 */
package com.welvaren.utils.business.report.dcs;

/**
 * 推送数据字段类
 */
public class PushDataInfo {
    private String pushMsgId = "";           // 推送消息ID
    private String pushCampaign = "";        // 推送活动标识
    /**
     * Send, click and receive times of 0 are treated as unset by the reporter and are not sent.
     */
    private long pushSendTime = 0L;          // 推送发送时间（毫秒）
    private long pushClickTime = 0L;         // 推送点击时间（毫秒）
    /**
     * Unlike the other times, 0 is a real value here: it is sent whenever pushClickTime is above
     * 0.
     */
    private long pushTimeToClick = 0L;       // 推送点击耗时
    private long pushReceiveTime = 0L;       // 推送收到时间（毫秒）
    private String pushTargetUid = "";       // 推送目标用户ID

    // Getters
    public String getPushMsgId() {
        return pushMsgId;
    }

    public String getPushCampaign() {
        return pushCampaign;
    }

    public long getPushSendTime() {
        return pushSendTime;
    }

    public long getPushClickTime() {
        return pushClickTime;
    }

    public long getPushTimeToClick() {
        return pushTimeToClick;
    }

    public long getPushReceiveTime() {
        return pushReceiveTime;
    }

    public String getPushTargetUid() {
        return pushTargetUid;
    }

    // Setters，支持链式调用
    public PushDataInfo setPushMsgId(String pushMsgId) {
        this.pushMsgId = pushMsgId;
        return this;
    }

    public PushDataInfo setPushCampaign(String pushCampaign) {
        this.pushCampaign = pushCampaign;
        return this;
    }

    public PushDataInfo setPushSendTime(long pushSendTime) {
        this.pushSendTime = pushSendTime;
        return this;
    }

    public PushDataInfo setPushClickTime(long pushClickTime) {
        this.pushClickTime = pushClickTime;
        return this;
    }

    public PushDataInfo setPushTimeToClick(long pushTimeToClick) {
        this.pushTimeToClick = pushTimeToClick;
        return this;
    }

    public PushDataInfo setPushReceiveTime(long pushReceiveTime) {
        this.pushReceiveTime = pushReceiveTime;
        return this;
    }

    public PushDataInfo setPushTargetUid(String pushTargetUid) {
        this.pushTargetUid = pushTargetUid;
        return this;
    }

    @Override
    public String toString() {
        // Appears in the reporter's push event log line; receive time is printed before click
        // time, unlike the field order.
        return "PushDataInfo{" +
                "pushMsgId='" + pushMsgId + '\'' +
                ", pushCampaign='" + pushCampaign + '\'' +
                ", pushSendTime=" + pushSendTime +
                ", pushReceiveTime=" + pushReceiveTime +
                ", pushClickTime=" + pushClickTime +
                ", pushTimeToClick=" + pushTimeToClick +
                ", pushTargetUid='" + pushTargetUid + '\'' +
                '}';
    }
}
