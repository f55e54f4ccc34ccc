package auth.login;

import com.cyretra.essenzaapp.data.models.core.UserInfoResult;

import app.util2.CrashReporter;
import app.util2.DebugLogger;

import g0.n_2;
import g0.s_2;

public class UserInfoResultListener implements n_2.b_2<UserInfoResult>, n_2.a_2 {
    UserInfoCallback callback;

    public UserInfoResultListener(UserInfoCallback callback){
        this.callback = callback;
    }

    @Override
    public void b(s_2 error) {
        DebugLogger.logErrorWithException("UserInfoRequestListener", "Error calling device api. Message: " + error.getMessage(), error.getCause());
        CrashReporter.logMessage("Error in UserInfoRequestListener");
        callback.onError(error.getMessage());
    }

    @Override
    public void a(UserInfoResult response) {
        if (!response.wli_profileid.isEmpty()) {
            callback.onSuccess(response.wli_profileid);
        } else {
            callback.onError("Failed to get UserInfo.");
        }
    }
}
