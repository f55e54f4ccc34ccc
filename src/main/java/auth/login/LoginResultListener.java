/*
 * Serves as both the success and error listener of a Volley login request, and turns its outcome
 * into LoginCallback calls.
 */
package auth.login;

import com.cyretra.essenzaapp.data.models.core.LoginResult;

import app.util2.CrashReporter;
import app.util2.DebugLogger;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class LoginResultListener implements Response.Listener<LoginResult>, Response.ErrorListener {
    LoginCallback callback;

    public LoginResultListener(LoginCallback callback){
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DebugLogger.logErrorWithException("LoginRequestListener", "Error calling device api. Message: " + error.getMessage(), error.getCause());
        CrashReporter.logMessage("Error in LoginRequestListener");
        // A network failure is logged and reported before the callback gets the Volley message.
        callback.onError(error.getMessage());
    }

    @Override
    public void onResponse(LoginResult response) {
        // A response that arrives with success false still ends in onError, with a fixed message
        // instead of server text.
        if (response.success) {
            callback.onSuccess(response.userData);
        } else {
            callback.onError("Login not found. Please try again.");
        }
    }
}
