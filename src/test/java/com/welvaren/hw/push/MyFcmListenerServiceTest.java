/*
 * Delivers FCM-shaped intents to MyFcmListenerService by creating the service and starting it with
 * each intent, then counts the notifications the NotificationManager shadow holds. Only a push
 * carrying both a trigger_operation and a title becomes a notification.
 */
package com.welvaren.hw.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFcmListenerServiceTest {

    @Test
    public void aPushWithATriggerBecomesANotification() {
        // Push fields travel as intent extras under their FCM key names.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("message_id", "m1")
                .putExtra("trigger_operation", "open_url")
                .putExtra("title", "Event")
                .putExtra("description", "Double drops today")
                .putExtra("url", "https://example.com/event");
        // create() and then startCommand hand the intent to the service, just as a started service
        // would receive it.
        Robolectric.buildService(MyFcmListenerService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Event", n.extras.getString(Notification.EXTRA_TITLE));
        // The notification is posted on the welvaren_push channel.
        assertEquals("welvaren_push", n.getChannelId());
        // Tapping the notification fires an intent whose data is the push's url.
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("https://example.com/event", opens.getDataString());

        // Without a trigger_operation nothing is posted, so the count stays at 1.
        Robolectric.buildService(MyFcmListenerService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("message_id", "m2").putExtra("title", "no trigger")).create().startCommand(0, 2);
        assertTrue(shadowOf(manager).size() == 1);

        // a trigger without its title builds nothing
        Robolectric.buildService(MyFcmListenerService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("message_id", "m3").putExtra("trigger_operation", "open_app")).create().startCommand(0, 3);
        assertTrue(shadowOf(manager).size() == 1);
    }
}
