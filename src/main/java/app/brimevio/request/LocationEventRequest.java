/*
 * Reports a geofence enter or exit for a device by POSTing to the Location endpoint, with all data
 * in the query string and no body. The response body is ignored: parseNetworkResponse succeeds
 * with null, so the listener learns only that the call returned without error. Auth headers are
 * built from the payload passed in.
 */
package app.brimevio.request;

import config.AppBuildConfig;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import com.cyretra.essenzaapp.data.models.core.MobileAppPayload;
import com.cyretra.essenzaapp.location.GeofenceManager;

import java.util.Map;

public class LocationEventRequest extends Request<Void> {

    private static String locationUrl() {
        // Ends with '?' so the constructor appends the first query parameter directly.
        return String.format("%sLocation?", AppBuildConfig.API_BASE);
    }

    /**
     * Held only to build the Basic auth headers each time getHeaders is called.
     */
    private MobileAppPayload payload;
    private Response.Listener<Void> listener;

    public LocationEventRequest(GeofenceManager.GeofenceTransition transition, String geofenceId, String uniqueId, MobileAppPayload payload, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // The transition maps to isEntering when the geofence is entered and to
        // isExiting for any other value.
        super(Method.POST, String.format("%sessenzaUniqueId=%s&geoFenceId=%s&%s", locationUrl(), uniqueId, geofenceId,
                transition == GeofenceManager.GeofenceTransition.ENTERED ? "isEntering=true" : "isExiting=true"), errorListener);

        this.payload = payload;

        this.listener = listener;
    }

    @Override
    protected void deliverResponse(Void response) {
        // A null listener makes a successful delivery a no-op.
        if (listener != null)
            listener.onResponse(response);
    }

    @Override
    protected Response<Void> parseNetworkResponse(NetworkResponse response) {
        // Volley's network layer turns error statuses into errors before this runs, so reaching
        // here means success. Cache headers are still parsed.
        return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getHeaders() {
        return AuthHeaders.buildAuthHeaders(payload);
    }
}
