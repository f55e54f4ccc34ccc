/*
 * Receives the background beacon messages that GeofenceManager subscribes to and turns them into
 * region events. For each Eddystone UID message found or lost, it looks through the geofence list
 * for beacon geofences whose stored beacon ID matches the UID's namespace. It then reports an
 * ENTERED or EXITED event for each match through GeofenceManager.reportRegionEvent. Any other
 * message is logged and then ignored.
 */
package com.cyretra.essenzaapp.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyretra.essenzaapp.data.models.core.GeofenceModel;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.messages.EddystoneUid;
import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.MessageListener;

import app.util2.DebugLogger;
import app.util2.PreferenceStore;

public class BeaconMessageReceiver extends
        BroadcastReceiver {
    private static final String TAG = "BeaconReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The callbacks fire per beacon message in the intent: onFound on found and onLost on lost.
        Nearby.Messages.handleIntent(intent, new MessageListener() {
            @Override
            public void onFound(Message message) {
                DebugLogger.logInfo(TAG, "onReceive : onFound");
                // Only messages in the reserved namespace with the Eddystone UID type are handled.
                // EddystoneUid.from needs a message of that kind.
                if ("__reserved_namespace".equals(message.getNamespace()) &&
                        "__eddystone_uid".equals(message.getType())) {
                    EddystoneUid beaconUID = EddystoneUid.from(message);

                    DebugLogger.logInfo(TAG, "Found Eddystone UID: " + beaconUID);

                    // PreferenceStore needs a context before GeofenceManager.getGeofences can fall
                    // back to the cached list, and a broadcast may arrive when nothing else has
                    // set one.
                    PreferenceStore.setContext(context);
                    for (GeofenceModel geofenceModel : GeofenceManager.getGeofences()) {
                        // The match uses only the namespace and ignores case and the instance, so
                        // any beacon in that namespace counts. When several beacon geofences share
                        // the namespace, each one gets its own report.
                        if (geofenceModel.isBeacon() && geofenceModel.getEddystoneBeaconID().equalsIgnoreCase(beaconUID.getNamespace())) {
                            DebugLogger.logInfo(TAG, "ReportRegionEvent : Enter - geofenceId : " + geofenceModel.getiD());
                            // The numeric geofence id is sent as a string, the same form in which
                            // GeofenceTransitionsIntentService reports circular geofences.
                            GeofenceManager.reportRegionEvent(context, String.valueOf(geofenceModel.getiD()), GeofenceManager.GeofenceTransition.ENTERED);
                        }
                    }
                }

            }

            @Override
            public void onLost(Message message) {
                // Mirrors onFound but reports EXITED for each matching beacon geofence.
                DebugLogger.logInfo(TAG, "onReceive : onLost");
                if ("__reserved_namespace".equals(message.getNamespace()) &&
                        "__eddystone_uid".equals(message.getType())) {
                    EddystoneUid beaconUID = EddystoneUid.from(message);

                    DebugLogger.logInfo(TAG, "Lost Eddystone UID: " + beaconUID);

                    PreferenceStore.setContext(context);
                    for (GeofenceModel geofenceModel : GeofenceManager.getGeofences()) {
                        if (geofenceModel.isBeacon() && geofenceModel.getEddystoneBeaconID().equalsIgnoreCase(beaconUID.getNamespace())) {
                            DebugLogger.logInfo(TAG, "ReportRegionEvent : Exit - geofenceId : " + geofenceModel.getiD());
                            GeofenceManager.reportRegionEvent(context, String.valueOf(geofenceModel.getiD()), GeofenceManager.GeofenceTransition.EXITED);
                        }
                    }
                }

            }
        });
    }
}
