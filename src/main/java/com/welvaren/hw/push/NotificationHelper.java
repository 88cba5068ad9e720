/*
 * Posts a system notification for a push message; tapping it opens a url or launches a package.
 * Both public methods build an Intent and pass it to show. On Android O and later, show first
 * makes sure the channel exists. It then posts the notification with the message id as tag, so a
 * second message with the same id replaces the first.
 */
package com.welvaren.hw.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

/**
 * Shows a push message as a notification that opens a url or the app; one notification per
 * message id.
 */
public class NotificationHelper {
    private static final NotificationHelper INSTANCE = new NotificationHelper();

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    public void showUrlNotification(Context context, String msgId, int icon, String title, String desc, String url, String pkg) {
        show(context, msgId, icon, title, desc, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void showAppNotification(Context context, String msgId, int icon, String title, String desc, String pkg) {
        // getLaunchIntentForPackage can return null when the package has no launcher activity;
        // show then posts the notification with no tap action.
        show(context, msgId, icon, title, desc, context.getPackageManager().getLaunchIntentForPackage(pkg));
    }

    private void show(Context context, String msgId, int icon, String title, String desc, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = defaultChannelId(context);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only when missing and reused afterwards; its visible name is
            // the same string as its id.
            if (manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        // An icon of 0 falls back to the platform chat icon, since a notification needs a small
        // icon.
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(desc)
                .setAutoCancel(true);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Using msgId's hash as the request code keeps one PendingIntent per message id.
            // FLAG_UPDATE_CURRENT swaps in the newest intent when the same id arrives again.
            builder.setContentIntent(PendingIntent.getActivity(context, msgId.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // Tag msgId with id 0, so a later notify with the same msgId replaces this notification
        // instead of adding another.
        manager.notify(msgId, 0, builder.build());
    }

    private static String defaultChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The channel id is read from the manifest metadata key used by Firebase Messaging; a
            // missing bundle, missing key or empty value falls through to "default".
            String id = info.metaData == null ? null : info.metaData.getString("com.google.firebase.messaging.default_notification_channel_id");
            if (id != null && !id.isEmpty()) {
                return id;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "default";
    }
}
