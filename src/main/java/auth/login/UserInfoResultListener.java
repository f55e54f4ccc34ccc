/*
 * Serves as both listeners of a Volley user-info request and reduces its result to the profile id,
 * which OAuthHelper then compares or sends to login.
 */
package auth.login;

import com.cyretra.essenzaapp.data.models.core.UserInfoResult;

import app.util2.CrashReporter;
import app.util2.DebugLogger;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class UserInfoResultListener implements Response.Listener<UserInfoResult>, Response.ErrorListener {
    UserInfoCallback callback;

    public UserInfoResultListener(UserInfoCallback callback){
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DebugLogger.logErrorWithException("UserInfoRequestListener", "Error calling device api. Message: " + error.getMessage(), error.getCause());
        CrashReporter.logMessage("Error in UserInfoRequestListener");
        // A failure is logged and reported before the Volley message is passed on.
        callback.onError(error.getMessage());
    }

    @Override
    public void onResponse(UserInfoResult response) {
        // An empty profile id counts as a failure and gets a fixed message.
        if (!response.wli_profileid.isEmpty()) {
            callback.onSuccess(response.wli_profileid);
        } else {
            callback.onError("Failed to get UserInfo.");
        }
    }
}
