/*
 * Holds the app's main payload and reports whether it is more than a day old. It is parsed from
 * and written to JSON through a Gson that handles Joda DateTime. JSON keys match the field names
 * exactly, such as "AppSettings", "dateRefreshed" and "FileServerUrl".
 */
package com.cyretra.essenzaapp.data.models.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.joda.time.DateTime;

import app.util2.DateTimeTypeAdapter;

@SuppressWarnings("unused")
public class MobileAppPayload {

    /**
     * A payload with no refresh date counts as stale. Otherwise it is stale one day after it was
     * refreshed.
     */
    public boolean isStale() {
        // For example, a payload refreshed at 10:00 on one day turns stale just after 10:00 the
        // next day. A payload parsed from JSON without dateRefreshed is stale at once.
        return getDateRefreshed() == null || getDateRefreshed().plusDays(1).isBeforeNow();
    }

    private AppSettings AppSettings;
    private DateTime dateRefreshed;
    private Device Device;
    private String FileServerUrl;
    private PartnerClient PartnerClient;
    private User User;

    /**
     * The adapter must be registered for both parsing and writing, or the DateTime field will not
     * round-trip.
     */
    private static Gson getGsonWithDateSerializer() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(DateTime.class, new DateTimeTypeAdapter());
        return builder.create();
    }

    public static MobileAppPayload GetFromJsonString(String jsonString) {
        return getGsonWithDateSerializer().fromJson(jsonString, MobileAppPayload.class);
    }

    public AppSettings getAppSettings() {
        return AppSettings;
    }
    /**
     * Appends one slash to the stored URL, so "files" becomes "files/".
     */
    public String getAssetFileServerUrl() {
        return getFileServerUrl() + "/";
    }
    public DateTime getDateRefreshed() { return dateRefreshed; }
    public Device getDevice() {
        return Device;
    }
    public String getFileServerUrl() {
        return FileServerUrl;
    }
    public PartnerClient getPartnerClient() {
        return PartnerClient;
    }
    public User getUser() {
        return User;
    }

    public void setAppSettings(AppSettings appSettings) {
        AppSettings = appSettings;
    }
    public void setDateRefreshed(DateTime dateRefreshed) {
        this.dateRefreshed = dateRefreshed;
    }
    public void setDevice(Device device) {
        Device = device;
    }
    public void setFileServerUrl(String fileServerUrl) {
        FileServerUrl = fileServerUrl;
    }
    public void setPartnerClient(PartnerClient partnerClient) {
        PartnerClient = partnerClient;
    }
    public void setUser(User user) {
        User = user;
    }

    /**
     * A null dateRefreshed is left out of the output. A payload written and read back before
     * setDateRefreshed is called still reports stale.
     */
    public String toJsonString() {
        return getGsonWithDateSerializer().toJson(this);
    }
}
