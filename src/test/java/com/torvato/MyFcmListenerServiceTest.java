/*
 * Hands two data messages to MyFcmListenerService directly and reads the posted notifications back
 * from Robolectric's NotificationManager. The test checks the shared channel, title and icon, and
 * which activity each content intent opens, based on whether the message carried a post_id.
 */
package com.torvato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFcmListenerServiceTest {

    @Test
    public void eachMessageGivesANotificationThatOpensItsPostOrTheMainScreen() {
        // setupService creates the service and runs its onCreate, so it is ready to handle
        // messages.
        MyFcmListenerService service = Robolectric.setupService(MyFcmListenerService.class);
        Map<String, String> data = new HashMap<>();
        data.put("message", "A new B1 letter");
        // With a post_id, the notification must open SingleItems with that same id.
        data.put("post_id", "5");
        service.onMessageReceived(new RemoteMessage(data));
        // Without a post_id, the notification must open MainActivity with no post_id extra.
        service.onMessageReceived(new RemoteMessage(Map.of("message", "New posts")));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        // Two notifications mean the second message did not replace the first.
        assertEquals(2, notifications.size());
        for (Notification n : notifications) {
            assertEquals("brief_schreiben", n.getChannelId());
            assertEquals("Torvato", n.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(R.drawable.trans, n.getSmallIcon().getResId());
            // getSavedIntent returns the intent wrapped by the PendingIntent, that is, the one a
            // tap would start.
            Intent opens = shadowOf(n.contentIntent).getSavedIntent();
            // The two notifications are told apart by their text, since the order in which they
            // are stored is not relied on.
            if (n.extras.getString(Notification.EXTRA_TEXT).equals("New posts")) {
                assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
                assertNull(opens.getStringExtra("post_id"));
            } else {
                assertEquals("A new B1 letter", n.extras.getString(Notification.EXTRA_TEXT));
                assertEquals(SingleItems.class.getName(), opens.getComponent().getClassName());
                assertEquals("5", opens.getStringExtra("post_id"));
            }
        }
    }
}
