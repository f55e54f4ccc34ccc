package com.cyretra.essenzaapp.location;

import app.data.PayloadRepository;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.cyretra.essenzaapp.data.models.core.GeofenceModel;
import com.cyretra.essenzaapp.data.models.core.MobileAppPayload;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.nearby.messages.MessageFilter;
import com.google.android.gms.nearby.messages.Strategy;

import edu.cmich.membership.R;

import f2.f_2;
import f2.j_2;

import f3.h_2;

import a3.b_2;

import g0.m_2;
import g0.n_2;
import g0.s_2;

import app.brimevio.request.GeofencesRequest;
import app.brimevio.request.LocationEventRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util2.DebugLogger;
import app.util2.PreferenceStore;

public class GeofenceManager implements
        f_2.b_2, f_2.c_2 {


    private static final String TAG = "AppLocationProvider";
    private static final String GEOFENCE_DATA_CACHE_KEY = "GEOFENCE_DATA_CACHE_KEY";
    private static volatile GeofenceManager instance = null;

    private f_2 client;
    private Context context;
    private List<b_2> geofences = new ArrayList();
    private PendingIntent pendingIntent;
    private List<GeofenceModel> geofenceModels = null;

    /**
     * Settings from the payload override the defaults only when they are positive. For example, 5
     * and 15 minutes give a fastest interval of 300000 ms and an interval of 900000 ms.
     */
    private void startLocationUpdates() {
        MobileAppPayload payload = PayloadRepository.getPayload();
        int meters = 500;
        int minimumMinutes = 5;
        int maximumMinutes = 15;

        if (payload != null && payload.getAppSettings() != null) {
            if (payload.getAppSettings().getMinimumDeviceLocationMetersToReport() > 0) {
                meters = payload.getAppSettings().getMinimumDeviceLocationMetersToReport();
            }

            if (payload.getAppSettings().getMinimumDeviceLocationMinutesToReport() > 0) {
                minimumMinutes = payload.getAppSettings().getMinimumDeviceLocationMinutesToReport();
            }

            if (payload.getAppSettings().getMaximumDeviceLocationMinutesToReport() > 0) {
                maximumMinutes = payload.getAppSettings().getMaximumDeviceLocationMinutesToReport();
            }
        }

        DebugLogger.logDebug(TAG, String.format("Connected to google play services api for location services, about to call LocationServices.FusedLocationApi.requestLocationUpdates with meters: %d, minimumMinutes: %d, maximumMinutes: %d", meters, minimumMinutes, maximumMinutes));

        LocationRequest request = LocationRequest.P()
                .T(102)
                .S(maximumMinutes * 60 * 1000)
                .R(minimumMinutes * 60 * 1000)
                .U(meters);

        Intent intent = new Intent(context, LocationUpdateHandler.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a later call
        // replaces the earlier registration rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        a3.g_2.d.a(client, request, pendingIntent);
    }

    private void refreshIfEnabled() {
        if (!isLocationReady()) {
            return;
        }
        //NOTE: we also connect to location services api with this method
        fetchGeofenceData();
    }

    private boolean isHexString(String s) {
        return s.matches("[0-9A-Fa-f]+");
    }

    /**
     * The location client is set up only when the payload is ready, offline GPS is allowed, the
     * preference is on and a location permission is held.
     */
    private boolean isLocationReady() {
        if (!PayloadRepository.isPayloadReady() || !PayloadRepository.getPayload().getAppSettings().isAllowOfflineGPS()) {
            DebugLogger.logDebug(TAG,  "Payload isn't ready, or GPS isn't allowed - not going to set up the location api client.");
            return false;
        }

        if (!PreferenceStore.getBoolean2(context.getString(R.string.pref_sendLocationToApi), false)) {
            DebugLogger.logDebug(TAG,  "pref_sendLocationToApi is false or not set - not going to set up the location api client.");
            return false;
        }
        // stop here when no location permission has been granted
        if (hasLocationPermission(context)) {
            DebugLogger.logDebug(TAG,  "API 23 permissions not granted for location - not going to set up the location api client.");
            return false;
        }

        return true;
    }


    private void addGeofences() {
        // All geofences on this PendingIntent are removed first, then the current list is added.
        // Refreshing therefore replaces the earlier set instead of adding to it.
        a3.g_2.e.b(
                client,
                getGeofencePendingIntent()
        ).f(new j_2<Status>() {
            @Override
            public void a(Status status) {
                // With an empty list, the removal alone clears the registered geofences.
                if (geofences.isEmpty())
                    return;
                try {
                    a3.g_2.e.a(client, buildGeofencingRequest(), getGeofencePendingIntent()).f(new j_2<Status>() {
                        @Override
                        public void a(Status status) {
                            DebugLogger.logInfo(TAG, "onResult: " + status);
                        }
                    });
                } catch (SecurityException securityException) {
                    securityException.printStackTrace();
                }
            }
        });
    }

    private void cacheGeofences(List<GeofenceModel> newGeofences) {
        PreferenceStore.putString(GEOFENCE_DATA_CACHE_KEY, GeofenceModel.toJsonString(newGeofences));
    }

    private void subscribeBeacons() {
        DebugLogger.logInfo(TAG, "Beacons : Subscribing for background updates.");
        final h_2 subscribeOptions;

        subscribeOptions = new h_2.a_2()
                .c(Strategy.m)
                .b(buildBeaconFilter())
                .a();
        // Unsubscribing first lets the new filter replace the earlier one. The new subscription is
        // made only if unsubscribing succeeded.
        d3.a_2.d.c(client, getBeaconPendingIntent()).f(new j_2<Status>() {
            @Override
            public void a(Status status) {
                DebugLogger.logDebug(TAG, "Beacons : un-subscribe - " + status.Q());
                if (status.R()) {
                    d3.a_2.d.b(client, getBeaconPendingIntent(), subscribeOptions)
                            .f(new j_2<Status>() {
                                @Override
                                public void a(Status status) {
                                    DebugLogger.logDebug(TAG, "Beacons : subscribe - " + status.Q());
                                }
                            });
                }
            }
        });
    }

    private MessageFilter buildBeaconFilter() {
        MessageFilter.a_2 beaconFilterBuilder = new MessageFilter.a_2();
        // Each beacon geofence with a valid ID adds a namespace filter. An ID that the builder
        // rejects is skipped, so it does not block the others.
        beaconFilterBuilder.b();
        for (GeofenceModel geofenceModel : GeofenceManager.getGeofences()) {
            if (geofenceModel.isBeacon() && isValidBeaconId(geofenceModel.getEddystoneBeaconID())) {
                try {
                    beaconFilterBuilder.c(geofenceModel.getEddystoneBeaconID(), null);
                } catch (IllegalArgumentException ill) {
                    ill.printStackTrace();
                }
            }
        }

        return beaconFilterBuilder.a();
    }

    private boolean isValidBeaconId(String beaconID) {

        if (beaconID == null) {
            return false;
        }

        // Only IDs of exactly 20 hex characters are accepted; anything else is left out of the
        // filter.
        return isHexString(beaconID) && beaconID.length() == 20;
    }

    private PendingIntent getBeaconPendingIntent() {
        Intent intent = new Intent(context, BeaconMessageReceiver.class);
        return PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void connectClient() {
        if (!isLocationReady()) {
            return;
        }
        // An already connected client registers again at once. Otherwise, onConnected does the
        // registration after client.d().
        if (client != null && client.j()) {
            registerGeofences();
            subscribeBeacons();
            return;
        }

        if (client == null) {
            // The client is built only once and reused; later calls just connect it again.
            client = new f_2.a_2(context, this, this)
                    .a(a3.g_2.c)
                    .b(d3.a_2.c, new f3.f_2.a_2()
                            .b(2)
                            .a())

                    .c();
        }
        client.d();
    }

    /**
     * Double-checked locking on the volatile instance, so only one manager is created across
     * threads.
     */
    private static GeofenceManager getInstance() {
        if (instance == null) {
            synchronized (GeofenceManager.class) {
                if (instance == null) {
                    instance = new GeofenceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches geofences from the server. On success the list is kept in memory and cached, then
     * the client is connected so they get registered.
     */
    private void fetchGeofenceData() {
        MobileAppPayload payload = PayloadRepository.getSavedPayload();
        String euid = PayloadRepository.getUniqueId();
        if (payload == null || payload.getPartnerClient() == null || euid == null || euid.isEmpty()){
            DebugLogger.logWarning(TAG, "Payload or euid is null, cannot make api call - GeofencesDataRequest");
            return;
        }
        final m_2 queue = h0.j_2.a(context);
        GeofencesRequest locationRequest = new GeofencesRequest(true, euid, payload,
                new n_2.b_2<List<GeofenceModel>>() {
                    @Override
                    public void a(List<GeofenceModel> geofences) {
                        DebugLogger.logDebug(TAG, String.format(Locale.getDefault(), "GeofencesDataRequest onResponse, geofence count: %d", geofences != null ? geofences.size() : 0));
                        // A null response is stored as is, so registerGeofences does nothing until
                        // new data arrives.
                        geofenceModels = geofences;
                        cacheGeofences(geofences);
                        queue.g();
                        connectClient();
                    }
                }, new n_2.a_2() {
            @Override
            public void b(s_2 error) {
                DebugLogger.logErrorWithException(TAG, "Error GeofencesDataRequest. Message: " + error.getMessage(), error.getCause());
                queue.g();
            }
        }
        );

        queue.a(locationRequest);
    }


    private GeofencingRequest buildGeofencingRequest() {
        GeofencingRequest.a_2 builder = new GeofencingRequest.a_2();
        // Initial trigger 1 is the same value as the enter code that
        // GeofenceTransitionsIntentService handles.
        builder.d(1);
        builder.b(geofences);
        return builder.c();
    }

    /**
     * True when neither fine nor coarse location permission has been granted.
     */
    public static boolean hasLocationPermission(Context context) {
        return (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED);
    }

    private void registerGeofences() {
        if (geofenceModels == null)
            return;

        // The list is rebuilt from scratch, because addGeofences registers the whole list again.
        geofences.clear();

        for (GeofenceModel geofenceModel : geofenceModels) {
            // Beacons are tracked through Nearby subscriptions, not as circular geofences.
            if (geofenceModel.isBeacon()) continue;
            geofences.add(new b_2.a_2()
                    .d(String.valueOf(geofenceModel.getiD()))
                    .b(
                            geofenceModel.getGeofencesShapeData().getCenter().getLat(),
                            geofenceModel.getGeofencesShapeData().getCenter().getLng(),
                            geofenceModel.getGeofencesShapeData().getRadius().floatValue()
                    )
                    // never expires
                    .c(-1L)
                    // enter and exit transitions
                    .e(3)
                    .a());
        }
        addGeofences();
    }

    /**
     * Makes a separate queue for each event and stops it in both the success and the error
     * callback.
     */
    public static void reportRegionEvent(Context context, String regionId, GeofenceTransition transition) {
        MobileAppPayload payload = PayloadRepository.getSavedPayload();
        String euid = PayloadRepository.getUniqueId();
        if (payload == null || payload.getPartnerClient() == null || euid == null || euid.isEmpty()) {
            DebugLogger.logWarning(TAG, "Payload or euid is null, cannot make api call - InformRegionEventRequest ");
            return;
        }
        final m_2 queue = h0.j_2.a(context);
        LocationEventRequest locationRequest = new LocationEventRequest(transition, regionId, euid, payload,
                new n_2.b_2<Void>() {
                    @Override
                    public void a(Void ignored) {
                        DebugLogger.logDebug(TAG, "InformRegionEventRequest onResponse");
                        queue.g();
                    }
                }, new n_2.a_2() {
            @Override
            public void b(s_2 error) {
                DebugLogger.logErrorWithException(TAG, "Error InformRegionEventRequest. Message: " + error.getMessage(), error.getCause());
                queue.g();
            }
        }
        );

        queue.a(locationRequest);
    }

    @Override
    public void b(int cause) {
        DebugLogger.logWarning(TAG, "Connection suspended to google play services api");
    }

    @Override
    public void e(Bundle bundle) {
        DebugLogger.logDebug(TAG, "In onConnected...");
        // The order matters: registration and subscription need a connected client.
        startLocationUpdates();
        registerGeofences();
        subscribeBeacons();
    }

    @Override
    public void i(ConnectionResult connectionResult) {
        DebugLogger.logWarning(TAG, "Error connecting to google play services api");
    }

    public static void init(Context context) {
        GeofenceManager locationProvider = getInstance();
        locationProvider.context = context;
    }

    public static void disconnect() {
        GeofenceManager locationProvider = getInstance();
        locationProvider.stop();
    }

    public static void refresh() {
        GeofenceManager locationProvider = getInstance();
        locationProvider.refreshIfEnabled();
    }

    private void stop() {
        // Throws if called before connectClient has created the client.
        this.client.f();
    }

    private PendingIntent getGeofencePendingIntent() {
        // The PendingIntent is cached, so the remove and add calls in addGeofences target the same
        // registration.
        if (pendingIntent != null) {
            return pendingIntent;
        }
        Intent intent = new Intent(context, GeofenceTransitionsIntentService.class);
        pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    public static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case 1000:
                return "GeoFence not available";
            case 1001:
                return "Too many GeoFences";
            case 1002:
                return "Too many pending intents";
            default:
                return "Unknown error.";
        }
    }

    private static List<GeofenceModel> loadCachedGeofences() {
        String cachedJson = PreferenceStore.getString2(GEOFENCE_DATA_CACHE_KEY);
        return GeofenceModel.getFromJsonString(cachedJson);
    }

    /**
     * Falls back to the cached JSON when nothing is held in memory, for example in receivers that
     * run without a fetch. PreferenceStore needs a context set first.
     */
    public static List<GeofenceModel> getGeofences() {
        if (getInstance().geofenceModels == null) {
            getInstance().geofenceModels = loadCachedGeofences();
        }
        return getInstance().geofenceModels;
    }

    public enum GeofenceTransition {
        ENTERED,
        EXITED
    }
}
