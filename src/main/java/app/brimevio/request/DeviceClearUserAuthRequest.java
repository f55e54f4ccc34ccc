/*
 * POSTs flags to the Devices endpoint to clear user auth and update notification channels for one
 * device, then parses the reply into a Device. No body is sent: every input travels in the query
 * string, and auth comes from the current payload.
 */
package app.brimevio.request;

import config.AppBuildConfig;

import com.android.volley.Response;

import app.util2.DebugLogger;
import com.cyretra.essenzaapp.data.models.core.Device;

import java.util.Map;
import java.util.UUID;

public class DeviceClearUserAuthRequest extends GsonRequest<Device> {

    public DeviceClearUserAuthRequest(UUID uniqueId, Response.Listener<Device> listener,
                               Response.ErrorListener errorListener) {
        // Formatting with %s calls UUID.toString, which gives the hyphenated 36-character form.
        super(String.format("%sDevices/?clearUserAuth=true&updateNotificationChannels=true&brimevioUniqueId=%s", AppBuildConfig.API_BASE, uniqueId), Device.class, null, listener, errorListener);

        DebugLogger.logDebug("Vendor.DeviceClearUserAuthRequest", String.format("In DeviceClearUserAuthRequest. Url: %s", getUrl()));
    }

    @Override
    public int getMethod() {
        return Method.POST;
    }

    @Override
    public Map<String, String> getHeaders() {
        return getAuthHeaders();
    }
}
