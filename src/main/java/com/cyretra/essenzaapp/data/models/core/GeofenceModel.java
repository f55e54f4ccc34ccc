/*
 * Maps geofence records between JSON arrays and Java objects through Gson, in both directions.
 * Parsing and writing both go through the static helpers, which build a new Gson with a DateTime
 * adapter on each call. The instance fields are plain storage, reached only through the getters
 * and setters. Nested JSON objects become GeofenceRolePermissions and GeofencesShapeData. Fields
 * typed Object take whatever generic value Gson produces for the JSON found there.
 */
package com.cyretra.essenzaapp.data.models.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import app.util2.DateTimeTypeAdapter;

@SuppressWarnings("unused")
public class GeofenceModel {
    public static List<GeofenceModel> getFromJsonString(String jsonString) {

        // The anonymous TypeToken subclass keeps the element type at run time. With a raw
        // List.class, Gson would fill the list with generic maps instead of GeofenceModel objects.
        Type listType = new TypeToken<ArrayList<GeofenceModel>>() {}.getType();
        return getGsonWithDateSerializer().fromJson(jsonString, listType);
    }

    /**
     * A new Gson instance is built on every call, so the DateTime adapter registration never leaks into
     * other Gson users. Parsing and writing share this setup, so DateTime values are read and written
     * the same way.
     */
    private static Gson getGsonWithDateSerializer() {
        // The builder never calls excludeFieldsWithoutExposeAnnotation(), so the @Expose marks on
        // the fields have no effect here. Every non-transient field is read and written.
        GsonBuilder builder = new GsonBuilder();
        // This only affects fields declared as DateTime. No field in this class has that type, so the
        // adapter applies only if a nested type uses it.
        builder.registerTypeAdapter(DateTime.class, new DateTimeTypeAdapter());
        return builder.create();
    }

    public static String toJsonString(List<GeofenceModel> models) {
        // Passing the type tells Gson the elements are GeofenceModel, so it need not infer this
        // from the erased List argument.
        Type listType = new TypeToken<ArrayList<GeofenceModel>>(){}.getType();
        return getGsonWithDateSerializer().toJson(models, listType);
    }

