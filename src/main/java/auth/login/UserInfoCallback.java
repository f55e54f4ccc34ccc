/*
 * Receives the looked-up profile id on success, else an error message.
 */
package auth.login;

public interface UserInfoCallback {
    void onSuccess(Object data);
    void onError(String message);
}
