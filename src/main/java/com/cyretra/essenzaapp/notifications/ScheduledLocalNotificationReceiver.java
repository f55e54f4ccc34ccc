/*
 * Shows a locally scheduled notification when its broadcast arrives. The text, the module id to
 * open (default -1) and the notification id (default 99) come from the intent extras. Each
 * notification is posted under its own id, so several scheduled ones can be visible at once,
 * unlike push messages.
 */
package com.cyretra.essenzaapp.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.push.NotificationBuilder;

import app.util2.DebugLogger;

public class ScheduledLocalNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // No id is passed to the builder here, and the last argument is true, whereas the push
        // service passes false.
        Notification pushNotification = NotificationBuilder.buildNotificationNoId(intent.getStringExtra("ScheduledLocalNotificationReceiver.NOTIFICATION_TEXT"), intent.getIntExtra("ScheduledLocalNotificationReceiver.NOTIFICATION_PCMID_TO_OPEN", -1), context, true);
        int notificationId = intent.getIntExtra("ScheduledLocalNotificationReceiver.NOTIFICATION_ID", 99);
        DebugLogger.logDebug("ScheduledLocalNotificationReceiver", String.format("About to show scheduled notification with id: %s", notificationId));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, pushNotification);
    }
}
