/*
 * Clears all user roles through the user manager and sends Success once the manager's completion
 * callback runs.
 */
package app.useraction;

import app.action.ValueAction;

public class ClearUserRolesAction extends ValueAction {

    @Override
    public void execute() {
        getUserManager().clearRoles(new Runnable() {
            @Override
            public void run() {
                ClearUserRolesAction.this.sendResult("Success");
            }
        });
    }
}
