package app.brimevio.request;

import app.util2.DebugLogger;
import com.cyretra.essenzaapp.data.models.core.Device;

import java.util.Map;
import java.util.UUID;

public class DeviceClearUserAuthRequest extends GsonRequest<Device> {

    public DeviceClearUserAuthRequest(UUID uniqueId, g0.n_2.b_2<Device> listener,
                               g0.n_2.a_2 errorListener) {
        // The query string carries the flags and the id; no body is sent.
        super(String.format("%sDevices/?clearUserAuth=true&updateNotificationChannels=true&brimevioUniqueId=%s", "https://api.vendor.example/v1/", uniqueId), Device.class, null, listener, errorListener);

        // Logs the final URL as held by the request.
        DebugLogger.logDebug("Vendor.DeviceClearUserAuthRequest", String.format("In DeviceClearUserAuthRequest. Url: %s", P()));
    }

    @Override
    public int w() {
        return 1;
    }

    @Override
    public Map<String, String> v() {
        return getAuthHeaders();
    }
}
