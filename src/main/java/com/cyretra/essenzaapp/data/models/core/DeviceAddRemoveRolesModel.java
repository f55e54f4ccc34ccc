package com.cyretra.essenzaapp.data.models.core;

import com.google.gson.Gson;

import java.util.List;
import java.util.UUID;

/**
 * Request body asking for roles to be added to or removed from the device identified by
 * BrimevioUniqueId.
 */
public class DeviceAddRemoveRolesModel
{
    //region Properties

    private List<String> AddRoles;
    /**
     * Every field except AddRoles is public, so these can be changed without their setters.
     */
    public UUID BrimevioUniqueId;
    public List<String> RemoveRoles;
    /**
     * An unset value defaults to false, so notification channels are only updated when this is set
     * explicitly.
     */
    public boolean UpdateNotificationChannels;

    //endregion

    //region Public Functions

    public String toJsonString()
    {
        Gson serializer = new Gson();
        return serializer.toJson(this);
    }

    //endregion

    //region Public Getters and Setters

    public List<String> getAddRoles()
    {
        return this.AddRoles;
    }

    public void setAddRoles(List<String> addRoles)
    {
        this.AddRoles = addRoles;
    }

    public UUID getBrimevioUniqueId()
    {
        return this.BrimevioUniqueId;
    }

    public void setBrimevioUniqueId(UUID brimevioUniqueId)
    {
        this.BrimevioUniqueId = brimevioUniqueId;
    }

    public List<String> getRemoveRoles()
    {
        return this.RemoveRoles;
    }

    public void setRemoveRoles(List<String> removeRoles)
    {
        this.RemoveRoles = removeRoles;
    }

    public boolean isUpdateNotificationChannels()
    {
        return this.UpdateNotificationChannels;
    }

    public void setUpdateNotificationChannels(boolean updateNotificationChannels)
    {
        this.UpdateNotificationChannels = updateNotificationChannels;
    }

    //endregion
}
