/*
 * Sends the current user's id back as the action result.
 */
package app.useraction;

import app.action.ValueAction;

public class GetUserIdAction extends ValueAction {

    @Override
    protected void execute() {
        sendResult(getUserManager().getUser().getId());
    }
}
