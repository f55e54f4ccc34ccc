/*
 * POSTs a LocationUpdate serialized as JSON to the Location endpoint and ignores the response
 * body, delivering null to the listener on success. The body is produced by the model's
 * toJsonString each time Volley asks for it. The auth headers come from the payload passed to the
 * constructor.
 */
package app.brimevio.request;

import config.AppBuildConfig;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import app.util2.DebugLogger;
import com.cyretra.essenzaapp.data.models.core.LocationUpdate;
import com.cyretra.essenzaapp.data.models.core.MobileAppPayload;

import java.util.Map;

public class LocationUpdateRequest extends Request<Void> {

    private static String locationUpdateUrl() {
        // The skip flag is fixed for every update. LocationEventRequest posts to the same endpoint
        // without it.
        return String.format("%sLocation?skipGeofenceTriggers=true", AppBuildConfig.API_BASE);
    }

    private MobileAppPayload payload;
    private Response.Listener<Void> listener;
    private LocationUpdate locationUpdate;

    public LocationUpdateRequest(LocationUpdate locationUpdate, MobileAppPayload payload, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // The location update is sent as a JSON body.
        super(Method.POST, locationUpdateUrl(), errorListener);

        this.payload = payload;

        // Serialized only in getBody, so changes made to this object before Volley builds the body
        // are what gets sent.
        this.locationUpdate = locationUpdate;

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
        // Nothing is parsed from the body; only cache headers are read.
        return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public byte[] getBody() {
        String locationUpdateStr = locationUpdate.toJsonString();
        // The whole serialized update goes to the debug log before sending.
        DebugLogger.logDebug("LocationUpdateRequest", String.format("Body for LocationUpdateRequest: %s", locationUpdateStr));
        return locationUpdateStr.getBytes();
    }

    @Override
    public Map<String, String> getHeaders() {
        return AuthHeaders.buildAuthHeaders(payload);
    }
}
