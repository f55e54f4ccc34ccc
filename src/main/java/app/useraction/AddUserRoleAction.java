/*
 * Adds the single role at argument index 0 to the user and does nothing when that argument is null
 * or missing. No result is sent back.
 */
package app.useraction;

import app.action.ValueAction;
import app.util2.DebugLogger;

public class AddUserRoleAction extends ValueAction {

    @Override
    public void execute() {
        if (getArgs().isNull(0)) {
            return;
        }
        this.addRole();
    }

    private void addRole()
    {
        String role = getArgs().optString(0);
        DebugLogger.logDebug("AddUserRoleAction", String.format("In addUserRole. role: %s", role));
        getUserManager().addRole(role);
    }
}
