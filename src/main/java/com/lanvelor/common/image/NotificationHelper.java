/*
 * Turns a NotificationConfig into a NotificationInfo, and a NotificationInfo into a platform
 * Notification. createInfo fills unset keys with fixed defaults, while updateInfo takes them from
 * an existing NotificationInfo, so a partial update keeps the old text, flags and progress. The
 * large icon is resolved through a chain of ImageLoader sources that ends at the app icon. Two
 * broadcast PendingIntents, one for tapping and one for dismissal, carry the click settings and
 * texts back to the app. Exceptions are caught, and buildNotification, createInfo and updateInfo
 * then return null.
 */
package com.lanvelor.common.image;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.lanvelor.common.notification.NotificationConfig;
import com.lanvelor.common.notification.NotificationInfo;
import com.lanvelor.common.notification.ResultListener;

public class NotificationHelper {

    /**
     * Maps each field onto Notification.Builder. Ongoing is set to the opposite of swipe-cancel,
     * so a notification that cannot be swiped stays pinned.
     */
    public static Notification buildNotification(NotificationInfo info, Context context) {
        try {
            Notification.Builder build = new Notification.Builder(context)
                    .setSmallIcon(info.getSmallIcon())
                    .setContentText(info.getContentText())
                    .setContentTitle(info.getContentTitle())
                    .setAutoCancel(info.isCanClickCancel())
                    .setOnlyAlertOnce(info.isSingle())
                    .setOngoing(!info.isCanSwipeCancel());
            if (null != info.getLargeIcon())
                build.setLargeIcon(info.getLargeIcon());
            // setChannelId exists only from API 26, so older systems skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    build.setChannelId(info.getChannelId());
                } catch (Throwable e) {}
            }
            // Only "1", in any case, selects an indeterminate bar.
            boolean indeterminate = info.getProgressBarStyle().equalsIgnoreCase("1") ? true : false; // "1" 为不确定进度
            // A determinate bar on a 0–100 scale is used only when progress is not -1. For
            // example, progress 40 with style 0 gives setProgress(100, 40, false). Progress -1
            // gives max 0, which hides the bar, and style 1 gives an indeterminate bar.
            if (indeterminate == false && info.getProgress() != -1)
                build.setProgress(100, info.getProgress(), indeterminate);
            else
                build.setProgress(0, 0, indeterminate);

            if (null != info.getContentIntent())
                build.setContentIntent(info.getContentIntent());
            if (null != info.getDeleteIntent())
                build.setDeleteIntent(info.getDeleteIntent());

