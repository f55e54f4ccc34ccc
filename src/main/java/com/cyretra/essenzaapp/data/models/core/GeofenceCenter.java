package com.cyretra.essenzaapp.data.models.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The centre of a circular geofence, as in GeofencesShapeData's "center".
 */
public class GeofenceCenter {

    @SerializedName("lat")
    @Expose
    private double lat;
    @SerializedName("lng")
    @Expose
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
