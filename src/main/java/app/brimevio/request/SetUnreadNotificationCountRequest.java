/*
 * Sends the device's unread notification count to the Devices endpoint as a POST with no body,
 * authenticated from the current payload.
 */
package app.brimevio.request;

import config.AppBuildConfig;

import app.util2.DebugLogger;

import java.util.Map;
import java.util.UUID;

public class SetUnreadNotificationCountRequest extends GsonRequest<String> {

    public SetUnreadNotificationCountRequest(UUID uniqueId, int unreadNotificationCount) {
        // Both listeners are null, so on success GsonRequest delivers nothing, and any parsed
        // response is typed as a String.
        super(String.format("%sDevices/?brimevioUniqueId=%s&unreadNotificationCount=%s", AppBuildConfig.API_BASE, uniqueId, unreadNotificationCount), String.class, null, null, null);

        DebugLogger.logDebug("Vendor.SetDeviceUnreadNotificationCountRequest", String.format("In SetDeviceUnreadNotificationCountRequest. Url: %s", getUrl()));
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
