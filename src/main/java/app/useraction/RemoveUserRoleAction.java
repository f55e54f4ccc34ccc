/*
 * Removes the single role at argument index 0 from the user and skips the call when that argument
 * is null or missing. No result is sent back.
 */
package app.useraction;

import app.action.ValueAction;
import app.util2.DebugLogger;

public class RemoveUserRoleAction extends ValueAction {

    @Override
    protected void execute() {
        if (getArgs().isNull(0)) {
            return;
        }
        this.removeRole();
    }

    private void removeRole()
    {
        String role = getArgs().optString(0);
        DebugLogger.logDebug("RemoveUserRoleAction", String.format("In removeUserRole. role: %s", role));
        getUserManager().removeRole(role);
    }
}
