/*
 * Action that adds and removes user roles in one call, using its JSON arguments. Index 0 holds the
 * roles to add, index 1 the roles to remove, and the optional index 2 a flag to skip updating
 * server roles. Both lists are turned into strings, and the removal list is cleared of the
 * Everyone role and of empty names. The user manager then applies the change. On completion the
 * callback updates state itself if the server update was skipped, then sends Success.
 */
package app.useraction;

import java.util.ArrayList;
import java.util.List;

import app.action.ValueAction;
import app.util2.DebugLogger;

import org.json.JSONArray;
import org.json.JSONException;

public class AddRemoveUserRolesAction extends ValueAction {

    @Override
    protected void execute() {
        if (getArgs().isNull(0) && getArgs().isNull(1)) {
            //These are both null; return.
            DebugLogger.logWarning("AddRemoveUserRolesAction", "args[0] (rolesToAdd) and args[1] (rolesToRemove) are both null! Exiting...");
            return;
        }
        this.addRemoveRoles();
    }

    private void addRemoveRoles()
    {
        JSONArray rolesToAddJson = getArgs().optJSONArray(0);
        JSONArray rolesToRemoveJson = getArgs().optJSONArray(1);
        boolean skipUpdatingServerRoles = false;
        // A missing or null index 2 leaves the flag false.
        if (!getArgs().isNull(2)) {
            skipUpdatingServerRoles = getArgs().optBoolean(2);
        }

        List<String> rolesToAdd = null;
        List<String> rolesToRemove = null;
        try {
            DebugLogger.logDebug("AddRemoveUserRolesAction", String.format("rolesToAddJson: %s", (rolesToAddJson != null ? rolesToAddJson.join(",") : "null!")));
            DebugLogger.logDebug("AddRemoveUserRolesAction", String.format("rolesToRemoveJson: %s", (rolesToRemoveJson != null ? rolesToRemoveJson.join(",") : "null!")));
            DebugLogger.logDebug("AddRemoveUserRolesAction", String.format("skipUpdatingServerRoles: %s", skipUpdatingServerRoles));
            rolesToAdd = this.toRoleList(rolesToAddJson);
            rolesToRemove = this.filterRoles(this.toRoleList(rolesToRemoveJson));
        }
        catch(JSONException e) {
            // After a failure, any list already built is still used. If neither list was built,
            // the null check below ends the action.
            DebugLogger.logErrorWithException("AddRemoveUserRolesAction", "Error reading JSON in addRemoveRoles.", e);
        }

        // optJSONArray gives null for a value that is not an array, so this check can fire even
        // after the check in execute passed.
        if (rolesToAdd == null && rolesToRemove == null) {
            //These are both null; return.
            DebugLogger.logWarning("AddRemoveUserRolesAction", "rolesToAdd and rolesToRemove are both null! Exiting...");
            return;
        }

        final boolean skipServerUpdate = skipUpdatingServerRoles;

        // A null list is passed through unchanged, so one side of the update may be absent.
        getUserManager().updateRoles(rolesToAdd, rolesToRemove, skipUpdatingServerRoles, new Runnable() {
            @Override
            public void run() {
                if (skipServerUpdate) {
                    // Do a manual state update
                    getStateManager().updateState();
                }
                AddRemoveUserRolesAction.this.sendResult("Success");
            }
        });
    }

    private List<String> toRoleList(JSONArray rolesJson) throws JSONException {
        if (rolesJson == null) {
            return null;
        }

        List<String> roles = new ArrayList<String>();
        for (int i = 0; i < rolesJson.length(); i++) {
            roles.add(rolesJson.getString(i));
        }

        return roles;
    }

    /**
     * Only the removal list is filtered. Everyone in any letter case is dropped, so [Everyone, "",
     * Admin] becomes [Admin].
     */
    private List<String> filterRoles(List<String> roles) {
        if (roles == null)
            return roles;

        List<String> newRoles = new ArrayList<String>();
        for(String role : roles) {
            // Skip the Everyone role and empty role names
            if (!role.equalsIgnoreCase("Everyone") && !role.isEmpty())
                newRoles.add(role);
        }

        return newRoles;
    }

}
