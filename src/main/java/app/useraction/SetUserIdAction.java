/*
 * Sets the user id from argument index 0. optString yields an empty string when that index is
 * absent.
 */
package app.useraction;

import app.action.ValueAction;
import app.util2.DebugLogger;

public class SetUserIdAction extends ValueAction {

    @Override
    protected void execute() {
        String id = getArgs().optString(0);
        DebugLogger.logDebug("SetUserIdAction", String.format("In setUserId. userId: %s", id));
        getUserManager().setId(id);
    }
}
