package auth.login;

import com.cyretra.essenzaapp.data.models.core.LoginResult;

import app.util2.CrashReporter;
import app.util2.DebugLogger;

import g0.n_2;
import g0.s_2;

public class LoginResultListener implements n_2.b_2<LoginResult>, n_2.a_2 {
    LoginCallback callback;

    public LoginResultListener(LoginCallback callback){
        this.callback = callback;
    }

    @Override
    public void b(s_2 error) {
        DebugLogger.logErrorWithException("LoginRequestListener", "Error calling device api. Message: " + error.getMessage(), error.getCause());
        CrashReporter.logMessage("Error in LoginRequestListener");
        callback.onError(error.getMessage());
    }

    @Override
    public void a(LoginResult response) {
        if (response.success) {
            callback.onSuccess(response.userData);
        } else {
            callback.onError("Login not found. Please try again.");
        }
    }
}
