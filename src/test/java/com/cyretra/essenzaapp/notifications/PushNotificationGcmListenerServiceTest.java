/*
 * Exercises PushNotificationGcmListenerService. An incoming message becomes a notification whose
 * tap opens MainActivity on the message's module, and the notification preference can suppress it.
 * A new token is synced to the server once and is not sent in sandbox. A fresh PushTokenManager is
 * registered before each test and unregistered after it. The token tests start the app and its
 * payload first, and they run onNewToken on a worker thread.
 */
package com.cyretra.essenzaapp.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.preference.PreferenceManager;

import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.cyretra.essenzaapp.MainActivity;
import com.cyretra.essenzaapp.data.models.core.Device;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import app.brimevio.request.SetNotificationDeviceTokenRequest;
import app.data.PayloadRepository;
import app.data.VendorApiTestSupport;
import app.push.PushTokenManager;
import edu.cmich.membership.R;
import payloadevents.PayloadLoadedEvent;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushNotificationGcmListenerServiceTest extends VendorApiTestSupport {
    /**
     * Created for each test before the token manager is reset and registered.
     */
    private PushNotificationGcmListenerService service;

    @Before
    public void startService() throws Exception {
        service = Robolectric.buildService(PushNotificationGcmListenerService.class).create().get();
        // Clearing the static singleton by reflection gives each test a manager registered against
        // this test's application.
        Field instance = PushTokenManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PushTokenManager.register(app);
    }

    @After
    public void unregisterTokenManager() {
        PushTokenManager.unregister();
    }

    @Test
    public void messageShowsNotificationThatOpensItsModule() {
        service.onMessageReceived(message("Doors open at six", "5001", "77"));

        // The notification is posted under id 1, while the message's "i" value goes into the tap
        // intent instead.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("Doors open at six", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // "o" carries the module to open and "i" the notification id; both are sent as strings and
        // read back as ints.
        assertEquals(5001, tap.getIntExtra("NOTIFICATION_INTENT_ACTION_OPEN_MODULE_KEY", -1));
        assertEquals(77, tap.getIntExtra("NOTIFICATION_INTENT_NOTIFICATION_ID_KEY", -1));
    }

    @Test
    public void disabledNotificationPreferenceSuppressesTheNotification() {
        // commit writes synchronously, so the service sees the preference when the message
        // arrives.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.pref_enableNotifications), false).commit();

        service.onMessageReceived(message("Doors open at six", "5001", "77"));

        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void newTokenReachesTheServerOnce() throws Exception {
        startAppAndWaitForPayload();
        String uniqueId = PayloadRepository.getBrimevioUniqueId();

        newToken("fcm-token-1");
        assertEquals("fcm-token-1", server.device(uniqueId).get("NotificationDeviceToken").getAsString());
        // The token is also recorded in the saved payload's device.
        assertEquals("fcm-token-1", PayloadRepository.getSavedPayload().getDevice().getNotificationDeviceToken());

        // The server's copy changes elsewhere; sending the same token again would overwrite it.
        RequestFuture<Device> changed = RequestFuture.newFuture();
        Volley.newRequestQueue(app).add(new SetNotificationDeviceTokenRequest(uniqueId, "changed-elsewhere", changed, changed));
        waitFor(changed::isDone);
        newToken("fcm-token-1");
        // The server still holds the other value, so the repeated token was not sent again.
        assertEquals("changed-elsewhere", server.device(uniqueId).get("NotificationDeviceToken").getAsString());
    }

    @Test
    public void newTokenIsNotSentInSandbox() throws Exception {
        startAppAndWaitForPayload();
        recorder.events.clear();
        // Loading a sandbox payload replaces the saved payload; the wait makes sure it has loaded
        // before the token arrives.
        PayloadRepository.loadSandboxPayload("SANDBOX42");
        waitFor(() -> recorder.has(PayloadLoadedEvent.class));

        newToken("fcm-token-2");

        // The server's device has no token field, so nothing was sent while in sandbox.
        assertNull(server.device(PayloadRepository.getBrimevioUniqueId()).get("NotificationDeviceToken"));
    }

    /**
     * Data keys are "text" for the body, "o" for the module id and "i" for the notification id,
     * each as a string.
     */
    private static RemoteMessage message(String text, String module, String id) {
        Bundle data = new Bundle();
        data.putString("text", text);
        data.putString("o", module);
        data.putString("i", id);
        return new RemoteMessage(data);
    }

    /** Firebase calls onNewToken on a worker thread; the sync blocks it until Volley answers on the main looper. */
    private void newToken(String token) throws Exception {
        Thread worker = new Thread(() -> service.onNewToken(token));
        worker.start();
        waitFor(() -> !worker.isAlive());
    }
}
