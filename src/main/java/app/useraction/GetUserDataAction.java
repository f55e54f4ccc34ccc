package app.useraction;

import app.action.ValueAction;

import g4.f_2;

/**
 * Returns the user's data after it is converted by f_2.p.
 */
public class GetUserDataAction extends ValueAction {

	@Override
	protected void execute() {
		sendResult(new f_2().p(getUserManager().getUser().getData()));
	}
}
