package app.brimevio.request;

import com.cyretra.essenzaapp.data.models.core.Device;

import java.util.Map;
import java.util.UUID;

public class DeviceByUniqueIdRequest extends GsonRequest<Device> {

    /**
     * The stray "?&" leaves an empty first parameter; the id is appended directly after the equals
     * sign.
     */
    private static final String DEVICE_BY_ID_URL = String.format("%sDevices/?&brimevioUniqueId=", "https://api.vendor.example/v1/");

    public DeviceByUniqueIdRequest(g0.n_2.b_2<Device> listener,
                            g0.n_2.a_2 errorListener,
                            UUID uniqueId) {
        // uniqueId must not be null, or toString throws.
        super(DEVICE_BY_ID_URL + uniqueId.toString(), Device.class, null, listener, errorListener);
    }

    @Override
    public Map<String, String> v() {
        return getAuthHeaders();
    }
}
