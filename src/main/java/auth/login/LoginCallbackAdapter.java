/*
 * Passes each login outcome unchanged to a TokenCallback, so the login request reports to the same
 * callback that also receives the raw tokens.
 */
package auth.login;

public class LoginCallbackAdapter implements LoginCallback {
    private TokenCallback delegate;

    public LoginCallbackAdapter(TokenCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(Object data) {
        delegate.onSuccess(data);
    }

    @Override
    public void onError(String message) {
        delegate.onError(message);
    }
}
