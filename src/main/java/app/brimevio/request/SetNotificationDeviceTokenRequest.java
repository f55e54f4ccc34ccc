/*
 * Registers a notification token for a device by POSTing the unique id and token in the query
 * string, with no body, and parses the returned Device.
 */
package app.brimevio.request;

import config.AppBuildConfig;

import com.android.volley.Response;

import app.util2.DebugLogger;
import com.cyretra.essenzaapp.data.models.core.Device;

import java.util.Map;

public class SetNotificationDeviceTokenRequest extends GsonRequest<Device> {

    public SetNotificationDeviceTokenRequest(String uniqueId, String deviceToken,
                                 Response.Listener<Device> listener, Response.ErrorListener errorListener) {
        // The token is inserted without escaping, so it must already be URL-safe.
        super(String.format("%sDevices/?brimevioUniqueId=%s&deviceToken=%s", AppBuildConfig.API_BASE, uniqueId, deviceToken), Device.class, null, listener, errorListener);

        DebugLogger.logDebug("Vendor.SetNotificationDeviceTokenRequest", String.format("In SetNotificationDeviceTokenRequest. Url: %s", getUrl()));
    }

    @Override
    public int getMethod() {
        return Method.POST;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Authenticates with the initial payload rather than the current one, unlike the other
        // Devices requests in this package.
        return getAltHeaders();
    }
}
