/*
 * Wraps an install UUID, and optionally an Apid string, into an object that Gson writes with the
 * keys "Apid" and "BrimevioUniqueId".
 */
package com.cyretra.essenzaapp.data.models.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.UUID;

@SuppressWarnings("unused")
public class NotificationIdentifierPayload {
    /**
     * Leaves Apid null. Null fields are omitted, so until setApid is called the JSON carries only
     * BrimevioUniqueId.
     */
    public static NotificationIdentifierPayload get(UUID uniqueId) {
        NotificationIdentifierPayload notificationIdentifierPayload = new NotificationIdentifierPayload();
        notificationIdentifierPayload.setBrimevioUniqueId(uniqueId);
        return notificationIdentifierPayload;
    }

    private String Apid;
    private UUID BrimevioUniqueId;

    public String getApid() {
        return Apid;
    }

    public UUID getBrimevioUniqueId() {
        return BrimevioUniqueId;
    }

    public void setApid(String apid) {
        Apid = apid;
    }

    public void setBrimevioUniqueId(UUID brimevioUniqueId) {
        BrimevioUniqueId = brimevioUniqueId;
    }

    public String toJsonString() {
        Gson gson = new GsonBuilder().create();
        // Gson writes the UUID in its standard 36-character string form.
        return gson.toJson(this);
    }

}
