/*
 * Describes this app install and its device so the data can be posted to an API.
 * getDeviceToPostToApi fills in the platform, model, OS codename and release, default language,
 * the value returned by Installation.id, the package name and the version name. toJsonString turns
 * the object into JSON with Gson, using the field names as keys.
 */
package com.cyretra.essenzaapp.data.models.core;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.UUID;

import util.AppUtils;

public class Device
{
    //region Properties

    private String AppName;
    private String AppVersion;
    private String DeviceUniqueId;
    /**
     * A UUID rather than a String, unlike DeviceUniqueId; getDeviceToPostToApi does not fill it.
     */
    private UUID BrimevioUniqueId;
    private String Locale;
    private String Model;
    private String NotificationDeviceToken;
    private String Platform;
    /**
     * Stays null unless it is set; the getter returns the same list object, not a copy.
     */
    private ArrayList<String> RolesArray;
    private String SystemName;
    private String SystemVersion;
    private int UnreadNotificationCount;

    //endregion

    //region Static Functions

    public static Device getDeviceToPostToApi(Context applicationContext)
    {
        Device device = new Device();
        // The platform is a fixed literal, so every Device built here reports "Android".
        device.setPlatform("Android");
        device.setModel(android.os.Build.MODEL);
        // Build.VERSION.CODENAME is "REL" on release builds, so this often carries no name; the
        // human-readable version goes into SystemVersion.
        device.setSystemName(Build.VERSION.CODENAME);
        device.setSystemVersion(Build.VERSION.RELEASE);
        // Fully qualified because the Locale field hides java.util.Locale here
        device.setLocale(java.util.Locale.getDefault().getLanguage());
        // Takes the application context, which also supplies the package name and version name
        // below.
        device.setDeviceUniqueId(Installation.id(applicationContext));
        device.setAppName(applicationContext.getPackageName());
        // BrimevioUniqueId, NotificationDeviceToken, RolesArray and UnreadNotificationCount are not
        // set here; they stay null or 0 unless set later.
        device.setAppVersion(AppUtils.getVersionName(applicationContext));

        return device;
    }

    //endregion

    //region Public Functions

    public String toJsonString()
    {
        Gson serializer = new Gson();
        // With Gson's default settings, null fields such as NotificationDeviceToken and RolesArray
        // are left out of the output. UnreadNotificationCount is an int, so it always appears, as
        // 0 when it was never set.
        return serializer.toJson(this);
    }

    //endregion

    //region Public Getters and Setters

    public String getAppName()
    {
        return this.AppName;
    }

    public void setAppName(String appName)
    {
        this.AppName = appName;
    }

    public String getAppVersion()
    {
        return this.AppVersion;
    }

    public void setAppVersion(String appVersion)
    {
        this.AppVersion = appVersion;
    }

    public String getDeviceUniqueId()
    {
        return this.DeviceUniqueId;
    }

    public void setDeviceUniqueId(String deviceUniqueId)
    {
        this.DeviceUniqueId = deviceUniqueId;
    }

    public UUID getBrimevioUniqueId()
    {
        return this.BrimevioUniqueId;
    }

    public void setBrimevioUniqueId(UUID brimevioUniqueId)
    {
        this.BrimevioUniqueId = brimevioUniqueId;
    }

    public String getLocale()
    {
        return this.Locale;
    }

    public void setLocale(String locale)
    {
        this.Locale = locale;
    }

    public String getModel()
    {
        return this.Model;
    }

    public void setModel(String model)
    {
        this.Model = model;
    }

    public String getNotificationDeviceToken()
    {
        return this.NotificationDeviceToken;
    }

    public void setNotificationDeviceToken(String notificationDeviceToken)
    {
        this.NotificationDeviceToken = notificationDeviceToken;
    }

    public String getPlatform()
    {
        return this.Platform;
    }

    public void setPlatform(String platform)
    {
        this.Platform = platform;
    }

    public ArrayList<String> getRolesArray()
    {
        return this.RolesArray;
    }

    public void setRolesArray(ArrayList<String> rolesArray)
    {
        this.RolesArray = rolesArray;
    }

    public String getSystemName()
    {
        return this.SystemName;
    }

    public void setSystemName(String systemName)
    {
        this.SystemName = systemName;
    }

    public String getSystemVersion()
    {
        return this.SystemVersion;
    }

    public void setSystemVersion(String systemVersion)
    {
        this.SystemVersion = systemVersion;
    }

    public int getUnreadNotificationCount()
    {
        // A primitive int, so it reads as 0 rather than null when it was never set.
        return this.UnreadNotificationCount;
    }

    public void setUnreadNotificationCount(int unreadNotificationCount)
    {
        this.UnreadNotificationCount = unreadNotificationCount;
    }

    //endregion
}
