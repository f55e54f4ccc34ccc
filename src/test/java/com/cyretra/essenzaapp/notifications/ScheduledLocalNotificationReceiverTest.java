/*
 * Delivers a scheduled-notification intent to ScheduledLocalNotificationReceiver. It checks that a
 * notification is posted with the given text under the id from the intent, and that its tap intent
 * opens the given module.
 */
package com.cyretra.essenzaapp.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduledLocalNotificationReceiverTest {

    @Test
    public void scheduledNotificationShowsWithItsId() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ScheduledLocalNotificationReceiver.class)
                .putExtra("ScheduledLocalNotificationReceiver.NOTIFICATION_TEXT", "Your class starts soon")
                .putExtra("ScheduledLocalNotificationReceiver.NOTIFICATION_PCMID_TO_OPEN", 5002)
                .putExtra("ScheduledLocalNotificationReceiver.NOTIFICATION_ID", 42);

        new ScheduledLocalNotificationReceiver().onReceive(app, intent);

        // Unlike a push message, the id extra here becomes the notification manager's id, 42.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(42);
        assertEquals("Your class starts soon", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The module to open, 5002, is carried into the tap intent under the same key that push
        // notifications use.
        assertEquals(5002, shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("NOTIFICATION_INTENT_ACTION_OPEN_MODULE_KEY", -1));
    }
}
