/*
 * Sends the current user's name back as the action result.
 */
package app.useraction;

import app.action.ValueAction;

public class GetUserNameAction extends ValueAction {

    @Override
    protected void execute() {
        sendResult(getUserManager().getUser().getName());
    }

}
