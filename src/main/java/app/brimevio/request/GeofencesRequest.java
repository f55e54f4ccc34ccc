package app.brimevio.request;

import com.cyretra.essenzaapp.data.models.core.GeofenceModel;
import com.cyretra.essenzaapp.data.models.core.MobileAppPayload;
import com.google.gson.reflect.TypeToken;
import app.util2.DebugLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GeofencesRequest extends h0.i_2 {

    private static final String GEOFENCES_URL = String.format("%sGeofences", "https://api.vendor.example/v1/");

    private MobileAppPayload payload;
    private g0.n_2.b_2<List<GeofenceModel>> listener;

    public GeofencesRequest(Boolean includeBeacons, String uniqueId, MobileAppPayload payload, g0.n_2.b_2<List<GeofenceModel>> listener, g0.n_2.a_2 errorListener) {
        // getRegionsForDevice is always true; includeBeacons is rendered from the Boolean, so null
        // becomes "null".
        super(String.format("%s?brimevioUniqueId=%s&getRegionsForDevice=%s&includeBeacons=%s", GEOFENCES_URL, uniqueId, Boolean.toString(true), includeBeacons), null, errorListener);

        this.payload = payload;

        this.listener = listener;


        DebugLogger.logDebug("GeofencesDataRequest", String.format("In constructor. Url: %s", this.P()));
    }

    @Override
    public int w() {
        return 0;
    }

    @Override
    public Map<String, String> v() {
        // Credentials come from the given payload, not the repository payload.
        return AuthHeaders.buildAuthHeaders(payload);
    }

    @Override
    protected void i(String response) {
        g4.f_2 gson = new g4.f_2();
        // An anonymous subclass keeps the generic list type for Gson at runtime.
        Type type = new TypeToken<ArrayList<GeofenceModel>>() {
        }.getType();
        List<GeofenceModel> geofences = gson.h(response, type);

        this.listener.a(geofences);
    }
}
