/*
 * Stores one user data entry from the arguments, with the key at index 0 and the value at index 1,
 * then refreshes state.
 */
package app.useraction;

import app.action.ValueAction;
import app.util2.DebugLogger;

public class SetUserDataAction extends ValueAction {

    @Override
    protected void execute() {
        if (getArgs().isNull(0)) {
            DebugLogger.logWarning("SetUserDataAction", "Error: setUserData called with a null key.");
            return;
        }

        String key = getArgs().optString(0);
        String value = null;
        // A null or missing value stays null rather than becoming text, so setData receives null.
        if (!getArgs().isNull(1)) {
            value = getArgs().optString(1);
        }
        DebugLogger.logDebug("SetUserDataAction", String.format("In setUserData. key: %s, value: %s", key, value));
        getUserManager().setData(key, value);
        getStateManager().updateState();
    }
}
