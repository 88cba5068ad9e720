/*
 * Creates one high-importance notification channel on Android O and later, taking its ID and
 * display name from the manifest meta-data keys that Firebase Messaging reads for its default
 * channel; nothing happens on older versions.
 */
package com.welvaren.utils.common.compatibility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.welvaren.utils.Ut;

/**
 * <功能描述> Notification适配
 **/

public class NotificationChannelCompat {


    /**
     * 创建默认通知渠道
     */
    public static void createDefaultNotificationChannel(final Context context){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 自 Android O 起，渠道必须已创建才能接收通知；否则将被阻止
                String channelId = Ut.getMetaDataString(context, "com.google.firebase.messaging.default_notification_channel_id");
                String channelName = Ut.getMetaDataString(context, "com.google.firebase.messaging.default_notification_channel_name");
                // Calling this again with the same ID does not add a second channel.
                NotificationChannel channel = new NotificationChannel(
                        channelId,
                        channelName,
                        NotificationManager.IMPORTANCE_HIGH);
                context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
            }
        }catch (Throwable throwable){
            // Any throwable from the lookups or the creation is printed and swallowed, so the
            // caller gets no signal whether the channel exists.
            throwable.printStackTrace();
        }
    }
}
