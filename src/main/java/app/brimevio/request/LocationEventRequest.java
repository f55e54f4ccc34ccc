package app.brimevio.request;

import com.cyretra.essenzaapp.data.models.core.MobileAppPayload;
import com.cyretra.essenzaapp.location.GeofenceManager;

import java.util.Map;

public class LocationEventRequest extends g0.l_2<Void> {

    private static final String LOCATION_URL = String.format("%sLocation?", "https://api.vendor.example/v1/");

    private MobileAppPayload payload;
    private g0.n_2.b_2<Void> listener;

    public LocationEventRequest(GeofenceManager.GeofenceTransition transition, String geofenceId, String uniqueId, MobileAppPayload payload, g0.n_2.b_2<Void> listener, g0.n_2.a_2 errorListener) {
        // Method code 1; the transition maps to isEntering when the geofence is entered and to
        // isExiting for any other value.
        super(1, String.format("%sessenzaUniqueId=%s&geoFenceId=%s&%s", LOCATION_URL, uniqueId, geofenceId,
                transition == GeofenceManager.GeofenceTransition.ENTERED ? "isEntering=true" : "isExiting=true"), errorListener);

        this.payload = payload;

        this.listener = listener;
    }

    @Override
    protected void i(Void response) {
        if (listener != null)
            listener.a(response);
    }

    @Override
    protected g0.n_2<Void> U(g0.i_2 response) {
        // The body is ignored; only the cache entry is kept.
        return g0.n_2.c(null, h0.d_2.a(response));
    }

    @Override
    public Map<String, String> v() {
        return AuthHeaders.buildAuthHeaders(payload);
    }
}
