/*
 * Keeps the device's location-driven registrations with Google Play services in step with the
 * server's geofence list. init(context) sets up a process-wide instance. refresh() checks the
 * payload settings, the user preference and location permission, then fetches geofences with
 * Volley, keeps them in memory and as JSON in PreferenceStore, and connects the GoogleApiClient.
 * Once connected, it requests periodic location updates for LocationUpdateHandler, registers
 * circular geofences for GeofenceTransitionsIntentService, and subscribes to Eddystone beacons for
 * BeaconMessageReceiver. A refresh while the client is already connected redoes the geofences and
 * beacons but does not request location updates again. init must run before refresh, because every
 * step uses the stored context.
 */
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.messages.MessageFilter;
import com.google.android.gms.nearby.messages.MessagesOptions;
import com.google.android.gms.nearby.messages.Strategy;
import com.google.android.gms.nearby.messages.SubscribeOptions;

import edu.cmich.membership.R;

import app.brimevio.request.GeofencesRequest;
import app.brimevio.request.LocationEventRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util2.DebugLogger;
import app.util2.PreferenceStore;

public class GeofenceManager implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {


    private static final String TAG = "AppLocationProvider";
    private static final String GEOFENCE_DATA_CACHE_KEY = "GEOFENCE_DATA_CACHE_KEY";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile GeofenceManager instance = null;

    /**
     * Created once in connectClient and reused afterwards. stop disconnects it but keeps the
     * object, so a later refresh reconnects the same client.
     */
    private GoogleApiClient client;
    private Context context;
    /**
     * Play services geofences built from geofenceModels by registerGeofences. The list is cleared
     * and rebuilt on each registration.
     */
    private List<Geofence> geofences = new ArrayList<>();
    /**
     * Cached by getGeofencePendingIntent so that removal and addition target the same intent.
     */
    private PendingIntent pendingIntent;
    /**
     * The last fetched server list. It stays null until a fetch succeeds or getGeofences loads the
     * cached copy.
     */
    private List<GeofenceModel> geofenceModels = null;

    /**
     * The defaults of 500 meters, 5 minutes and 15 minutes are replaced only by positive values
     * from the app settings. A zero or negative setting keeps the default.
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

        // Minutes become milliseconds in int arithmetic. The default 15 gives a normal interval of
        // 900000 ms and 5 gives a fastest interval of 300000 ms. Updates are also held back until
        // the device has moved at least the given number of meters.
        LocationRequest request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setInterval(maximumMinutes * 60 * 1000)
                .setFastestInterval(minimumMinutes * 60 * 1000)
                .setSmallestDisplacement(meters);

        Intent intent = new Intent(context, LocationUpdateHandler.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a later call
        // replaces the earlier registration rather than adding a second one. Play services fills in
        // the location, so Android 12 and later need it mutable.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        LocationServices.FusedLocationApi.requestLocationUpdates(client, request, pendingIntent);
    }

    /**
     * If the checks fail, nothing is fetched or registered, and any existing registration is left
     * as it is.
     */
    private void refreshIfEnabled() {
        if (!isLocationReady()) {
            return;
        }
        //NOTE: we also connect to location services api with this method
        fetchGeofenceData();
    }

    /**
     * Needs at least one character, so an empty string fails the plus quantifier.
     */
    private boolean isHexString(String s) {
        return s.matches("[0-9A-Fa-f]+");
    }

    private boolean isLocationReady() {
        // Setup needs both a ready payload and the allowOfflineGPS setting. The second call
        // assumes getAppSettings is non-null once the payload is ready.
        if (!PayloadRepository.isPayloadReady() || !PayloadRepository.getPayload().getAppSettings().isAllowOfflineGPS()) {
            DebugLogger.logDebug(TAG,  "Payload isn't ready, or GPS isn't allowed - not going to set up the location api client.");
            return false;
        }

        // The user preference defaults to false, so a missing value blocks setup.
        if (!PreferenceStore.getBoolean(context.getString(R.string.pref_sendLocationToApi), false)) {
            DebugLogger.logDebug(TAG,  "pref_sendLocationToApi is false or not set - not going to set up the location api client.");
            return false;
        }
        // stop here when no location permission has been granted
        if (lacksLocationPermission(context)) {
            DebugLogger.logDebug(TAG,  "API 23 permissions not granted for location - not going to set up the location api client.");
            return false;
        }

        return true;
    }


