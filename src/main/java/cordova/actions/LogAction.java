package cordova.actions;

import app.action.ValueAction;
import app.util2.DebugLogger;

/**
 * Writes the page's message (args[0]) to the app's log.
 */
public class LogAction extends ValueAction {

    @Override
    protected void execute() {
        DebugLogger.logDebug("LogAction", getArgs().optString(0));
    }
}
