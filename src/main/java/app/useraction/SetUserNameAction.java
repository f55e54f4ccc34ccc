/*
 * Sets the user name from argument index 0. optString yields an empty string when that index is
 * absent.
 */
package app.useraction;

import app.action.ValueAction;
import app.util2.DebugLogger;

public class SetUserNameAction extends ValueAction {

    @Override
    protected void execute() {
        String name = getArgs().optString(0);
        DebugLogger.logDebug("SetUserNameAction", String.format("In setUserName. userName: %s", name));
        getUserManager().setName(name);
    }

}
