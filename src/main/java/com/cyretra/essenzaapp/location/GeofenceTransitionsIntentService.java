package com.cyretra.essenzaapp.location;

import a3.b_2;
import a3.d_2;

import android.app.IntentService;
import android.content.Intent;

import java.util.List;

import app.util2.DebugLogger;

public class GeofenceTransitionsIntentService extends IntentService {

    private static final String TAG = "GeofenceTransitionsIntentService";

    public GeofenceTransitionsIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        d_2 event = d_2.a(intent);
        // On an error event the transitions are not read; only a message for the error code is
        // logged.
        if (event.e()) {
            String errorMessage = GeofenceManager.getErrorMessage(event.b());
            DebugLogger.logWarning(TAG, errorMessage);
            return;
        }

        int transition = event.c();
        GeofenceManager.GeofenceTransition geoTransition = null;
        // 1 = enter, 2 = exit
        if (transition == 1) {
            DebugLogger.logInfo(TAG, "Entered");
            geoTransition = GeofenceManager.GeofenceTransition.ENTERED;
        } else if (transition == 2) {
            DebugLogger.logInfo(TAG, "Exited");
            geoTransition = GeofenceManager.GeofenceTransition.EXITED;
        }
        // Transition codes other than 1 and 2 are ignored, so only enter and exit events get
        // reported.
        if (geoTransition == null)
            return;

        List<b_2> triggeredGeofences = event.d();
        for (b_2 geofence : triggeredGeofences) {
            // The geofence request ID is the GeofenceModel ID as a string, as set in
            // registerGeofences, so the server receives the same region ID.
            GeofenceManager.reportRegionEvent(this, geofence.H(), geoTransition);
        }
    }
}
