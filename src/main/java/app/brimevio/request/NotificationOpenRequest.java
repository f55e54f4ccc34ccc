/*
 * Reports that a notification was opened on a device by POSTing the notification id and the device
 * unique id in the query string, with no body. The response body is discarded and null is
 * delivered to the listener on success. Basic auth headers come from the payload passed in.
 */
package app.brimevio.request;

import config.AppBuildConfig;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import app.util2.DebugLogger;
import com.cyretra.essenzaapp.data.models.core.MobileAppPayload;

import java.util.Map;

public class NotificationOpenRequest extends Request<Void> {

    /**
     * The endpoint path and the two query parameter names are combined by the constructor's format
     * string.
     */
    private static String NOTIFICATION_ENDPOINT = "DeviceNotificationOpen";
    private static String NOTIFICATION_ID_PARAM = "notificationId";
    private static String UNIQUE_ID_PARAM = "brimevioUniqueId";

    /**
     * Supplies the partner credentials for getHeaders; nothing from it is sent as a body.
     */
    private MobileAppPayload payload;
    private Response.Listener<Void> listener;

    public NotificationOpenRequest(int notificationId, String uniqueId, MobileAppPayload payload, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // Built as base URL + endpoint + ?notificationId=<id>&brimevioUniqueId=<uniqueId>.
        super(Method.POST, String.format("%s%s?%s=%d&%s=%s", AppBuildConfig.API_BASE, NOTIFICATION_ENDPOINT, NOTIFICATION_ID_PARAM, notificationId, UNIQUE_ID_PARAM, uniqueId), errorListener);

        this.payload = payload;

        this.listener = listener;

        DebugLogger.logDebug("NotificationOpenReportingRequest", String.format("In constructor. Url: %s", this.getUrl()));
    }

    @Override
    protected void deliverResponse(Void response) {
        // A null listener makes a successful delivery a no-op.
        if (listener != null)
            listener.onResponse(response);
    }

    @Override
    protected Response<Void> parseNetworkResponse(NetworkResponse response) {
        // The empty Void result still carries cache headers parsed from the response.
        return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getHeaders() {
        return AuthHeaders.buildAuthHeaders(payload);
    }
}
