/*
 * Turns a key-value NotificationConfig into a NotificationInfo model, then turns that model into
 * an Android Notification. buildSsjjNotification fills every field from the config and uses fixed
 * defaults for missing keys. updateSsjjNotification takes each missing key from an earlier
 * NotificationInfo, so a caller can change only a few fields. Both attach two broadcast
 * PendingIntents, one for a tap and one for a dismissal, that carry the click-event values and the
 * title back to the app's own package. buildNotification is the second step: it reads the model
 * and shows a determinate, indeterminate or hidden progress bar.
 */
package com.lanvelor.common.notification.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;

import com.lanvelor.common.image.ImageLoader;
import com.lanvelor.common.notification.NotificationConfig;
import com.lanvelor.common.notification.NotificationInfo;
import com.lanvelor.common.notification.ResultListener;

/**
 * Builds the framework Notification and its NotificationInfo model from a NotificationConfig. Each
 * method catches every Throwable and returns null (or 0 for the icon id) instead of throwing, so
 * callers must handle a null result.
 */
public class NotificationFactory {

    /**
     * Request code for the next PendingIntent, increased after each use so every intent made here
     * gets its own code; with FLAG_UPDATE_CURRENT, a reused code on a matching intent would
     * replace the extras of the earlier one.
     */
    private static int requestCounter = 0;

