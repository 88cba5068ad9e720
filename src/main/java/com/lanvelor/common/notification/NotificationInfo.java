/*
 * Mutable data holder for the fields of one notification. A new instance starts with channel -1,
 * empty texts, small icon 0, hidden progress and a determinate style. Builder fills a fresh
 * instance through the public setters, and build() stamps it with the current time.
 * NotificationHelper reads it back through the getters to make a platform Notification.
 */
package com.lanvelor.common.notification;

import android.app.PendingIntent;
import android.graphics.Bitmap;

public class NotificationInfo {

    /**
     * Each Builder owns one instance from the moment it is created. Calling build() twice
     * therefore returns the same object, and setters called after build() still change it.
     */
    public static final class Builder {
        private NotificationInfo info = new NotificationInfo();

        public Builder() {
        }

        public Builder setSmallIcon(int smallIcon) {
            info.setSmallIcon(smallIcon);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            info.setContentIntent(intent);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            info.setLargeIcon(icon);
            return this;
        }

        public Builder setChannelId(String channelId) {
            info.setChannelId(channelId);
            return this;
        }

        public Builder setCanClickCancel(boolean cancel) {
            info.setCanClickCancel(cancel);
            return this;
        }

        /**
         * The timestamp is the only field not set by the caller, and it records when build() ran,
         * not when the builder was created.
         */
        public NotificationInfo build() {
            info.setTimestamp(System.currentTimeMillis());  // 时间戳为当前
            return info;
        }

        public Builder setProgress(int progress) {
            info.setProgress(progress);
            return this;
        }

        public Builder setDeleteIntent(PendingIntent intent) {
            info.setDeleteIntent(intent);
            return this;
        }

        public Builder setContentText(String text) {
            info.setContentText(text);
            return this;
        }

        public Builder setSingle(boolean single) {
            info.setSingle(single);
            return this;
        }

        public Builder setContentTitle(String title) {
            info.setContentTitle(title);
            return this;
        }

        public Builder setCanSwipeCancel(boolean cancel) {
            info.setCanSwipeCancel(cancel);
            return this;
        }

        public Builder setProgressBarStyle(String style) {
            info.setProgressBarStyle(style);
            return this;
        }
    }

    /**
     * Every field has a public setter, so an instance returned from build() can still be changed
     * by any code holding it.
     */
    private String channelId = "-1";
    private String contentText = "";
    private String contentTitle = "";
    private int smallIcon = 0;
    /**
     * When a Notification is built, canClickCancel maps to auto-cancel, isSingle to
     * only-alert-once, and canSwipeCancel to the inverse of ongoing.
     */
    private boolean canClickCancel = false;
    private boolean isSingle = true;
    private boolean canSwipeCancel = true;
    private int progress = -1;  // 进度，-1表示隐藏进度
    private String progressBarStyle = "0";   // "1" 为不确定进度，其他为确定进度
    private PendingIntent contentIntent = null;
    private PendingIntent deleteIntent = null;

    /**
     * No default: a null largeIcon means no large icon is set, and timestamp stays 0 until build()
     * sets it.
     */
    private Bitmap largeIcon;
    private long timestamp;

    public NotificationInfo() {
    }

    /**
     * Ignores this instance: the builder starts from a fresh object with default values, not a
     * copy of this one, which is why updateInfo passes every field explicitly.
     */
    public NotificationInfo.Builder newBuilder() {
        return new NotificationInfo.Builder();
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
    }

    public void setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCanClickCancel(boolean canClickCancel) {
        this.canClickCancel = canClickCancel;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * Stores the value as given; the callers in NotificationHelper limit it to 0–100 or -1.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setDeleteIntent(PendingIntent deleteIntent) {
        this.deleteIntent = deleteIntent;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public void setCanSwipeCancel(boolean canSwipeCancel) {
        this.canSwipeCancel = canSwipeCancel;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    /**
     * Any text is stored; only "1", ignoring case, is read as indeterminate.
     */
    public void setProgressBarStyle(String progressBarStyle) {
        this.progressBarStyle = progressBarStyle;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public Bitmap getLargeIcon() {
        return largeIcon;
    }

    public boolean isCanClickCancel() {
        return canClickCancel;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public boolean isCanSwipeCancel() {
        return canSwipeCancel;
    }

    public int getProgress() {
        return progress;
    }

    public String getProgressBarStyle() {
        return progressBarStyle;
    }

    public PendingIntent getContentIntent() {
        return contentIntent;
    }

    public PendingIntent getDeleteIntent() {
        return deleteIntent;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
