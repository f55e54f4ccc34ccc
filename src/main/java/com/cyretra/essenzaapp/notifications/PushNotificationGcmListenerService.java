/*
 * Receives Firebase Cloud Messaging data messages, turns each into a system notification, and
 * forwards refreshed device tokens. onMessageReceived reads "text", "o" and "i" from the data map,
 * parsing the last two through parseIntOrDefault so that missing or malformed values become -1,
 * and hands them to NotificationBuilder before posting the result. onNewToken passes every new
 * token to PushTokenManager through sendTokenToServer.
 */
package com.cyretra.essenzaapp.notifications;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import app.push.NotificationBuilder;
import app.push.PushTokenManager;

import app.util2.DebugLogger;

public class PushNotificationGcmListenerService extends FirebaseMessagingService {

    // True when the notification permission has not been granted
    public static boolean isNotificationPermissionDenied(Context context) {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS);
        return result != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onMessageReceived(RemoteMessage received) {
        Map<String, String> data = received.getData();
        String text = data.get("text");
        int pcmidToOpen = parseIntOrDefault(data.get("o"), -1);
        int notificationId = parseIntOrDefault(data.get("i"), -1);
        DebugLogger.logDebug("PushNotificationGcmListenerService", String.format("In onMessageReceived, text: %s, pcmidToOpen: %d, notificationId: %d", text, pcmidToOpen, notificationId));
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification pushNotification = NotificationBuilder.buildNotification(text, pcmidToOpen, notificationId, this, false);
        // buildNotification may return null, in which case nothing is shown.
        if (pushNotification == null) {
            return;
        }
        // The notification is posted under the fixed id 1, so each new push replaces the one
        // already shown; the parsed notificationId only goes to the builder.
        mNotificationManager.notify(1, pushNotification);
    }

    /**
     * Integer.parseInt also throws NumberFormatException for null, so an absent key yields the
     * default as well; "12" gives 12, while "abc" or null gives -1.
     */
    private static int parseIntOrDefault(String str, int defaultValue) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public void onNewToken(String newToken) {
        DebugLogger.logDebug("PushNotificationGcmListenerService", "In onNewToken, token: " + newToken);
        sendTokenToServer(newToken);
    }

    private void sendTokenToServer(String token) {
        PushTokenManager.getInstance().onDeviceTokenUpdate(token);
    }

}
