/*
 * Receives the location updates that GeofenceManager requests from the fused location provider and
 * posts each location to the server. On the service's worker thread it reads the location from the
 * intent. It then checks the saved payload, the unique id, the allowOfflineGPS setting and the
 * send-location preference again. If all pass, it sends a LocationUpdateRequest and waits up to
 * ten seconds for it to finish.
 */
package com.cyretra.essenzaapp.location;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.cyretra.essenzaapp.data.models.core.LocationUpdate;
import com.cyretra.essenzaapp.data.models.core.MobileAppPayload;

import app.data.PayloadRepository;

import app.brimevio.request.LocationUpdateRequest;

import edu.cmich.membership.R;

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
     * These checks repeat the ones in GeofenceManager because the settings may have changed since
     * the updates were requested. Any failed check drops this location without a request.
     */
    private void sendLocationToApi(final Location location) {
        MobileAppPayload payload = PayloadRepository.getSavedPayload();
        String euid = PayloadRepository.getBrimevioUniqueId();
        if (payload == null || payload.getPartnerClient() == null || euid == null || euid.isEmpty()) {
            DebugLogger.logWarning(TAG, "Payload or euid is null, can't send location to api");
            return;
        } if (!payload.getAppSettings().isAllowOfflineGPS()) {
            DebugLogger.logWarning(TAG,  "Payload allowOfflineGPS is false, skipping sending location to api");
            return;
        } else if (!PreferenceStore.getBoolean(getString(R.string.pref_sendLocationToApi), false)) {
            DebugLogger.logDebug(TAG, "pref_sendLocationToApi is false or not set - skipping sending location to api.");
            return;
        }
        RequestQueue queue = Volley.newRequestQueue(this);
        // The future acts as the success listener. The blocking get below returns when the request
        // succeeds and throws ExecutionException when it fails.
        RequestFuture<Void> future = RequestFuture.newFuture();
        LocationUpdateRequest request = new LocationUpdateRequest(
                LocationUpdate.get(euid, location),
                payload,
                future,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DebugLogger.logErrorWithException(TAG,  "Error posting location update. Message: " + error.getMessage(), error.getCause());
                    }
                }
        );

        queue.add(request);
        try {
            // Blocking is acceptable because onHandleIntent runs on the service's worker thread.
            // Waiting also keeps the service working until the post completes or 10 seconds pass.
            future.get(10, TimeUnit.SECONDS);
            DebugLogger.logDebug(TAG, "Successfully finished sending location update to api");
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            DebugLogger.logErrorWithException(TAG,  "Exception thrown while waiting for location update request. Message: " + e.getMessage(), e);
        } finally {
            // Stops the per-call queue on every path: success, failure, interruption or timeout.
            queue.stop();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Both utilities need a context, and the service may run when nothing else has set one.
        DebugLogger.setContext(this);
        PreferenceStore.setContext(this);

        // The fused provider places the location under this extra key. An intent without it is
        // dropped.
        Location loc = intent.getParcelableExtra("com.google.android.location.LOCATION");

        if (loc == null) {
            return;
        }

        DebugLogger.logDebug(TAG,  String.format("got new location. Lat/Long: %s,%s", loc.getLatitude(), loc.getLongitude()));

        sendLocationToApi(loc);
    }
}
