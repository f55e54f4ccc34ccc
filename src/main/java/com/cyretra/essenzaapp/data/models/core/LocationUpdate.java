/*
 * Packs an identifier, latitude and longitude into an object that Gson writes with the field names
 * as keys, as in {"brimevioUniqueId":"a1","lat":45.0,"lng":9.0}.
 */
package com.cyretra.essenzaapp.data.models.core;

import android.location.Location;

import com.google.gson.Gson;

@SuppressWarnings("unused")
public class LocationUpdate {
    /**
     * Copies only latitude and longitude from the Location. A null location throws
     * NullPointerException.
     */
    public static LocationUpdate get(String uniqueId, Location location) {
        LocationUpdate locationUpdate = new LocationUpdate();
        locationUpdate.setBrimevioUniqueId(uniqueId);
        locationUpdate.setLat(location.getLatitude());
        locationUpdate.setLng(location.getLongitude());
        return locationUpdate;
    }

    private String brimevioUniqueId;
    /**
     * Primitive doubles, so an update built without the factory writes 0.0 instead of leaving the
     * keys out.
     */
    private double lat;
    private double lng;

    public String getBrimevioUniqueId() {
        return brimevioUniqueId;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public void setBrimevioUniqueId(String brimevioUniqueId) {
        this.brimevioUniqueId = brimevioUniqueId;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String toJsonString() {
        // A plain Gson omits a null brimevioUniqueId from the output.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
