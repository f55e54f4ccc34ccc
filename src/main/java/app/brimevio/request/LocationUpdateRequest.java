package app.brimevio.request;

import app.util2.DebugLogger;
import com.cyretra.essenzaapp.data.models.core.LocationUpdate;
import com.cyretra.essenzaapp.data.models.core.MobileAppPayload;

import java.util.Map;

public class LocationUpdateRequest extends g0.l_2<Void> {

    /**
     * skipGeofenceTriggers=true marks this as a plain position report.
     */
    private static final String LOCATION_UPDATE_URL = String.format("%sLocation?skipGeofenceTriggers=true", "https://api.vendor.example/v1/");

    private MobileAppPayload payload;
    private g0.n_2.b_2<Void> listener;
    private LocationUpdate locationUpdate;

    public LocationUpdateRequest(LocationUpdate locationUpdate, MobileAppPayload payload, g0.n_2.b_2<Void> listener, g0.n_2.a_2 errorListener) {
        // Method code 1, with the location update sent as a JSON body.
        super(1, LOCATION_UPDATE_URL, errorListener);

        this.payload = payload;

        this.locationUpdate = locationUpdate;

        this.listener = listener;
    }

    @Override
    protected void i(Void response) {
        if (listener != null)
            listener.a(response);
    }

    @Override
    protected g0.n_2<Void> U(g0.i_2 response) {
        return g0.n_2.c(null, h0.d_2.a(response));
    }

    @Override
    public String q() {
        return "application/json";
    }

    @Override
    public byte[] p() {
        // Serialized each time the body is requested.
        String locationUpdateStr = locationUpdate.toJsonString();
        DebugLogger.logDebug("LocationUpdateRequest", String.format("Body for LocationUpdateRequest: %s", locationUpdateStr));
        // Encoded with the platform default charset.
        return locationUpdateStr.getBytes();
    }

    @Override
    public Map<String, String> v() {
        return AuthHeaders.buildAuthHeaders(payload);
    }
}
