package com.cyretra.essenzaapp.location;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.preference.PreferenceManager;

import com.cyretra.essenzaapp.data.models.core.GeofenceModel;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;

import app.data.VendorApiTestSupport;
import app.util2.PreferenceStore;
import edu.cmich.membership.R;

/**
 * A started app whose user lets it send the location, on a fresh GeofenceManager.
 */
public abstract class LocationTestSupport extends VendorApiTestSupport {
    protected boolean clientBuilt;

    @Before
    public void startAppWithLocation() throws Exception {
        // The singleton is nulled so every test starts on a fresh GeofenceManager.
        Field instance = GeofenceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Set before the app starts, so the preference is already on when the payload becomes
        // ready.
        setSendLocation(true);
        startAppAndWaitForPayload();
        // Called after the payload is ready, since the fetch needs the device's payload.
        GeofenceManager.init(app);
    }

    /** A fetch builds and connects the Play services client; its connection attempt must not outlive the test. */
    @After
    public void disconnectClient() {
        // Only tests that fetched have built a client to disconnect.
        if (clientBuilt) {
            GeofenceManager.disconnect();
        }
    }

    protected void setSendLocation(boolean on) {
        // commit() writes synchronously, so the value is stored before the code under test reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.pref_sendLocationToApi), on).commit();
    }

    /** What the app does once its payload is ready: fetch the geofences of its device. */
    protected void fetchGeofences() throws Exception {
        GeofenceManager.refresh();
        waitFor(() -> PreferenceStore.getString("GEOFENCE_DATA_CACHE_KEY") != null);
        // The fetch built the Play services client, so @After must disconnect it.
        clientBuilt = true;
    }

    protected static GeofenceModel geofence(int id) {
        for (GeofenceModel model : GeofenceManager.getGeofences()) {
            if (model.getiD() == id) {
                return model;
            }
        }
        // Null when the device has no geofence with this ID.
        return null;
    }
}
