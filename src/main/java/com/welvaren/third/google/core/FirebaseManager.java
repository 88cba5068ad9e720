/*
 * Eager singleton wrapping Firebase Cloud Messaging. init only checks that the messaging library
 * is on the classpath. getToken, subscribe and unsubscribe each start an asynchronous Task and
 * report its outcome through the callback when it completes; the report is skipped if the callback
 * is null.
 */
package com.welvaren.third.google.core;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.utils.Ut;

/**
 * Firebase Cloud Messaging: the push token and topic subscriptions. Answers code 0 on success,
 * 1 on failure; the token comes under the key "firebaseToken".
 */
public class FirebaseManager {
    private static final FirebaseManager INSTANCE = new FirebaseManager();

    public static FirebaseManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context) {
        try {
            // The class is looked up by name so that a build without the messaging library answers
            // false here instead of failing at first use.
            Class.forName("com.google.firebase.messaging.FirebaseMessaging");
            return true;
        } catch (ClassNotFoundException e) {
            Ut.logCommonE("FirebaseManager", "no firebase messaging");
            return false;
        }
    }

    public void getToken(final PayCallback callback) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (callback == null) {
                    return;
                }
                if (task.isSuccessful()) {
                    // task.getResult() is the token string; on failure the message is the
                    // exception's text, or "null" through String.valueOf.
                    callback.onCallback(0, "get firebase token success", new PayResult().put("firebaseToken", task.getResult()));
                } else {
                    callback.onCallback(1, String.valueOf(task.getException()), new PayResult());
                }
            }
        });
    }

    public void subscribe(String topic, PayCallback callback) {
        answer(FirebaseMessaging.getInstance().subscribeToTopic(topic), topic, callback);
    }

    public void unsubscribe(String topic, PayCallback callback) {
        answer(FirebaseMessaging.getInstance().unsubscribeFromTopic(topic), topic, callback);
    }

    /**
     * Shared by subscribe and unsubscribe: both outcomes carry the topic in the result so one
     * callback can tell calls apart, e.g. topic "news" comes back under the key "topic".
     */
    private void answer(Task<Void> task, final String topic, final PayCallback callback) {
        task.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (callback == null) {
                    return;
                }
                PayResult result = new PayResult().put("topic", topic);
                if (task.isSuccessful()) {
                    callback.onCallback(0, "success", result);
                } else {
                    callback.onCallback(1, String.valueOf(task.getException()), result);
                }
            }
        });
    }
}
