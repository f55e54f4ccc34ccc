/*
 * POSTs an app login for a user name and device unique id, with no body, and parses the reply into
 * a LoginResult. Headers come from the current payload.
 */
package app.brimevio.request;

import config.AppBuildConfig;

import com.android.volley.Response;

import android.net.Uri;

import com.cyretra.essenzaapp.data.models.core.LoginResult;

import java.util.Map;
import java.util.UUID;

public class LoginRequest extends GsonRequest<LoginResult> {

    private static String appLoginUrl() {
        return String.format("%sAppLogin?brimevioUniqueId=", AppBuildConfig.API_BASE);
    }

    public LoginRequest(String userName, UUID uniqueId,
                 Response.Listener<LoginResult> listener,
                 Response.ErrorListener errorListener) {
        // Uri.encode percent-escapes the user name so characters such as '&' or spaces cannot
        // break the query. The UUID needs no escaping.
        super(String.format("%s%s&ssoUserName=%s", appLoginUrl(), uniqueId, Uri.encode(userName)), LoginResult.class, null, listener, errorListener);
    }

    @Override
    public int getMethod() {
        return Method.POST;
    }

    @Override
    public Map<String, String> getHeaders() {
        return getAuthHeaders();
    }
}