    /**
     * Removes every geofence registered under the shared PendingIntent before adding the new set.
     * This way entries dropped by the server stop firing and ids are not registered twice.
     */
    private void addGeofences() {
        LocationServices.GeofencingApi.removeGeofences(
                client,
                getGeofencePendingIntent()
        ).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                // An empty list stops after the removal, which leaves no geofences registered at
                // all.
                if (geofences.isEmpty())
                    return;
                try {
                    // Adding needs location permission at call time. A SecurityException is only
                    // printed, and the removal stays in effect.
                    LocationServices.GeofencingApi.addGeofences(client, buildGeofencingRequest(), getGeofencePendingIntent()).setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            DebugLogger.logInfo(TAG, "onResult: " + status);
                        }
                    });
                } catch (SecurityException securityException) {
                    securityException.printStackTrace();
                }
            }
        });
    }

    /**
     * Stored as JSON under a fixed key. loadCachedGeofences reads it back when memory holds
     * nothing.
     */
    private void cacheGeofences(List<GeofenceModel> newGeofences) {
        PreferenceStore.putString(GEOFENCE_DATA_CACHE_KEY, GeofenceModel.toJsonString(newGeofences));
    }

    /**
     * Scans with Bluetooth Low Energy only, using a filter built from the current geofence list.
     */
    private void subscribeBeacons() {
        DebugLogger.logInfo(TAG, "Beacons : Subscribing for background updates.");
        final SubscribeOptions subscribeOptions;

        subscribeOptions = new SubscribeOptions.Builder()
                .setStrategy(Strategy.BLE_ONLY)
                .setFilter(buildBeaconFilter())
                .build();
        // Unsubscribing the same PendingIntent first replaces the earlier filter. The new
        // subscription is made only if the unsubscribe reports success; otherwise no new
        // subscription is made.
        Nearby.Messages.unsubscribe(client, getBeaconPendingIntent()).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                DebugLogger.logDebug(TAG, "Beacons : un-subscribe - " + status.getStatusMessage());
                if (status.isSuccess()) {
                    Nearby.Messages.subscribe(client, getBeaconPendingIntent(), subscribeOptions)
                            .setResultCallback(new ResultCallback<Status>() {
                                @Override
                                public void onResult(Status status) {
                                    DebugLogger.logDebug(TAG, "Beacons : subscribe - " + status.getStatusMessage());
                                }
                            });
                }
            }
        });
    }

    /**
     * includeAllMyTypes covers the app's own message types. Each valid beacon geofence adds its
     * namespace with a null instance, which matches every instance in that namespace. A namespace
     * the builder rejects is printed and skipped.
     */
    private MessageFilter buildBeaconFilter() {
        MessageFilter.Builder beaconFilterBuilder = new MessageFilter.Builder();
        beaconFilterBuilder.includeAllMyTypes();
        for (GeofenceModel geofenceModel : GeofenceManager.getGeofences()) {
            if (geofenceModel.isBeacon() && isValidBeaconId(geofenceModel.getEddystoneBeaconID())) {
                try {
                    beaconFilterBuilder.includeEddystoneUids(geofenceModel.getEddystoneBeaconID(), null);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        return beaconFilterBuilder.build();
    }

    private boolean isValidBeaconId(String beaconID) {

        if (beaconID == null) {
            return false;
        }

        // An Eddystone UID namespace is 10 bytes, so the id must be exactly 20 hex characters. A
        // 20-character hex id passes, while a 22-character id or one with any non-hex character
        // fails.
        return isHexString(beaconID) && beaconID.length() == 20;
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT gives an equal intent on each call. That equality
     * lets the unsubscribe in subscribeBeacons match the earlier subscribe.
     */
    private PendingIntent getBeaconPendingIntent() {
        Intent intent = new Intent(context, BeaconMessageReceiver.class);
        return PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    private void connectClient() {
        if (!isLocationReady()) {
            return;
        }
        // An already connected client registers again at once. Otherwise, onConnected does the
        // registration after client.connect().
        if (client != null && client.isConnected()) {
            registerGeofences();
            subscribeBeacons();
            return;
        }

        // The client carries both the location and the Nearby messages APIs and uses this instance
        // for its callbacks, so onConnected starts all three registrations.
        if (client == null) {
            client = new GoogleApiClient.Builder(context, this, this)
                    .addApi(LocationServices.API)
                    .addApi(Nearby.MESSAGES_API, new MessagesOptions.Builder()
                            .setPermissions(2)
                            .build())

                    .build();
        }
        client.connect();
    }

    /**
     * Creates the instance lazily under a class lock. The second null check stops two threads that
     * both passed the first check from each creating one.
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
     * Uses the saved payload and the unique id. Without either, it logs and returns without making
     * a request.
     */
    private void fetchGeofenceData() {
        MobileAppPayload payload = PayloadRepository.getSavedPayload();
        String euid = PayloadRepository.getBrimevioUniqueId();
        if (payload == null || payload.getPartnerClient() == null || euid == null || euid.isEmpty()){
            DebugLogger.logWarning(TAG, "Payload or euid is null, cannot make api call - GeofencesDataRequest");
            return;
        }
        // A fresh queue is created per call and stopped in both listeners once the single request
        // finishes.
        final RequestQueue queue = Volley.newRequestQueue(context);
        GeofencesRequest geofencesRequest = new GeofencesRequest(true, euid, payload,
                new Response.Listener<List<GeofenceModel>>() {
                    @Override
                    public void onResponse(List<GeofenceModel> geofences) {
                        DebugLogger.logDebug(TAG, String.format(Locale.getDefault(), "GeofencesDataRequest onResponse, geofence count: %d", geofences != null ? geofences.size() : 0));
                        // The new list replaces the in-memory one before connectClient runs.
                        // connectClient checks isLocationReady again and then registers from this
                        // list.
                        geofenceModels = geofences;
                        cacheGeofences(geofences);
                        queue.stop();
                        connectClient();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DebugLogger.logErrorWithException(TAG, "Error GeofencesDataRequest. Message: " + error.getMessage(), error.getCause());
                queue.stop();
            }
        }
        );

        queue.add(geofencesRequest);
    }


    /**
     * INITIAL_TRIGGER_ENTER fires an enter event right away for any geofence the device is already
     * inside when it is added.
     */
    private GeofencingRequest buildGeofencingRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        builder.addGeofences(geofences);
        return builder.build();
    }

    /**
     * True when neither fine nor coarse location permission has been granted.
     */
    public static boolean lacksLocationPermission(Context context) {
        return (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Nothing happens before a list exists. Beacon entries are left to the Nearby filter. Every
     * other entry becomes a circle whose request id is the model id as a string, and
     * GeofenceTransitionsIntentService later reports that id back.
     */
    private void registerGeofences() {
        if (geofenceModels == null)
            return;

        geofences.clear();

        for (GeofenceModel geofenceModel : geofenceModels) {
            if (geofenceModel.isBeacon()) continue;
            geofences.add(new Geofence.Builder()
                    .setRequestId(String.valueOf(geofenceModel.getiD()))
                    .setCircularRegion(
                            geofenceModel.getGeofencesShapeData().getCenter().getLat(),
                            geofenceModel.getGeofencesShapeData().getCenter().getLng(),
                            geofenceModel.getGeofencesShapeData().getRadius().floatValue()
                    )
                    // never expires
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    // enter and exit transitions
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                    .build());
        }
        addGeofences();
    }

    /**
     * The call returns once the request is queued, and success or failure is only logged. Both the
     * beacon receiver and the geofence service call it with a string id and a transition.
     */
    public static void reportRegionEvent(Context context, String regionId, GeofenceTransition transition) {
        MobileAppPayload payload = PayloadRepository.getSavedPayload();
        String euid = PayloadRepository.getBrimevioUniqueId();
        if (payload == null || payload.getPartnerClient() == null || euid == null || euid.isEmpty()) {
            DebugLogger.logWarning(TAG, "Payload or euid is null, cannot make api call - InformRegionEventRequest ");
            return;
        }
        final RequestQueue queue = Volley.newRequestQueue(context);
        LocationEventRequest locationRequest = new LocationEventRequest(transition, regionId, euid, payload,
                new Response.Listener<Void>() {
                    @Override
                    public void onResponse(Void ignored) {
                        DebugLogger.logDebug(TAG, "InformRegionEventRequest onResponse");
                        queue.stop();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DebugLogger.logErrorWithException(TAG, "Error InformRegionEventRequest. Message: " + error.getMessage(), error.getCause());
                queue.stop();
            }
        }
        );

        queue.add(locationRequest);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        DebugLogger.logWarning(TAG, "Connection suspended to google play services api");
    }

    @Override
    public void onConnected(Bundle bundle) {
        DebugLogger.logDebug(TAG, "In onConnected...");
        startLocationUpdates();
        registerGeofences();
        subscribeBeacons();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        DebugLogger.logWarning(TAG, "Error connecting to google play services api");
    }

    /**
     * Must be called before refresh, because the context is used for preferences, intents,
     * permission checks and Volley queues.
     */
    public static void init(Context context) {
        getInstance().context = context;
    }

    public static void disconnect() {
        getInstance().stop();
    }

    public static void refresh() {
        getInstance().refreshIfEnabled();
    }

    private void stop() {
        this.client.disconnect();
    }

    /**
     * Built once and then reused, so removeGeofences and addGeofences both name the same intent.
     */
    private PendingIntent getGeofencePendingIntent() {
        if (pendingIntent != null) {
            return pendingIntent;
        }
        Intent intent = new Intent(context, GeofenceTransitionsIntentService.class);
        pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        return pendingIntent;
    }

    /**
     * Turns a geofence error code into log text for GeofenceTransitionsIntentService. Any code
     * other than the three listed gives "Unknown error.".
     */
    public static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return "GeoFence not available";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return "Too many GeoFences";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return "Too many pending intents";
            default:
                return "Unknown error.";
        }
    }

    /**
     * Needs PreferenceStore to have a context. It reads whatever cacheGeofences stored last.
     */
    private static List<GeofenceModel> loadCachedGeofences() {
        String cachedJson = PreferenceStore.getString(GEOFENCE_DATA_CACHE_KEY);
        return GeofenceModel.getFromJsonString(cachedJson);
    }

    /**
     * Loads from the cache only while memory holds nothing. After that, the same list object is
     * returned until a fetch replaces it.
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
