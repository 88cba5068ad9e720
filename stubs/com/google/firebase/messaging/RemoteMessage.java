// Stand-in for Firebase Cloud Messaging's message (com.google.firebase.messaging.RemoteMessage),
// read from the extras of the intent that delivers it: keys "fcm.from", "fcm.message_id",
// "fcm.collapse_key", "fcm.sent_time", "fcm.ttl", "fcm.notification.title", "fcm.notification.body";
// every other extra is data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    /**
     * Non-string extras are kept as their String.valueOf text, whereas the real message keeps only
     * string values.
     */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (!key.startsWith("fcm.") && value != null) {
                data.put(key, String.valueOf(value));
            }
        }
        return data;
    }

    public String getFrom() {
        return bundle.getString("fcm.from");
    }

    public String getMessageId() {
        return bundle.getString("fcm.message_id");
    }

    public String getCollapseKey() {
        return bundle.getString("fcm.collapse_key");
    }

    public long getSentTime() {
        return bundle.getLong("fcm.sent_time");
    }

    public int getTtl() {
        return bundle.getInt("fcm.ttl");
    }

    public Notification getNotification() {
        if (!bundle.containsKey("fcm.notification.title") && !bundle.containsKey("fcm.notification.body")) {
            return null;
        }
        return new Notification(bundle.getString("fcm.notification.title"), bundle.getString("fcm.notification.body"));
    }
}