    /**
     * Typed Object, so Gson stores whatever the JSON holds. A string becomes a String, a number
     * becomes a Double, a nested object becomes a map and an array becomes a list. Callers must
     * check the type before casting.
     */
    @SerializedName("BeaconName")
    @Expose
    private Object beaconName;
    /**
     * A wrapper type rather than int, so an absent or null key stays null instead of becoming 0.
     */
    @SerializedName("CreatedByUserId")
    @Expose
    private Integer createdByUserId;
    /**
     * The date is kept as the raw string exactly as received. It is not passed through the DateTime
     * adapter.
     */
    @SerializedName("DateAdded")
    @Expose
    private String dateAdded;
    /**
     * Also untyped, so a JSON value of 15 comes back as the Double 15.0, not an Integer. A caller
     * must not cast it to Integer.
     */
    @SerializedName("DwellTimeInMinutes")
    @Expose
    private Object dwellTimeInMinutes;
    @SerializedName("EddystoneBeaconID")
    @Expose
    private String eddystoneBeaconID;
    /**
     * Start and end dates are untyped, so a date string arrives as a String and is not parsed as a
     * date here.
     */
    @SerializedName("EndDate")
    @Expose
    private Object endDate;
    /**
     * Filled from a nested JSON object, and stays null when the key is missing.
     */
    @SerializedName("GeofenceRolePermissions")
    @Expose
    private GeofenceRolePermissions geofenceRolePermissions;
    /**
     * Holds the parsed shape object. It comes from a different key than the ShapeData string
     * below, and nothing in this class keeps the two in agreement.
     */
    @SerializedName("GeofencesShapeData")
    @Expose
    private GeofencesShapeData geofencesShapeData;
    /**
     * Integer, so a fractional JSON number such as 1.5 makes parsing throw JsonSyntaxException
     * instead of rounding.
     */
    @SerializedName("IBeaconMajor")
    @Expose
    private Integer iBeaconMajor;
    @SerializedName("IBeaconMinor")
    @Expose
    private Integer iBeaconMinor;
    @SerializedName("IBeaconUUID")
    @Expose
    private String iBeaconUUID;
    /**
     * The JSON key is "ID". The field and its accessors keep the name iD.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    /**
     * The flags are Boolean wrappers, so a missing key leaves null. Unboxing that null in a
     * condition throws NullPointerException, so callers must handle null separately from false.
     */
    @SerializedName("IsBeacon")
    @Expose
    private Boolean isBeacon;
    @SerializedName("IsDeleted")
    @Expose
    private Boolean isDeleted;
    @SerializedName("IsDwellingEnabled")
    @Expose
    private Boolean isDwellingEnabled;
    @SerializedName("IsEnabled")
    @Expose
    private Boolean isEnabled;
    @SerializedName("IsEnterAddRolesEnabled")
    @Expose
    private Boolean isEnterAddRolesEnabled;
    @SerializedName("IsEnterNotificationEnabled")
    @Expose
    private Boolean isEnterNotificationEnabled;
    @SerializedName("IsEnterRemoveRolesEnabled")
    @Expose
    private Boolean isEnterRemoveRolesEnabled;
    @SerializedName("IsExitAddRolesEnabled")
    @Expose
    private Boolean isExitAddRolesEnabled;
    @SerializedName("IsExitNotificationEnabled")
    @Expose
    private Boolean isExitNotificationEnabled;
    @SerializedName("IsExitRemoveRolesEnabled")
    @Expose
    private Boolean isExitRemoveRolesEnabled;
    @SerializedName("IsRepeatable")
    @Expose
    private Boolean isRepeatable;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("OnEnterMessage")
    @Expose
    private String onEnterMessage;
    @SerializedName("OnEnterPartnerClientModuleIdToOpen")
    @Expose
    private Object onEnterPartnerClientModuleIdToOpen;
    /**
     * Kept as the raw string from the JSON. This class does not split it into separate roles.
     */
    @SerializedName("OnEnterRolesToAdd")
    @Expose
    private String onEnterRolesToAdd;
    @SerializedName("OnEnterRolesToRemove")
    @Expose
    private String onEnterRolesToRemove;
    @SerializedName("OnEnterTriggerData")
    @Expose
    private Object onEnterTriggerData;
    /**
     * Typed Object, unlike onEnterMessage, which is a String. A JSON object here is accepted,
     * while an object under OnEnterMessage makes parsing fail.
     */
    @SerializedName("OnExitMessage")
    @Expose
    private Object onExitMessage;
    @SerializedName("OnExitPartnerClientModuleIdToOpen")
    @Expose
    private Object onExitPartnerClientModuleIdToOpen;
    @SerializedName("OnExitRolesToAdd")
    @Expose
    private String onExitRolesToAdd;
    @SerializedName("OnExitRolesToRemove")
    @Expose
    private String onExitRolesToRemove;
    @SerializedName("PartnerClientId")
    @Expose
    private Integer partnerClientId;
    @SerializedName("RepeatTimeoutInMinutes")
    @Expose
    private Integer repeatTimeoutInMinutes;
    @SerializedName("Roles")
    @Expose
    private String roles;
    @SerializedName("ShapeData")
    @Expose
    private String shapeData;
    @SerializedName("ShapeType")
    @Expose
    private String shapeType;
    @SerializedName("StartDate")
    @Expose
    private Object startDate;

    public Object getBeaconName() {
        return beaconName;
    }