    /**
     * Builds a broadcast PendingIntent for the given action, limited to this app's package. Its
     * extras carry the click-event type and value from the config, the title, the text, the
     * package name and the notification id. Returns null if anything throws.
     */
    private static PendingIntent createActionIntent(NotificationConfig param, String contentTitle, String contentText, Context mContext, String action) {

        int id = param.get("id", 0);

        // Negative ids are clamped, e.g. an id of -5 is sent as 0.
        if (id < 0) {
            id = 0;
        }

        String clickEventType = param.getString("clickEventType");
        String clickEventValue = param.getString("clickEventValue");

        try {
            Intent clickEventIntent = new Intent(action);
            clickEventIntent.setPackage(mContext.getPackageName());
            clickEventIntent.putExtra("clickEventType", clickEventType);
            clickEventIntent.putExtra("clickEventValue", clickEventValue);
            clickEventIntent.putExtra("contentTitle", contentTitle);
            clickEventIntent.putExtra("contentText", contentText);

            // The package name extra is optional: a failed lookup is swallowed and the intent is
            // sent without it.
            try {
                PackageInfo packInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                String packageName = packInfo.packageName;
                clickEventIntent.putExtra("packageName", packageName);
            } catch (Throwable throwable) {
                //ignore
            }

            clickEventIntent.putExtra("id", id);

            // Recent platform levels require a mutability flag on PendingIntents, and
            // FLAG_IMMUTABLE keeps receivers from changing these extras.
            return PendingIntent.getBroadcast(mContext, requestCounter++, clickEventIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Returns the launcher icon as a Bitmap. A null context gives null. An icon that is not a
     * BitmapDrawable, such as an adaptive icon, makes the cast throw, which also gives null.
     */
    private static Bitmap loadAppIcon(Context mContext) {
        try {
            if (mContext != null) {
                PackageInfo packInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                String packName = packInfo.packageName;
                PackageManager packageManager = mContext.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packName, 0);
                return ((BitmapDrawable) applicationInfo.loadIcon(packageManager)).getBitmap();
            }
            return null;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Treats the string as a source in a fixed order: network, then assets, then storage, then
     * resources, and returns the first bitmap found. An empty or null string, or one that no
     * loader can resolve, falls back to the app icon, which may itself be null.
     */
    private static Bitmap loadLargeIcon(String largeIcon, Context mContext) {

        Bitmap largeIconBitmap;

        if (!TextUtils.isEmpty(largeIcon)) {
            // from internet
            largeIconBitmap = ImageLoader.load(largeIcon, mContext);
            if (largeIconBitmap != null) {
                return largeIconBitmap;
            }
            // from assets
            largeIconBitmap = ImageLoader.loadAssets(largeIcon, mContext);
            if (largeIconBitmap != null) {
                return largeIconBitmap;
            }
            // from storage
            largeIconBitmap = ImageLoader.loadFiles(largeIcon, mContext);
            if (largeIconBitmap != null) {
                return largeIconBitmap;
            }
            // from res
            largeIconBitmap = ImageLoader.loadResource(largeIcon, mContext);
            if (largeIconBitmap != null) {
                return largeIconBitmap;
            }
        }
        return loadAppIcon(mContext);
    }

    /**
     * Resource id of the app's icon, used as the small icon; 0 when the context is null or the
     * lookup fails.
     */
    private static int getAppIconResId(Context mContext) {
        try {
            if (mContext != null) {
                PackageInfo packInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                String packName = packInfo.packageName;
                ApplicationInfo applicationInfo = mContext.getPackageManager().getApplicationInfo(packName, 0);
                return applicationInfo.icon;
            }
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Copies a model made by the build or update method into a Notification.Builder. Returns null
     * if any step throws, for instance when the progress style is null.
     */
    public static Notification buildNotification(NotificationInfo notification, Context mContext) {
        try {
            // setOngoing is the inverse of canSwipeCancel: a notification that must not be swiped
            // away is marked ongoing.
            Notification.Builder builder = new Notification.Builder(mContext)
                    .setSmallIcon(notification.getSmallIcon())
                    .setContentText(notification.getContentText())
                    .setContentTitle(notification.getContentTitle())
                    .setAutoCancel(notification.isCanClickCancel())
                    .setOnlyAlertOnce(notification.isSingle())
                    .setOngoing(!notification.isCanSwipeCancel());
            if (notification.getLargeIcon() != null) {
                builder.setLargeIcon(notification.getLargeIcon());
            }
            try {
                // Channels exist only from API 26. The inner catch keeps a failure here from
                // discarding the whole notification.
                if (Build.VERSION.SDK_INT >= 26) {
                    builder.setChannelId(notification.getChannelId());
                }
            } catch (Throwable throwable) {
                //ignore
            }
            // Style "1" in any case means an indeterminate bar. Progress -1 with another style
            // sets max 0, which hides the bar. A value such as 40 shows a determinate bar at 40 of
            // 100.
            boolean indeterminate = notification.getProgressBarStyle().equalsIgnoreCase("1");
            if (indeterminate || notification.getProgress() == -1) {
                builder.setProgress(0, 0, indeterminate);
            } else {
                builder.setProgress(100, notification.getProgress(), indeterminate);
            }
            if (notification.getContentIntent() != null) {
                builder.setContentIntent(notification.getContentIntent());
            }
            if (notification.getDeleteIntent() != null) {
                builder.setDeleteIntent(notification.getDeleteIntent());
            }
            return builder.build();
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Creates the model from the config alone. Missing keys default to an empty title and text, no
     * progress, style "0" and all three flags true, and notificationTypeId becomes the channel id.
     * Returns null for a null config or if anything throws.
     */
    public static NotificationInfo buildSsjjNotification(String notificationTypeId, NotificationConfig param, Context mContext, ResultListener mBack) {
        if (param != null) {

            try {

                Bitmap largeIcon = loadLargeIcon(param.get("largeIcon", ""), mContext);

                // "unwanted" in any case removes the large icon; the load above has already run
                // and fallen back to the app icon, which is discarded here.
                if ("unwanted".equalsIgnoreCase(param.getString("largeIcon"))) {// no large icon
                    largeIcon = null;
                }

                String contentText = param.get("contentText", "");
                String contentTitle = param.get("contentTitle", "");
                int progress = param.get("progress", -1);

                // Only 0 to 100 is kept. Anything else, e.g. 150 or -3, becomes -1, which
                // buildNotification shows as no bar.
                if (progress < 0 || progress > 100) {
                    progress = -1;
                }

                String progressBarStyle = param.get("progressBarStyle", "0");
                boolean canClickCancel = param.get("canClickCancel", true);
                boolean isSingle = param.get("isSingle", true);
                boolean canSwipeCancel = param.get("canSwipeCancel", true);

                // The two intents carry the same extras and differ only in action, so a receiver
                // tells a tap from a dismissal by the action string.
                PendingIntent contentIntent = createActionIntent(param, contentTitle, contentText, mContext, "com.lanvelor.contentIntent");
                PendingIntent deleteIntent = createActionIntent(param, contentTitle, contentText, mContext, "com.lanvelor.deleteIntent");

                return new NotificationInfo.Builder()
                        .setContentText(contentText)
                        .setContentTitle(contentTitle)
                        .setSmallIcon(getAppIconResId(mContext))//default
                        .setLargeIcon(largeIcon)//can be customized
                        .setCanSwipeCancel(canSwipeCancel)
                        .setCanClickCancel(canClickCancel)
                        .setSingle(isSingle)
                        .setProgress(progress)
                        .setProgressBarStyle(progressBarStyle)
                        .setChannelId(notificationTypeId)
                        .setContentIntent(contentIntent)
                        .setDeleteIntent(deleteIntent)
                        .build();

            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Builds a new model from oldSsjjNotification, replacing only the fields whose keys appear in
     * the config; the channel id is always kept from the old model. A null oldSsjjNotification
     * throws inside the try and yields null.
     */
    public static NotificationInfo updateSsjjNotification(NotificationInfo oldSsjjNotification, NotificationConfig param, Context mContext, ResultListener mBack) {
        if (param != null) {
            try {

                // An empty or missing largeIcon keeps the old bitmap; any other value is loaded
                // again through the full source chain.
                Bitmap largeIcon = TextUtils.isEmpty(param.get("largeIcon", "")) ? oldSsjjNotification.getLargeIcon() : loadLargeIcon(param.get("largeIcon", ""), mContext);

                if ("unwanted".equalsIgnoreCase(param.getString("largeIcon"))) {// no large icon
                    largeIcon = null;
                }

                // A null result keeps the old text; a non-null value, even an empty one, replaces
                // it. The title below follows the same rule.
                String contentText = param.getString("contentText");

                if (contentText == null) {
                    contentText = oldSsjjNotification.getContentText();
                }

                String contentTitle = param.getString("contentTitle");

                if (contentTitle == null) {
                    contentTitle = oldSsjjNotification.getContentTitle();
                }

                // The old progress is the default and is range-checked again, so an old -1 stays
                // -1.
                int progress = param.get("progress", oldSsjjNotification.getProgress());

                if (progress < 0 || progress > 100) {
                    progress = -1;
                }

                String progressBarStyle = param.get("progressBarStyle", oldSsjjNotification.getProgressBarStyle());
                boolean canClickCancel = param.get("canClickCancel", oldSsjjNotification.isCanClickCancel());
                boolean isSingle = param.get("isSingle", oldSsjjNotification.isSingle());
                boolean canSwipeCancel = param.get("canSwipeCancel", oldSsjjNotification.isCanSwipeCancel());

                // The click-event extras and the id come only from this config, not from the old
                // model's intents.
                PendingIntent contentIntent = createActionIntent(param, contentTitle, contentText, mContext, "com.lanvelor.contentIntent");
                PendingIntent deleteIntent = createActionIntent(param, contentTitle, contentText, mContext, "com.lanvelor.deleteIntent");

                return new NotificationInfo.Builder()
                        .setContentText(contentText)
                        .setContentTitle(contentTitle)
                        .setSmallIcon(getAppIconResId(mContext))//default
                        .setLargeIcon(largeIcon)//can be customized
                        .setCanSwipeCancel(canSwipeCancel)
                        .setCanClickCancel(canClickCancel)
                        .setSingle(isSingle)
                        .setProgress(progress)
                        .setProgressBarStyle(progressBarStyle)
                        .setChannelId(oldSsjjNotification.getChannelId())
                        .setContentIntent(contentIntent)
                        .setDeleteIntent(deleteIntent)
                        .build();

            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
