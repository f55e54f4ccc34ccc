package app.brimevio.request;

import android.net.Uri;

import com.cyretra.essenzaapp.data.models.core.LoginResult;

import java.util.Map;
import java.util.UUID;

public class LoginRequest extends GsonRequest<LoginResult> {

    private static final String APP_LOGIN_URL = String.format("%sAppLogin?brimevioUniqueId=", "https://api.vendor.example/v1/");

    public LoginRequest(String userName, UUID uniqueId,
                 g0.n_2.b_2<LoginResult> listener,
                 g0.n_2.a_2 errorListener) {
        // Only the user name is URI-encoded; the UUID string needs no escaping.
        super(String.format("%s%s&ssoUserName=%s", APP_LOGIN_URL, uniqueId, Uri.encode(userName)), LoginResult.class, null, listener, errorListener);
    }

    @Override
    public int w() {
        return 1;
    }

    @Override
    public Map<String, String> v() {
        return getAuthHeaders();
    }
}