    public Integer getCreatedByUserId() {
        return createdByUserId;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    /**
     * Drops the "is" prefix of the field. Like the other flag getters, it returns the wrapper
     * directly, so null reaches the caller.
     */
    public Boolean getDeleted() {
        return isDeleted;
    }

    public Object getDwellTimeInMinutes() {
        return dwellTimeInMinutes;
    }

    public Boolean getDwellingEnabled() {
        return isDwellingEnabled;
    }

    public String getEddystoneBeaconID() {
        return eddystoneBeaconID;
    }

    public Boolean getEnabled() {
        return isEnabled;
    }

    public Object getEndDate() {
        return endDate;
    }

    public Boolean getEnterAddRolesEnabled() {
        return isEnterAddRolesEnabled;
    }

    public Boolean getEnterNotificationEnabled() {
        return isEnterNotificationEnabled;
    }

    public Boolean getEnterRemoveRolesEnabled() {
        return isEnterRemoveRolesEnabled;
    }

    public Boolean getExitAddRolesEnabled() {
        return isExitAddRolesEnabled;
    }

    public Boolean getExitNotificationEnabled() {
        return isExitNotificationEnabled;
    }

    public Boolean getExitRemoveRolesEnabled() {
        return isExitRemoveRolesEnabled;
    }

    /**
     * Returns the nested object itself, so changes made through it show up in this model and in a
     * later toJsonString.
     */
    public GeofenceRolePermissions getGeofenceRolePermissions() {
        return geofenceRolePermissions;
    }

    public GeofencesShapeData getGeofencesShapeData() {
        return geofencesShapeData;
    }

    public String getName() {
        return name;
    }

    public String getOnEnterMessage() {
        return onEnterMessage;
    }

    public Object getOnEnterPartnerClientModuleIdToOpen() {
        return onEnterPartnerClientModuleIdToOpen;
    }

    public String getOnEnterRolesToAdd() {
        return onEnterRolesToAdd;
    }

    public String getOnEnterRolesToRemove() {
        return onEnterRolesToRemove;
    }

    public Object getOnEnterTriggerData() {
        return onEnterTriggerData;
    }

    public Object getOnExitMessage() {
        return onExitMessage;
    }

    public Object getOnExitPartnerClientModuleIdToOpen() {
        return onExitPartnerClientModuleIdToOpen;
    }

    public String getOnExitRolesToAdd() {
        return onExitRolesToAdd;
    }

    public String getOnExitRolesToRemove() {
        return onExitRolesToRemove;
    }

    public Integer getPartnerClientId() {
        return partnerClientId;
    }

    public Integer getRepeatTimeoutInMinutes() {
        return repeatTimeoutInMinutes;
    }

    public Boolean getRepeatable() {
        return isRepeatable;
    }

    public String getRoles() {
        return roles;
    }

    public String getShapeData() {
        return shapeData;
    }

    public String getShapeType() {
        return shapeType;
    }

    public Object getStartDate() {
        return startDate;
    }

    public Integer getiBeaconMajor() {
        return iBeaconMajor;
    }

    public Integer getiBeaconMinor() {
        return iBeaconMinor;
    }

    public String getiBeaconUUID() {
        return iBeaconUUID;
    }

    public Integer getiD() {
        return iD;
    }

    /**
     * The only flag getter with an "is" prefix. It still returns the wrapper, so the result can be
     * null.
     */
    public Boolean isBeacon() {
        return isBeacon;
    }

    /**
     * Setters store values without checks. Any value set is written by toJsonString under the same
     * key used for parsing.
     */
    public void setBeaconName(Object beaconName) {
        this.beaconName = beaconName;
    }

    public void setCreatedByUserId(Integer createdByUserId) {
        this.createdByUserId = createdByUserId;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDeleted(Boolean deleted) {
        isDeleted = deleted;
    }

    public void setDwellTimeInMinutes(Object dwellTimeInMinutes) {
        this.dwellTimeInMinutes = dwellTimeInMinutes;
    }

    public void setDwellingEnabled(Boolean dwellingEnabled) {
        isDwellingEnabled = dwellingEnabled;
    }

    public void setEddystoneBeaconID(String eddystoneBeaconID) {
        this.eddystoneBeaconID = eddystoneBeaconID;
    }

    public void setEnabled(Boolean enabled) {
        isEnabled = enabled;
    }

    /**
     * Accepts any object. Gson writes it according to its run-time type, so a String becomes a
     * JSON string and a map becomes a JSON object.
     */
    public void setEndDate(Object endDate) {
        this.endDate = endDate;
    }

    public void setEnterAddRolesEnabled(Boolean enterAddRolesEnabled) {
        isEnterAddRolesEnabled = enterAddRolesEnabled;
    }

    public void setEnterNotificationEnabled(Boolean enterNotificationEnabled) {
        isEnterNotificationEnabled = enterNotificationEnabled;
    }

    public void setEnterRemoveRolesEnabled(Boolean enterRemoveRolesEnabled) {
        isEnterRemoveRolesEnabled = enterRemoveRolesEnabled;
    }

    public void setExitAddRolesEnabled(Boolean exitAddRolesEnabled) {
        isExitAddRolesEnabled = exitAddRolesEnabled;
    }

    public void setExitNotificationEnabled(Boolean exitNotificationEnabled) {
        isExitNotificationEnabled = exitNotificationEnabled;
    }

    public void setExitRemoveRolesEnabled(Boolean exitRemoveRolesEnabled) {
        isExitRemoveRolesEnabled = exitRemoveRolesEnabled;
    }

    public void setGeofenceRolePermissions(GeofenceRolePermissions geofenceRolePermissions) {
        this.geofenceRolePermissions = geofenceRolePermissions;
    }

    public void setGeofencesShapeData(GeofencesShapeData geofencesShapeData) {
        this.geofencesShapeData = geofencesShapeData;
    }

    /**
     * Pairs with isBeacon(). This setter keeps the Is prefix, while the other flag setters drop
     * it.
     */
    public void setIsBeacon(Boolean beacon) {
        isBeacon = beacon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnEnterMessage(String onEnterMessage) {
        this.onEnterMessage = onEnterMessage;
    }

    public void setOnEnterPartnerClientModuleIdToOpen(Object onEnterPartnerClientModuleIdToOpen) {
        this.onEnterPartnerClientModuleIdToOpen = onEnterPartnerClientModuleIdToOpen;
    }

    public void setOnEnterRolesToAdd(String onEnterRolesToAdd) {
        this.onEnterRolesToAdd = onEnterRolesToAdd;
    }

    public void setOnEnterRolesToRemove(String onEnterRolesToRemove) {
        this.onEnterRolesToRemove = onEnterRolesToRemove;
    }

    public void setOnEnterTriggerData(Object onEnterTriggerData) {
        this.onEnterTriggerData = onEnterTriggerData;
    }

    public void setOnExitMessage(Object onExitMessage) {
        this.onExitMessage = onExitMessage;
    }

    public void setOnExitPartnerClientModuleIdToOpen(Object onExitPartnerClientModuleIdToOpen) {
        this.onExitPartnerClientModuleIdToOpen = onExitPartnerClientModuleIdToOpen;
    }

    public void setOnExitRolesToAdd(String onExitRolesToAdd) {
        this.onExitRolesToAdd = onExitRolesToAdd;
    }

    public void setOnExitRolesToRemove(String onExitRolesToRemove) {
        this.onExitRolesToRemove = onExitRolesToRemove;
    }

    public void setPartnerClientId(Integer partnerClientId) {
        this.partnerClientId = partnerClientId;
    }

    public void setRepeatTimeoutInMinutes(Integer repeatTimeoutInMinutes) {
        this.repeatTimeoutInMinutes = repeatTimeoutInMinutes;
    }

    public void setRepeatable(Boolean repeatable) {
        isRepeatable = repeatable;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public void setShapeData(String shapeData) {
        this.shapeData = shapeData;
    }

    public void setShapeType(String shapeType) {
        this.shapeType = shapeType;
    }

    public void setStartDate(Object startDate) {
        this.startDate = startDate;
    }

    public void setiBeaconMajor(Integer iBeaconMajor) {
        this.iBeaconMajor = iBeaconMajor;
    }

    public void setiBeaconMinor(Integer iBeaconMinor) {
        this.iBeaconMinor = iBeaconMinor;
    }

    public void setiBeaconUUID(String iBeaconUUID) {
        this.iBeaconUUID = iBeaconUUID;
    }

    /**
     * Setting null removes the ID key from the output of toJsonString.
     */
    public void setiD(Integer iD) {
        this.iD = iD;
    }
}
