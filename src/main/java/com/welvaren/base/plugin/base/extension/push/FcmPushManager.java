/*
 * Handles FCM push events for reporting: messages delivered to the service, token refreshes, and
 * taps on notifications that open an Activity. Service messages go to handleServiceMessage, which
 * routes those flagged elva to the after-login extension. It hands all other messages to
 * handleForegroundMessage, which reports push_foreground_received only when a push_msg_id is
 * present. Taps are found through Activity lifecycle callbacks registered once on the Application.
 * An Intent whose extras hold google.message_id is marked handled and reported as push_clicked,
 * with times in whole seconds.
 */
package com.welvaren.base.plugin.base.extension.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welvaren.base.plugin.base.extension.afterlogin.AfterLoginExtensionInitializer;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.third.af.AppsFlyerEntry;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.business.report.dcs.PushDataInfo;

import java.util.LinkedHashMap;

/**
 * Google FCM 推送专属扩展入口。
 */
public class FcmPushManager {

    /**
     * Process-wide guard so the lifecycle callbacks are added at most once. It is set only after
     * the Application check passes, so a call rejected for a non-Application context can be
     * retried.
     */
    private static boolean registered = false;

    /**
     * 注册 FCM 推送点击监听。
     *
     * <p>在 Activity 创建及恢复时检查其 Intent extras，识别 FCM 推送点击并完成 DCS 上报，
     * 需要传入 Application Context。</p>
     */
    public static void registerPushClickMonitor(final Context context) {
        if (registered) {
            Ut.logBaseI("PushManager", "registerFcmPushClickMonitor: 已注册过，跳过重复注册");
            return;
        }
        if (!(context instanceof Application)) {
            Ut.logBaseE("PushManager", "registerFcmPushClickMonitor: context 不是 Application，无法注册");
            return;
        }
        registered = true;
        Ut.logBaseI("PushManager", "registerFcmPushClickMonitor: 开始注册，context=" + context.getClass().getName());
        Application app = (Application) context;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Ut.logBaseI("PushManager", "onActivityCreated: activity=" + activity.getClass().getName()
                        + ", savedInstanceState=" + (savedInstanceState == null ? "null" : "not null"));
                // A non-null bundle means the Activity is being recreated, so its Intent is not
                // checked on create; onActivityResumed still checks it.
                if (savedInstanceState == null) {
                    checkPushClick(activity, activity.getIntent());
                }
            }

            @Override
            public void onActivityStarted(Activity activity) { }

            @Override
            public void onActivityResumed(Activity activity) {
                Ut.logBaseI("PushManager", "onActivityResumed: activity=" + activity.getClass().getName());
                // Runs on every resume as well as on create, so a freshly created Activity has its
                // Intent checked twice. The handled flag written by checkPushClick makes the
                // second check stop early.
                checkPushClick(activity, activity.getIntent());
            }

            @Override
            public void onActivityPaused(Activity activity) { }

            @Override
            public void onActivityStopped(Activity activity) { }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

