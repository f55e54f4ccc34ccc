/*
 * Shared base for requests that fetch a MobileAppPayload. It POSTs a JSON description of this
 * device, built from the stored Context, and parses the reply through GsonRequest. Subclasses
 * supply only the URL.
 */
package app.brimevio.request;

import com.android.volley.Response;

import android.content.Context;

import app.util2.DebugLogger;
import com.cyretra.essenzaapp.data.models.core.Device;
import com.cyretra.essenzaapp.data.models.core.MobileAppPayload;

import java.util.Map;

public abstract class MobileAppPayloadRequest extends GsonRequest<MobileAppPayload> {

    /**
     * Used only in getBody to build the device description, and held for the request's lifetime.
     */
    private Context context;

    public MobileAppPayloadRequest(String newUrl, Response.Listener<MobileAppPayload> listener, Response.ErrorListener errorListener, Context context) {
        super(newUrl, MobileAppPayload.class, null, listener, errorListener);

        this.context = context;

        DebugLogger.logDebug("Vendor.PayloadRequest", String.format("In PayloadRequest. Url: %s", getUrl()));
    }

    @Override
    public int getMethod() {
        return Method.POST;
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public byte[] getBody() {
        // Built fresh on every getBody call, so it reflects the device state when Volley sends.
        String deviceToPostToApi = Device.getDeviceToPostToApi(this.context).toJsonString();
        DebugLogger.logDebug("Vendor.PayloadRequest", String.format("Body for payload request: %s", deviceToPostToApi));
        return deviceToPostToApi.getBytes();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Auth comes from PayloadRepository's current payload, read when Volley asks for headers.
        return getAuthHeaders();
    }
}
