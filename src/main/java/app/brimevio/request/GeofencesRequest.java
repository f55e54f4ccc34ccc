/*
 * Fetches a device's geofence regions as a JSON array with GET and converts the raw string into a
 * List<GeofenceModel> with Gson before calling its own listener. StringRequest decodes the body.
 * The base listener is null because deliverResponse is overridden to handle the string. Auth
 * headers come from the payload given to the constructor, not from the repository.
 */
package app.brimevio.request;

import config.AppBuildConfig;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import com.cyretra.essenzaapp.data.models.core.GeofenceModel;
import com.cyretra.essenzaapp.data.models.core.MobileAppPayload;
import com.google.gson.reflect.TypeToken;
import app.util2.DebugLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GeofencesRequest extends StringRequest {

    private static String geofencesUrl() {
        return String.format("%sGeofences", AppBuildConfig.API_BASE);
    }

    private MobileAppPayload payload;
    private Response.Listener<List<GeofenceModel>> listener;

    public GeofencesRequest(Boolean includeBeacons, String uniqueId, MobileAppPayload payload, Response.Listener<List<GeofenceModel>> listener, Response.ErrorListener errorListener) {
        // getRegionsForDevice is always true. includeBeacons is formatted from the Boolean, so a
        // null prints as "null".
        super(String.format("%s?brimevioUniqueId=%s&getRegionsForDevice=%s&includeBeacons=%s", geofencesUrl(), uniqueId, Boolean.toString(true), includeBeacons), null, errorListener);

        this.payload = payload;

        this.listener = listener;


        DebugLogger.logDebug("GeofencesDataRequest", String.format("In constructor. Url: %s", this.getUrl()));
    }

    @Override
    public int getMethod() {
        return Method.GET;
    }

    @Override
    public Map<String, String> getHeaders() {
        return AuthHeaders.buildAuthHeaders(payload);
    }

    @Override
    protected void deliverResponse(String response) {
        Gson gson = new Gson();
        // An anonymous TypeToken subclass keeps the generic ArrayList<GeofenceModel> type, which a
        // plain class literal would lose to erasure.
        Type type = new TypeToken<ArrayList<GeofenceModel>>() {
        }.getType();
        // An empty JSON array yields an empty list, and a body of JSON null yields null.
        List<GeofenceModel> geofences = gson.fromJson(response, type);

        this.listener.onResponse(geofences);
    }
}
