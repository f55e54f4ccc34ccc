package app.useraction;

import app.action.ValueAction;

import com.google.gson.Gson;

/**
 * Returns the user's roles array after it is converted to JSON by Gson.
 */
public class GetUserRolesAction extends ValueAction {

    @Override
    protected void execute() {
        sendResult(new Gson().toJson(getUserManager().getUser().getRolesArray()));
    }
}
