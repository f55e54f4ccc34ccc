/*
 * Turns the action name a module page sends into a new action object and gives it the call's
 * context before returning it. Each call builds a fresh instance, so no action state carries over
 * from one call to the next. Matching is exact and case-sensitive, because a string switch
 * compares with equals, and a null name throws NullPointerException from the switch itself. A name
 * that matches no case gives null, and the caller has to handle that.
 */
package v0;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;

import app.action.ValueAction;
import app.useraction.AddRemoveUserRolesAction;
import app.useraction.AddUserRoleAction;
import app.useraction.ClearUserRolesAction;
import app.useraction.GetUserDataAction;
import app.useraction.GetUserIdAction;
import app.useraction.GetUserNameAction;
import app.useraction.GetUserRolesAction;
import app.useraction.RemoveUserRoleAction;
import app.useraction.SetUserDataAction;
import app.useraction.SetUserIdAction;
import app.useraction.SetUserNameAction;
import cordova.actions.CommerceTransactionAction;
import cordova.actions.InsertContactAction;
import cordova.actions.InsertEventAction;
import cordova.actions.LogAction;
import cordova.actions.SetShareTextAction;
import cordova.actions.ShareAction;
import cordova.actions.ShareResultAction;

/**
 * Maps the action name a module page passes to cordova.exec to its action; null for a name it
 * does not know.
 */
public class ActionFactory {

    /**
     * The plugin id, Cordova interface, arguments and callback context are not read here; they are
     * only passed on to init for the chosen action.
     */
    public static ValueAction create(String action, String pluginId, CordovaInterface cordova, CordovaArgs args, CallbackContext callbackContext) {
        ValueAction valueAction;
        switch (action) {
            case "getUserId": valueAction = new GetUserIdAction(); break;
            case "setUserId": valueAction = new SetUserIdAction(); break;
            case "getUserName": valueAction = new GetUserNameAction(); break;
            case "setUserName": valueAction = new SetUserNameAction(); break;
            case "getUserData": valueAction = new GetUserDataAction(); break;
            case "setUserData": valueAction = new SetUserDataAction(); break;
            case "getUserRoles": valueAction = new GetUserRolesAction(); break;
            case "addUserRole": valueAction = new AddUserRoleAction(); break;
            case "removeUserRole": valueAction = new RemoveUserRoleAction(); break;
            case "clearUserRoles": valueAction = new ClearUserRolesAction(); break;
            case "addRemoveUserRoles": valueAction = new AddRemoveUserRolesAction(); break;
            case "share": valueAction = new ShareAction(); break;
            case "setModuleShareText": valueAction = new SetShareTextAction(); break;
            case "shareWithResult": valueAction = new ShareResultAction(); break;
            case "insertContact": valueAction = new InsertContactAction(); break;
            case "insertEvent": valueAction = new InsertEventAction(); break;
            case "commerceTransaction": valueAction = new CommerceTransactionAction(); break;
            case "log": valueAction = new LogAction(); break;
            // Returning before init means an unknown name creates no object and never touches the
            // callback context.
            default: return null;
        }
        // Init runs only after an action has been chosen, so every returned action already holds
        // its arguments and callback.
        valueAction.init(pluginId, cordova, args, callbackContext);
        return valueAction;
    }
}