            return build.build();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shared across calls and incremented for each PendingIntent, so every intent gets a distinct
     * request code and FLAG_UPDATE_CURRENT cannot overwrite the extras of an earlier
     * notification's intent.
     */
    private static int requestCode = 0;
    private static PendingIntent createPendingIntent(NotificationConfig params, String contentTitle, String contentText, Context context, String action) {
        // get with default 0 parses the stored text as an Integer; missing, blank or unparsable
        // text gives 0.
        int id = params.get("id", 0);
        id = id < 0 ? 0 : id; // 避免发生其他情况id还存在负数
        String clickEventType = params.getString("clickEventType");
        String clickEventValue = params.getString("clickEventValue");
        try {
            Intent i = new Intent(action);
            i.setPackage(context.getPackageName());
            i.putExtra("clickEventType", clickEventType);
            i.putExtra("clickEventValue", clickEventValue);
            i.putExtra("contentTitle", contentTitle);
            i.putExtra("contentText", contentText);
            i.putExtra("id", id);
            // With FLAG_IMMUTABLE, extras supplied when the PendingIntent is sent are not merged
            // in, so the receiver sees exactly these values.
            return PendingIntent.getBroadcast(context, requestCode++, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Works only when the app icon is a BitmapDrawable. An adaptive or vector icon fails the cast,
     * and null is returned after logging.
     */
    private static Bitmap loadAppIcon(Context context) {
        if (null != context) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                PackageManager pm = context.getPackageManager();
                ApplicationInfo app = pm.getApplicationInfo(packageInfo.packageName, 0);
                Drawable db = app.loadIcon(pm);
                return ((BitmapDrawable)db).getBitmap();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Tries each source in turn, and every source returns null when the text does not match it.
     * For example, drawable/x.png first misses the cache and fails URL parsing in load before
     * reaching loadResource. An empty URL or total failure falls back to the app icon.
     */
    private static Bitmap loadLargeIcon(String largeIconUrl, Context context) {

        // 兼容多路径 下的资源
        if(!TextUtils.isEmpty(largeIconUrl)) {
            // 加载 网络图片
            Bitmap icon = ImageLoader.load(largeIconUrl, context);
            if(null != icon)
                return icon;

            // 加载 本地文件夹 名称为 assets 相同结构下的数据（图片）
            icon = ImageLoader.loadAssets(largeIconUrl, context);
            if(null != icon)
                return icon;

            // 加载 本地文件夹 名称为 internal 或 external 相同结构下的数据
            icon = ImageLoader.loadFiles(largeIconUrl, context);
            if(null != icon)
                return icon;


            // 加载 本地资源 drawable 或 mipmap 文件夹下的
            icon = ImageLoader.loadResource(largeIconUrl, context);
            if(null != icon)
                return icon;
        }

        return loadAppIcon(context);
    }

    public static NotificationInfo updateInfo(final NotificationInfo oldInfo,
                                              final NotificationConfig params,
                                              final Context context,
                                              final ResultListener listener) {
        if (null == params)
            return null;
        try {
            Bitmap largeIcon;
            String largeIconUrl = params.get("largeIcon", "");
            // An absent or empty largeIcon keeps the old bitmap, while any other value reloads it
            // through the source chain.
            if (TextUtils.isEmpty(largeIconUrl)) {
                largeIcon = oldInfo.getLargeIcon();
            } else {
                largeIcon = loadLargeIcon(largeIconUrl, context);
            }
            // unwanted, in any case, removes the large icon. It is checked after loading, so the
            // chain has already run on that text and fallen back to the app icon.
            if ("unwanted".equalsIgnoreCase(params.getString("largeIcon")))
                largeIcon = null;

            String contentText = params.getString("contentText");
            // A key present with an empty value still replaces the old text, because only null
            // counts as unset.
            contentText = null != contentText ? contentText : oldInfo.getContentText();
            String contentTitle = params.getString("contentTitle");
            contentTitle = null != contentTitle ? contentTitle : oldInfo.getContentTitle();
            // Out-of-range values become -1, which hides the bar. For example, 150 and -5 both end
            // as -1, while 0 and 100 stay.
            int progress = params.get("progress", oldInfo.getProgress());
            progress = (progress >= 0 && progress <= 100) ? progress : -1;
            String progressBarStyle = params.get("progressBarStyle", oldInfo.getProgressBarStyle());  // "1" 为不确定进度

            // 多字段 在 不填的情况下 会 和 原来的保持一致
            boolean canClickCancel = params.get("canClickCancel", oldInfo.isCanClickCancel());
            boolean isSingle = params.get("isSingle", oldInfo.isSingle());
            boolean canSwipeCancel = params.get("canSwipeCancel", oldInfo.isCanSwipeCancel());

            PendingIntent contentIntent = createPendingIntent(params, contentTitle, contentText, context, "com.lanvelor.contentIntent");
            PendingIntent deleteIntent = createPendingIntent(params, contentTitle, contentText, context, "com.lanvelor.deleteIntent");
            // The small icon is re-read from the app's manifest icon and the channel is carried
            // over unchanged, so an update cannot move a notification to another channel.
            return (new NotificationInfo()).newBuilder()
                    .setContentText(contentText)
                    .setContentTitle(contentTitle)
                    .setSmallIcon(loadAppIconResId(context))
                    .setLargeIcon(largeIcon)
                    .setCanSwipeCancel(canSwipeCancel)
                    .setCanClickCancel(canClickCancel)
                    .setSingle(isSingle)
                    .setProgress(progress)
                    .setProgressBarStyle(progressBarStyle)
                    .setChannelId(oldInfo.getChannelId())
                    .setContentIntent(contentIntent)
                    .setDeleteIntent(deleteIntent)
                    .build();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    public static NotificationInfo createInfo(String channelId, NotificationConfig params, Context context, ResultListener listener) {
        if (null == params)
            return null;
        try {
            Bitmap largeIcon = loadLargeIcon(params.get("largeIcon", ""), context);
            if ("unwanted".equalsIgnoreCase(params.getString("largeIcon")))
                largeIcon = null;
            // Defaults used when a key is absent or blank: empty texts, hidden progress,
            // determinate style, and canClickCancel, isSingle and canSwipeCancel all true.
            String contentText = params.get("contentText", "");
            String contentTitle = params.get("contentTitle", "");
            int progress = params.get("progress", -1);
            progress = (progress >= 0 && progress <= 100) ? progress : -1;
            String progressBarStyle = params.get("progressBarStyle", "0");  // "1" 为不确定进度
            boolean canClickCancel = params.get("canClickCancel", true);
            boolean isSingle = params.get("isSingle", true);
            boolean canSwipeCancel = params.get("canSwipeCancel", true);

            PendingIntent contentIntent = createPendingIntent(params, contentTitle, contentText, context, "com.lanvelor.contentIntent");
            PendingIntent deleteIntent = createPendingIntent(params, contentTitle, contentText, context, "com.lanvelor.deleteIntent");

            return (new NotificationInfo()).newBuilder()
                    .setContentText(contentText)
                    .setContentTitle(contentTitle)
                    .setSmallIcon(loadAppIconResId(context))
                    .setLargeIcon(largeIcon)
                    .setCanSwipeCancel(canSwipeCancel)
                    .setCanClickCancel(canClickCancel)
                    .setSingle(isSingle)
                    .setProgress(progress)
                    .setProgressBarStyle(progressBarStyle)
                    .setChannelId(channelId)
                    .setContentIntent(contentIntent)
                    .setDeleteIntent(deleteIntent)
                    .build();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the app's manifest icon resource id, or 0 when the context is null or the lookup
     * fails.
     */
    private static int loadAppIconResId(Context context) {
        int icon = 0;
        if (null != context) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                ApplicationInfo app = context.getPackageManager().getApplicationInfo(packageInfo.packageName, 0);
                icon = app.icon;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return icon;
    }
}
