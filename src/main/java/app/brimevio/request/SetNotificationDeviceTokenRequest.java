package app.brimevio.request;

import app.util2.DebugLogger;
import com.cyretra.essenzaapp.data.models.core.Device;

import java.util.Map;

public class SetNotificationDeviceTokenRequest extends GsonRequest<Device> {

    public SetNotificationDeviceTokenRequest(String uniqueId, String deviceToken,
                                 g0.n_2.b_2<Device> listener, g0.n_2.a_2 errorListener) {
        super(String.format("%sDevices/?brimevioUniqueId=%s&deviceToken=%s", "https://api.vendor.example/v1/", uniqueId, deviceToken), Device.class, null, listener, errorListener);

        DebugLogger.logDebug("Vendor.SetNotificationDeviceTokenRequest", String.format("In SetNotificationDeviceTokenRequest. Url: %s", P()));
    }

    @Override
    public int w() {
        return 1;
    }

    @Override
    public Map<String, String> v() {
        // Uses the headers built from the initial payload, unlike most requests here.
        return getAltHeaders();
    }
}
