/*
 * Abstract contract for the event module: one init, a resume/pause pair and one log method per
 * event kind, each taking the Context to log with.
 */
package com.welvaren.base.plugin.base.event;

import android.content.Context;

import com.welvaren.net.SsjjHaiWaiParams;

/**
 * The event module SdkManager drives: init, lifecycle and every event log of the SDK.
 */
public abstract class EventAdapter {
    public abstract void init(Context context);

    /**
     * In BaseEventAdapterImpl, this pair marks the start of the play time that
     * logUserPlayTimeEvent reports.
     */
    public abstract void onResume();

    public abstract void onPause();

    /**
     * The form without params; BaseEventAdapterImpl treats it as the params form with null.
     */
    public abstract void logEvent(Context context, String eventName);

    public abstract void logEvent(Context context, String eventName, SsjjHaiWaiParams params);

    /**
     * In BaseEventAdapterImpl these three each send to a single SDK, unlike logEvent, which sends
     * to all of them.
     */
    public abstract void logAfEvent(Context context, String eventName, SsjjHaiWaiParams params);

    public abstract void logFbEvent(Context context, String eventName, SsjjHaiWaiParams params);

    public abstract void logFirebaseEvent(Context context, String eventName, SsjjHaiWaiParams params);

    /**
     * Amount and order id arrive as text, and BaseEventAdapterImpl passes them on without parsing.
     */
    public abstract void logPurchaseEvent(Context context, String amount, String orderId);

    public abstract void logLoginEvent(Context context);

    public abstract void logRegisterEvent(Context context);

    public abstract void logRegisterDevice(Context context);

    public abstract void logUserPlayTimeEvent(Context context);

    public abstract void logAgreeUserProtocol(Context context);

    public abstract void logBindAccount(Context context);

    public abstract void logBindEmail(Context context);

    public abstract void logRoleLoginPreserveEvent(Context context, String roleId);

    public abstract void logSelectServerEvent(Context context, String serverId);

    public abstract void logCreateRoleEvent(Context context, String roleId, String roleName);

    public abstract void logRoleLoginEvent(Context context, String roleId, String roleName);

    public abstract void logRoleLevelEvent(Context context, String roleLevel);

    public abstract void logFinishGuideEvent(Context context, String contentId);
}
