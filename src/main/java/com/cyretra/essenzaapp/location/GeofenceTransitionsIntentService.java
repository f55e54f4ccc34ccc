/*
 * Handles the geofence transition intents that Play services sends for the geofences
 * GeofenceManager registers. An event with an error is logged with its code's message and dropped.
 * An enter or exit event is mapped to the app's transition enum and reported once for each
 * triggering geofence, whose request id is the server's geofence id.
 */
package com.cyretra.essenzaapp.location;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.List;

import app.util2.DebugLogger;

public class GeofenceTransitionsIntentService extends IntentService {

    private static final String TAG = "GeofenceTransitionsIntentService";

    public GeofenceTransitionsIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // An error event carries no usable transition, so handling stops here.
        if (event.hasError()) {
            String errorMessage = GeofenceManager.getErrorMessage(event.getErrorCode());
            DebugLogger.logWarning(TAG, errorMessage);
            return;
        }

        int transition = event.getGeofenceTransition();
        GeofenceManager.GeofenceTransition geoTransition = null;
        if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            DebugLogger.logInfo(TAG, "Entered");
            geoTransition = GeofenceManager.GeofenceTransition.ENTERED;
        } else if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            DebugLogger.logInfo(TAG, "Exited");
            geoTransition = GeofenceManager.GeofenceTransition.EXITED;
        }
        // Any transition other than enter or exit, such as dwell, is ignored. Registration asks
        // only for enter and exit.
        if (geoTransition == null)
            return;

        List<Geofence> triggeredGeofences = event.getTriggeringGeofences();
        // One event can name several geofences. Each is reported separately through its own Volley
        // request.
        for (Geofence geofence : triggeredGeofences) {
            GeofenceManager.reportRegionEvent(this, geofence.getRequestId(), geoTransition);
        }
    }
}
