/*
 * Receives Firebase Cloud Messaging messages, logs their metadata and any notification content,
 * and turns data payloads that carry trigger_operation into a local notification through the
 * NotificationHelper singleton. The value open_url yields a URL notification and any other value
 * yields an app notification. Both kinds take an icon resource id found by scanning the installed
 * packages for this app's own package name. Messages without trigger_operation are only logged.
 */
package com.welvaren.hw.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

public class MyFcmListenerService extends FirebaseMessagingService {

    private static final String TAG = "MyFcmListenerService";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // A null message is logged and dropped before any of its fields are read.
        if (message == null) {
            Log.i(TAG, "onMessageReceived: message 为空");
            return;
        }
        // The map is raw, so each value below is turned into a string through toString().
        Map data = message.getData();
        Log.i(TAG, "onMessageReceived: from=" + message.getFrom() //消息源，可以是设备注册 token、也可以是主题
                + ", messageId=" + message.getMessageId() //消息唯一标识
                + ", collapseKey=" + message.getCollapseKey() //代表消息的折叠标记，相同 collapseKey 的消息在设备离线时最多只会缓存最新的一条
                + ", sentTime=" + message.getSentTime()//消息发送的时间戳，单位毫秒
                + ", ttl=" + message.getTtl());//当前消息 TTL（time-to-live）

        Log.i("InfoManager","onMessageReceived");
        Log.i("sdk log","data:"+data.toString());


        //当服务收到的推送消息不携带 notification 字段时，或 notification 对应字段没有通知内容时，则 getNotification() 为 null
        if (message.getNotification() != null) {
            Log.i(TAG, "onMessageReceived: notificationTitle=" + message.getNotification().getTitle()
                    + ", notificationBody=" + message.getNotification().getBody());
        } else {
            Log.i(TAG, "onMessageReceived: notification 为空，当前更像是纯 data 消息");
        }


        //进行旧版本的推送通知构建
        if (data.containsKey("trigger_operation")) {
            // The branch checks only trigger_operation, so a payload missing title, description or
            // message_id is skipped here.
            if (data.get("title") == null || data.get("description") == null || data.get("message_id") == null) {
                Log.i(TAG, "onMessageReceived: data 缺少 title、description 或 message_id，不构建通知");
                return;
            }
            String title = data.get("title").toString();
            String description = data.get("description").toString();
            String messageId = data.get("message_id").toString();
            String triggerOperation = data.get("trigger_operation").toString();

            Log.i("InfoManager","messageId:"+messageId);

            Log.i(TAG, "onMessageReceived: triggerOperation=" + triggerOperation + ", title=" + title + ", description=" + description);
            // The icon is looked up again for every message by scanning the installed package
            // list, and a result of 0 is passed to the helper unchanged.
            int icon = getPackageIcon(getApplicationContext(), getPackageName());
            Log.i(TAG, "onMessageReceived: icon=" + icon + ", packageName=" + getPackageName());
            // The match is exact and case-sensitive, so a value such as OPEN_URL or an empty
            // string falls through to the app notification.
            if ("open_url".equals(triggerOperation)) {
                String url = data.get("url").toString();
                Log.i(TAG, "onMessageReceived: 准备打开URL通知, url=" + url);
                NotificationHelper.getInstance().showUrlNotification(getApplicationContext(),messageId, icon, title, description, url, getPackageName());
            } else {
                Log.i(TAG, "onMessageReceived: 准备打开APP通知");
                NotificationHelper.getInstance().showAppNotification(getApplicationContext(), messageId,icon, title, description, getPackageName());
            }
            Log.i(TAG, "onMessageReceived: 通知构建逻辑执行完成");
        } else {
            Log.i(TAG, "onMessageReceived: data 中不包含 trigger_operation，不走旧版通知构建逻辑");
        }
    }


    /**
     * 返回已安装包中与 packageName 匹配的应用图标资源 id，找不到时返回 0
     */
    public static int getPackageIcon(Context context, String packageName) {
        int iconLocation = 0;
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        // A null or empty list skips the loop, which leaves the result at 0.
        if (packages != null && packages.size() >= 1) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo info = packages.get(i);
                // The comparison ignores case, and the first matching entry ends the scan.
                if (info.packageName.equalsIgnoreCase(packageName)) {
                    iconLocation = info.applicationInfo.icon;
                    break;
                }
            }
        }
        return iconLocation;
    }

}
