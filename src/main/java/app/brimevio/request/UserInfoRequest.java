/*
 * Fetches user info from a separately configured URL with GET, parsing the reply into a
 * UserInfoResult. It authenticates with a Bearer access token instead of the partner Basic
 * credentials the other requests use.
 */
package app.brimevio.request;

import config.AppBuildConfig;

import com.android.volley.Response;

import app.util2.DebugLogger;
import com.cyretra.essenzaapp.data.models.core.UserInfoResult;

import java.util.HashMap;
import java.util.Map;

public class UserInfoRequest extends GsonRequest<UserInfoResult> {

    /**
     * The userinfo endpoint (AppBuildConfig.USER_INFO_URL) is separate from the vendor API base used by the other requests.
     */
    private String accessToken;

    public UserInfoRequest(String accessToken, Response.Listener<UserInfoResult> listener, Response.ErrorListener errorListener) {
        // Formatting with a lone %s simply yields the configured URL as a string.
        super(String.format("%s", AppBuildConfig.USER_INFO_URL), UserInfoResult.class, null, listener, errorListener);

        this.accessToken = accessToken;

        DebugLogger.logDebug("UserInfoRequest", String.format("In UserInfoRequest.constructor. Url: %s", getUrl()));
    }

    @Override
    public int getMethod() {
        // No body is sent.
        return Method.GET;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // A fresh map is built on each call. A null token produces the header value "Bearer null".
        headers.put("Authorization", "Bearer " + this.accessToken);
        return headers;
    }
}
