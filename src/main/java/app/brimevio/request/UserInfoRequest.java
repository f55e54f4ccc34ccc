package app.brimevio.request;

import app.util2.DebugLogger;
import com.cyretra.essenzaapp.data.models.core.UserInfoResult;

import java.util.HashMap;
import java.util.Map;

public class UserInfoRequest extends GsonRequest<UserInfoResult> {

    /**
     * A fixed userinfo endpoint, separate from the vendor API base used by the other requests.
     */
    private static final String USER_INFO_URL = String.format("https://login.partner.example/connect/userinfo");
    private String accessToken;

    public UserInfoRequest(String accessToken, g0.n_2.b_2<UserInfoResult> listener, g0.n_2.a_2 errorListener) {
        super(String.format("%s", USER_INFO_URL), UserInfoResult.class, null, listener, errorListener);

        this.accessToken = accessToken;

        DebugLogger.logDebug("UserInfoRequest", String.format("In UserInfoRequest.constructor. Url: %s", P()));
    }

    @Override
    public int w() {
        // Method code 0; no body is sent.
        return 0;
    }

    @Override
    public Map<String, String> v() {
        Map<String, String> headers = new HashMap<>();
        // Authenticates with the bearer access token instead of the payload credentials.
        headers.put("Authorization", "Bearer " + this.accessToken);
        return headers;
    }
}
