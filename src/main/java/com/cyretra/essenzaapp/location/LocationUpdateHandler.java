package com.cyretra.essenzaapp.location;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;

import com.cyretra.essenzaapp.data.models.core.LocationUpdate;
import com.cyretra.essenzaapp.data.models.core.MobileAppPayload;

import app.data.PayloadRepository;

import app.brimevio.request.LocationUpdateRequest;

import edu.cmich.membership.R;

import g0.m_2;
import g0.n_2;
import g0.s_2;

import h0.h_2;
import h0.j_2;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.util2.DebugLogger;
import app.util2.PreferenceStore;

public class LocationUpdateHandler extends IntentService {
    private static final String TAG = "AppLocationProvider:LocationUpdateHandler";

    public LocationUpdateHandler() {
        super(LocationUpdateHandler.class.getCanonicalName());
    }

    /**
     * Posts one location and blocks this worker thread until the request finishes or 10 seconds
     * pass. The queue is stopped in every case.
     */
    private void sendLocationToApi(final Location location) {
        MobileAppPayload payload = PayloadRepository.getSavedPayload();
        String euid = PayloadRepository.getUniqueId();
        // Sending needs both the saved payload and a non-empty euid.
        if (payload == null || payload.getPartnerClient() == null || euid == null || euid.isEmpty()) {
            DebugLogger.logWarning(TAG, "Payload or euid is null, can't send location to api");
            return;
        } if (!payload.getAppSettings().isAllowOfflineGPS()) {
            DebugLogger.logWarning(TAG,  "Payload allowOfflineGPS is false, skipping sending location to api");
            return;
        } else if (!PreferenceStore.getBoolean2(getString(R.string.pref_sendLocationToApi), false)) {
            DebugLogger.logDebug(TAG, "pref_sendLocationToApi is false or not set - skipping sending location to api.");
            return;
        }
        m_2 queue = j_2.a(this);
        h_2<Void> future = h_2.d();
        LocationUpdateRequest request = new LocationUpdateRequest(
                LocationUpdate.get(euid, location),
                payload,
                future,
                new n_2.a_2() {
                    @Override
                    public void b(s_2 error) {
                        DebugLogger.logErrorWithException(TAG,  "Error posting location update. Message: " + error.getMessage(), error.getCause());
                    }
                }
        );

        queue.a(request);
        try {
            // Blocking is allowed because onHandleIntent runs off the main thread. If it times
            // out, the update is only logged and is not retried.
            future.get(10, TimeUnit.SECONDS);
            DebugLogger.logDebug(TAG, "Successfully finished sending location update to api");
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            DebugLogger.logErrorWithException(TAG,  "Exception thrown while waiting for location update request. Message: " + e.getMessage(), e);
        } finally {
            // A new queue is made on every call, so it is stopped here to release it.
            queue.g();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        DebugLogger.setContext(this);
        PreferenceStore.setContext(this);

        // The fused location PendingIntent delivers the fix under this extra key. An intent
        // without it is ignored.
        Location loc = (Location) intent.getParcelableExtra("com.google.android.location.LOCATION");

        if (loc == null) {
            return;
        }

        DebugLogger.logDebug(TAG,  String.format("got new location. Lat/Long: %s,%s", loc.getLatitude(), loc.getLongitude()));

        sendLocationToApi(loc);
    }
}
