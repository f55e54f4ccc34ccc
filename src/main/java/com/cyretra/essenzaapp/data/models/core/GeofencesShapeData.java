/*
 * Holds a geofence shape's center, radius and type, which Gson fills from the nested shape object.
 */
package com.cyretra.essenzaapp.data.models.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class GeofencesShapeData {

    @SerializedName("center")
    @Expose
    private GeofenceCenter center;
    /**
     * A Float wrapper, so a missing radius stays null and a value such as 150.5 is held at float
     * precision.
     */
    @SerializedName("radius")
    @Expose
    private Float radius;
    /**
     * The raw type string, which nothing here checks.
     */
    @SerializedName("type")
    @Expose
    private String type;

    public GeofenceCenter getCenter() {
        return center;
    }

    public Float getRadius() {
        return radius;
    }

    public String getType() {
        return type;
    }

    public void setCenter(GeofenceCenter center) {
        this.center = center;
    }

    public void setRadius(Float radius) {
        this.radius = radius;
    }

    public void setType(String type) {
        this.type = type;
    }

}