            @Override
            public void onActivityDestroyed(Activity activity) { }
        });
        Ut.logBaseI("PushManager", "registerFcmPushClickMonitor: FCM推送点击监听注册完成");
    }

    public static void handleForegroundMessage(Context context, SsjjHaiWaiParams data) {
        if (data == null) {
            Ut.logBaseI("PushManager", "handleFcmForegroundMessage: data 为空，跳过");
            return;
        }

        // Checked before push_msg_id, so these silent messages are skipped even if they carry one.
        if (isUninstallTrackingMessage(data)) {
            Ut.logBaseI("PushManager", "handleFcmForegroundMessage: AppsFlyer 卸载衡量静默消息，跳过游戏推送上报");
            return;
        }

        String pushMsgId = data.getStringParam("push_msg_id");
        if (Ut.isStringEmpty(pushMsgId)) {
            Ut.logBaseI("PushManager", "handleFcmForegroundMessage: 无 push_msg_id，非游戏推送，跳过上报");
            return;
        }

        String pushCampaign = data.getStringParam("push_campaign");
        long pushSendTs = Ut.parseLong(data.getStringParam("push_send_time"), 0L);
        // Receipt time is in whole seconds, the same unit reportPushClick uses when it subtracts
        // push_send_time from the click time.
        long receivedTs = System.currentTimeMillis() / 1000;
        String uid = data.getStringParam("uid");
        PushDataInfo pushDataInfo = new PushDataInfo()
                .setPushMsgId(pushMsgId)
                .setPushCampaign(pushCampaign)
                .setPushSendTime(pushSendTs)
                .setPushReceiveTime(receivedTs)
                .setPushTargetUid(uid);
        Ut.logBaseI("PushManager", "handleFcmForegroundMessage: " + pushDataInfo.toString());
        ReportManager.getInstance().dcsPushEventLog(context, "push_foreground_received", pushDataInfo);
    }

    public static void onServiceCreate(Context context) {
        Ut.logBaseI("PushManager", "handleFcmServiceCreate: package="
                + (context == null ? "null" : context.getPackageName()));
    }

    /**
     * A null token is still passed on. Only its length is logged, never the token itself.
     */
    public static void handleNewToken(Context context, String token) {
        if (context == null) {
            Ut.logBaseE("PushManager", "handleFcmServiceNewToken: context 为空");
            return;
        }
        Ut.logBaseI("PushManager", "handleFcmServiceNewToken: tokenLength="
                + (token == null ? 0 : token.length()));
        AppsFlyerEntry.getInstance().updateServerUninstallToken(context, token);
    }

    public static void handleServiceMessage(Context context, SsjjHaiWaiParams data) {
        if (data == null) {
            Ut.logBaseI("PushManager", "handleFcmServiceMessage: data 为空，跳过");
            return;
        }
        // Only the exact string "yes" selects the elva path. Such messages return here and are
        // never reported as push receipts.
        String elva = data.getStringParam("elva");
        if ("yes".equals(elva)) {
            Ut.logBaseI("PushManager", "handleFcmServiceMessage: 检测到 elva 客服消息");
            AfterLoginExtensionInitializer.setElvaMode(true);
            // Copies the params into a LinkedHashMap before handing them over.
            AfterLoginExtensionInitializer.forwardElvaMessage(new LinkedHashMap<>(data.toStrMap()));
            return;
        }
        // Any other message, including one with a missing elva value or a value other than "yes",
        // takes the receipt-report path.
        handleForegroundMessage(context, data);
    }

    public static void onServiceDestroy(Context context) {
        Ut.logBaseI("PushManager", "handleFcmServiceDestroy: package="
                + (context == null ? "null" : context.getPackageName()));
    }

    private static boolean isUninstallTrackingMessage(SsjjHaiWaiParams data) {
        // Only the key's presence matters, not its value.
        return data.get("af-uninstall-tracking") != null;
    }

    private static void checkPushClick(Activity activity, Intent intent) {
        if (intent == null) {
            Ut.logBaseI("PushManager", "checkFcmPushClick: intent 为空");
            return;
        }
        // The flag is stored on the Activity's own Intent object, so it persists between the
        // create and resume checks of that Intent. A new Intent without the flag is checked
        // afresh.
        if (intent.getBooleanExtra("_ssjj_fcm_click_handled_", false)) {
            Ut.logBaseI("PushManager", "checkFcmPushClick: 当前 intent 已处理过，跳过");
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            Ut.logBaseI("PushManager", "checkFcmPushClick: extras 为空, action=" + intent.getAction());
            return;
        }

        Ut.logBaseI("PushManager", "checkFcmPushClick: action=" + intent.getAction()
                + ", extrasKeyCount=" + extras.keySet().size());
        // Without google.message_id the extras are treated as not coming from an FCM notification
        // and are only logged.
        String fcmMessageId = extras.getString("google.message_id");
        if (Ut.isStringEmpty(fcmMessageId)) {
            StringBuilder sb = new StringBuilder();
            sb.append("checkFcmPushClick: 未检测到 google.message_id, extras={");
            for (String key : extras.keySet()) {
                sb.append(key).append("=").append(extras.get(key)).append(", ");
            }
            sb.append("}");
            Ut.logBaseI("PushManager", sb.toString());
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("FCM推送被点击, messageId=").append(fcmMessageId).append(", extras={");
        for (String key : extras.keySet()) {
            sb.append(key).append("=").append(extras.get(key)).append(", ");
        }
        sb.append("}");
        Ut.logBaseI("PushManager", sb.toString());

        // Mark the intent so the same click is reported only once
        intent.putExtra("_ssjj_fcm_click_handled_", true);
        Ut.logBaseI("PushManager", "checkFcmPushClick: 已标记当前 intent 为已处理；触发推送点击 DCS 上报");
        reportPushClick(activity, extras);
    }

    private static void reportPushClick(Context context, Bundle extras) {
        // Missing fields default to empty strings, and a missing send time defaults to "0", so a
        // report is built from whatever extras are present.
        String pushMsgId = extras.getString("push_msg_id", "");
        String pushCampaign = extras.getString("push_campaign", "");
        long pushSendTs = Ut.parseLong(extras.getString("push_send_time", "0"), 0L);
        long clickedTs = System.currentTimeMillis() / 1000;
        // For example, a send time of 1000 and a click at 1090 gives 90. A send time of 0, from a
        // missing field, gives 0 rather than the whole clock value.
        long pushDuration = pushSendTs > 0 ? clickedTs - pushSendTs : 0;

        String uid = extras.getString("uid", "");

        PushDataInfo pushDataInfo = new PushDataInfo()
                .setPushMsgId(pushMsgId)
                .setPushCampaign(pushCampaign)
                .setPushSendTime(pushSendTs)
                .setPushClickTime(clickedTs)
                .setPushTimeToClick(pushDuration)
                .setPushTargetUid(uid);
        Ut.logBaseI("PushManager", "reportFcmPushClick: " + pushDataInfo.toString());
        ReportManager.getInstance().dcsPushEventLog(context, "push_clicked", pushDataInfo);
    }
}
