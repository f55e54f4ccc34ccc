/*
 * Receives the raw token fields as JSON, then the login outcome.
 */
package auth.login;

public interface TokenCallback {
    void onTokens(String json);
    void onSuccess(Object data);
    void onError(String message);
}
