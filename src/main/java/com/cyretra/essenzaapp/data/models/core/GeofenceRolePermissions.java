/*
 * Holds the grant and deny lists of a geofence's role permissions, parsed from a nested JSON
 * object.
 */
package com.cyretra.essenzaapp.data.models.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class GeofenceRolePermissions {

    @SerializedName("grant")
    @Expose
    private List<String> grant = null;
    /**
     * Elements are untyped, so a string entry arrives as a String and a number as a Double.
     */
    @SerializedName("deny")
    @Expose
    private List<Object> deny = null;

    public List<Object> getDeny() {
        return deny;
    }

    public List<String> getGrant() {
        return grant;
    }

    public void setDeny(List<Object> deny) {
        this.deny = deny;
    }

    public void setGrant(List<String> grant) {
        this.grant = grant;
    }

}
