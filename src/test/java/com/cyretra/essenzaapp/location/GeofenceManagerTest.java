/*
 * Checks GeofenceManager.refresh. With location permission it stores the device's geofences as
 * JSON in the preference cache and exposes them; without it, nothing is stored.
 */
package com.cyretra.essenzaapp.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.cyretra.essenzaapp.data.models.core.GeofenceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.util2.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeofenceManagerTest extends LocationTestSupport {

    @Test
    public void refreshFetchesAndCachesTheDevicesGeofences() throws Exception {
        fetchGeofences();

        List<GeofenceModel> cached = GeofenceModel.getFromJsonString(PreferenceStore.getString("GEOFENCE_DATA_CACHE_KEY"));
        // Two fences come back, 9001 with a circular shape and 9002 with a beacon ID; 9003 is not
        // among them.
        assertEquals(2, cached.size());
        assertEquals(44.0, geofence(9001).getGeofencesShapeData().getCenter().getLat(), 0);
        assertEquals("edd1ebeac04e5defa017", geofence(9002).getEddystoneBeaconID());
        assertNull(geofence(9003));
    }

    @Test
    public void refreshWithoutLocationPermissionFetchesNothing() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        GeofenceManager.refresh();
        // The waitFor condition is only elapsed time, so this is a fixed half-second pause that
        // gives a fetch time to happen before the cache is checked.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);

        assertNull(PreferenceStore.getString("GEOFENCE_DATA_CACHE_KEY"));
    }
}
