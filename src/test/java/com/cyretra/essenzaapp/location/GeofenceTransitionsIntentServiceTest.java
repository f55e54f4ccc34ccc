/*
 * Builds the geofence intent Play services would deliver and runs it through
 * GeofenceTransitionsIntentService. It checks that an enter and then an exit for fence 9001 reach
 * the server, carrying the payload's unique ID.
 */
package com.cyretra.essenzaapp.location;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.Geofence;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.data.PayloadRepository;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeofenceTransitionsIntentServiceTest extends LocationTestSupport {

    @Test
    public void enterAndExitReachTheServer() throws Exception {
        // Each event goes out on a queue of its own, so the exit is sent once the enter has arrived.
        transition(1, "9001");
        waitFor(() -> server.locationEvents().size() == 1);
        transition(2, "9001");
        waitFor(() -> server.locationEvents().size() == 2);

        List<JsonObject> events = server.locationEvents();
        String uniqueId = PayloadRepository.getBrimevioUniqueId();
        assertEquals(uniqueId, events.get(0).get("essenzaUniqueId").getAsString());
        assertEquals("9001", events.get(0).get("geoFenceId").getAsString());
        assertEquals("true", events.get(0).get("isEntering").getAsString());
        assertEquals("true", events.get(1).get("isExiting").getAsString());
    }

    /** The intent Play services sends for a geofence transition. */
    private void transition(int transition, String requestId) {
        // Transition types 3 is the bitwise OR of enter and exit, and an expiration of -1 means
        // the fence never expires.
        Geofence geofence = new Geofence.Builder().setRequestId(requestId).setCircularRegion(44.0, -85.0, 250f)
                .setExpirationDuration(-1L).setTransitionTypes(3).build();
        // Each geofence travels in the list as marshalled parcel bytes; marshall returns a copy,
        // so the parcel can be recycled before the intent is built.
        Parcel parcel = Parcel.obtain();
        ((Parcelable) geofence).writeToParcel(parcel, 0);
        ArrayList<byte[]> geofences = new ArrayList<>();
        geofences.add(parcel.marshall());
        parcel.recycle();
        Intent intent = new Intent(app, GeofenceTransitionsIntentService.class)
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", geofences);
        // handleIntent runs the service's work directly on the test thread instead of a worker.
        Robolectric.buildIntentService(GeofenceTransitionsIntentService.class, intent).create().handleIntent();
    }
}
