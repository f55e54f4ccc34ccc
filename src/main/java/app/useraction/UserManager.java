package app.useraction;

import com.cyretra.essenzaapp.BrimevioApplication;
import com.cyretra.essenzaapp.data.models.core.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.data.PayloadRepository;

/**
 * What the user actions read and change: the application's current user. Role changes also go
 * to the server's device through PayloadRepository, unless the caller skips that.
 */
public class UserManager {
    private final BrimevioApplication application;

    public UserManager(BrimevioApplication application) {
        this.application = application;
    }

    public User getUser() {
        // Every setter changes this object directly, so the application sees the changes at once.
        return application.getCurrentUser();
    }

    public void setId(String id) {
        getUser().setId(id);
    }

    public void setName(String name) {
        getUser().setName(name);
    }

    public void setData(String key, String value) {
        getUser().setData(key, value);
    }

    public void addRole(String role) {
        // Single-role changes always update the server and pass no callback.
        updateRoles(Collections.singletonList(role), null, false, null);
    }

    public void removeRole(String role) {
        updateRoles(null, Collections.singletonList(role), false, null);
    }

    /**
     * The callback runs at once when the server update is skipped, else once the server has
     * answered with the updated device.
     */
    public void updateRoles(List<String> rolesToAdd, List<String> rolesToRemove, boolean skipServerUpdate, Runnable callback) {
        // The local user changes first, whether or not the server update follows.
        getUser().addRemoveUserRoles(rolesToAdd, rolesToRemove);
        if (skipServerUpdate) {
            // The callback must be non-null here, because it runs directly.
            callback.run();
            return;
        }
        PayloadRepository.updateDeviceRoles(rolesToAdd, rolesToRemove, callback);
    }

    public void clearRoles(Runnable callback) {
        // Roles are cleared locally, and no removal list is sent. The device is refreshed through
        // PayloadRepository instead.
        getUser().setRoleList(new ArrayList<String>());
        PayloadRepository.refreshDeviceThen(callback);
    }
}
