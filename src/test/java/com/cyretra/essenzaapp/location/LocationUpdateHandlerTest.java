/*
 * Delivers a location intent to LocationUpdateHandler and checks that the position reaches the
 * server as a report with the payload's unique ID, latitude and longitude. It also checks that
 * nothing is posted when sending the location is turned off in preferences.
 */
package com.cyretra.essenzaapp.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.location.Location;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.data.PayloadRepository;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationUpdateHandlerTest extends LocationTestSupport {

    @Test
    public void locationIntentPostsThePosition() throws Exception {
        LocationUpdateHandler handler = Robolectric.buildIntentService(LocationUpdateHandler.class).create().get();
        Intent intent = locationIntent(44.01, -85.02);
        // Play services delivers on the service's worker thread, which waits for Volley's answer on the main looper.
        Thread worker = new Thread(() -> handler.onHandleIntent(intent));
        worker.start();
        waitFor(() -> !worker.isAlive());

        // Exactly one report is expected, and coordinates equal within 1e-9 show that the values
        // are posted without rounding.
        assertEquals(1, server.positionReports().size());
        JsonObject report = server.positionReports().get(0);
        assertEquals(PayloadRepository.getBrimevioUniqueId(), report.get("brimevioUniqueId").getAsString());
        assertEquals(44.01, report.get("lat").getAsDouble(), 1e-9);
        assertEquals(-85.02, report.get("lng").getAsDouble(), 1e-9);
    }

    @Test
    public void noPositionIsPostedWhenThePreferenceIsOff() throws Exception {
        // The base setup turned the preference on; this turns it off after the app has started.
        setSendLocation(false);

        Robolectric.buildIntentService(LocationUpdateHandler.class, locationIntent(44.01, -85.02)).create().handleIntent();

        assertTrue(server.positionReports().isEmpty());
    }

    private Intent locationIntent(double lat, double lng) {
        // Only latitude and longitude are set, and the test checks nothing else of the location.
        Location location = new Location("fused");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return new Intent(app, LocationUpdateHandler.class).putExtra("com.google.android.location.LOCATION", location);
    }
}
