/*
 * Fetches a Device by unique id with GsonRequest's default GET, authenticated from the current
 * payload.
 */
package app.brimevio.request;

import config.AppBuildConfig;

import com.android.volley.Response;

import com.cyretra.essenzaapp.data.models.core.Device;

import java.util.Map;
import java.util.UUID;

public class DeviceByUniqueIdRequest extends GsonRequest<Device> {

    private static String deviceByIdUrl() {
        return String.format("%sDevices/?&brimevioUniqueId=", AppBuildConfig.API_BASE);
    }

    public DeviceByUniqueIdRequest(Response.Listener<Device> listener,
                            Response.ErrorListener errorListener,
                            UUID uniqueId) {
        // The UUID string goes straight after the empty parameter that deviceByIdUrl ends with.
        super(deviceByIdUrl() + uniqueId.toString(), Device.class, null, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        return getAuthHeaders();
    }
}
