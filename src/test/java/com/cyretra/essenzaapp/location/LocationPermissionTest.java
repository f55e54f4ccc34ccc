/*
 * Launches MainActivity with fine location denied and checks that it asks for fine and coarse
 * location; each test then answers that request. A grant leads to the geofences being fetched and
 * cached. A refusal leads to no fetch and to no second request when the payload loads again.
 */
package com.cyretra.essenzaapp.location;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.cyretra.essenzaapp.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.data.PayloadRepository;
import app.util2.PreferenceStore;
import payloadevents.PayloadLoadedEvent;

/** With sending the location on and no permission held, the app asks for it once its payload is ready. */
@RunWith(RobolectricTestRunner.class)
public class LocationPermissionTest extends LocationTestSupport {
    /**
     * Kept so that the activity can be paused, stopped and destroyed after each test.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The request captured at launch; its code and permissions are handed back to
     * onRequestPermissionsResult.
     */
    private ShadowActivity.PermissionsRequest request;

    @Before
    public void launchWithoutPermission() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        request = shadowOf(controller.get()).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, request.requestedPermissions);
    }

    @After
    public void destroyActivity() {
        controller.pause().stop().destroy();
    }

    @Test
    public void grantedPermissionFetchesTheGeofences() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Results 0 and -1 mean granted and denied, so fine location is granted and coarse
        // refused; the grant just above makes the app's own permission check agree.
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, -1});

        waitFor(() -> PreferenceStore.getString("GEOFENCE_DATA_CACHE_KEY") != null);
        // Marks that the Play services client now exists, so the base class disconnects it after
        // the test.
        clientBuilt = true;
    }

    @Test
    public void refusedPermissionFetchesNothingAndIsNotAskedAgain() throws Exception {
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        // Clearing the recorded events makes the wait below see only the load started here.
        recorder.events.clear();
        PayloadRepository.requestPayload(); // ready again, as after a refresh
        waitFor(() -> recorder.has(PayloadLoadedEvent.class));

        // Seeing the same request object proves no new permission request was made after the
        // refusal.
        assertSame(request, shadowOf(controller.get()).getLastRequestedPermission());
        assertNull(PreferenceStore.getString("GEOFENCE_DATA_CACHE_KEY"));
    }
}
