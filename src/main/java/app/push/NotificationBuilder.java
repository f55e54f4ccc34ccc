package app.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.cyretra.essenzaapp.MainActivity;

import edu.cmich.membership.R;

import app.util2.DebugLogger;

/**
 * Utility class for creating notifications.
 */
public class NotificationBuilder{

  /**
   * Constructs the content intent for the notification.
   *
   * @param openModule           The module to open.
   * @param notificationId       The id of the notification.
   * @param context              The context.
   *
   * @return a pending intent for the content intent of the notification.
   */
  private static PendingIntent buildContentIntent(int openModule, int notificationId, Context context){
    Intent intent = new Intent(context, MainActivity.class);
    // -1 means no value; the extra is left out so the receiving activity can tell it is absent.
    if(openModule != -1){
      intent.putExtra("NOTIFICATION_INTENT_ACTION_OPEN_MODULE_KEY", openModule);
    }

    if(notificationId != -1){
      intent.putExtra("NOTIFICATION_INTENT_NOTIFICATION_ID_KEY", notificationId);
    }

    intent.setAction("NOTIFICATION_INTENT_ACTION_OPEN_MODULE_KEY");
    // Request code 0 and a fixed action make every call match the same PendingIntent, so
    // FLAG_UPDATE_CURRENT replaces its extras with the newest ones. Android 12 and later require a
    // mutability flag.
    return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }

  /**
   * Builds the notification.
   *
   * @param message              The notification message.
   * @param openModule           The module to open.
   * @param notificationId       The notification id.
   *
   * @return the notification.
   */
  public static Notification buildNotification(String message, int openModule, int notificationId, Context context, boolean ignoreUserPrefsAndForceNotification){
    // Returns null when notifications are turned off and not forced, so callers must handle null.
    // An unset preference counts as enabled.
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    if(ignoreUserPrefsAndForceNotification){
      DebugLogger.logDebug("Nimbus.NimbusNotificationBuilder", "ignoreUserPreferenceAndForceNotification is true, ignoring the user preference and building the notification regardless.");
    }else if(!sharedPreferences.getBoolean(context.getString(R.string.pref_enableNotifications), true)){
      DebugLogger.logDebug("Nimbus.NimbusNotificationBuilder", "Notifications are disabled, exiting buildNotification method returning null.");
      return null;
    }

    // Android 8 and later drop a notification whose channel was never created.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
      ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel("CHANNEL_ID", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
    }

    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "CHANNEL_ID")
      .setSmallIcon(R.drawable.ic_notification)
      .setContentTitle(context.getString(R.string.app_name))
      .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
      .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
      .setTicker(message)
      .setAutoCancel(true)
      .setContentText(message);

    // The vibration preference also counts as on when it has never been set.
    if(sharedPreferences.getBoolean(context.getString(R.string.pref_notificationVibrate), true)){
      notificationBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS);
    }else{
      notificationBuilder.setSound(null);
    }

    notificationBuilder.setContentIntent(buildContentIntent(openModule, notificationId, context));
    return notificationBuilder.build();
  }

  public static Notification buildNotificationNoId(String message, int openModule, Context context, boolean ignoreUserPrefsAndForceNotification){
    // -1 keeps the notification id extra out of the content intent.
    return buildNotification(message, openModule, -1, context, ignoreUserPrefsAndForceNotification);
  }
}
