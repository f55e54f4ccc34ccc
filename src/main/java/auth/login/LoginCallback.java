/*
 * Receives a login outcome: the user data on success, else an error message.
 */
package auth.login;

public interface LoginCallback {
    void onSuccess(Object data);
    void onError(String message);
}
