package app.useraction;

import app.action.ValueAction;

import com.google.gson.Gson;

/**
 * Returns the user's data after it is converted to JSON by Gson.
 */
public class GetUserDataAction extends ValueAction {

	@Override
	protected void execute() {
		sendResult(new Gson().toJson(getUserManager().getUser().getData()));
	}
}
