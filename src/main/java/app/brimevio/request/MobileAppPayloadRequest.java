package app.brimevio.request;

import android.content.Context;

import app.util2.DebugLogger;
import com.cyretra.essenzaapp.data.models.core.Device;
import com.cyretra.essenzaapp.data.models.core.MobileAppPayload;

import java.util.Map;

/**
 * Base for requests that post this device's JSON and expect a MobileAppPayload back.
 */
public abstract class MobileAppPayloadRequest extends GsonRequest<MobileAppPayload> {

    private Context context;

    public MobileAppPayloadRequest(String newUrl, g0.n_2.b_2<MobileAppPayload> listener, g0.n_2.a_2 errorListener, Context context) {
        super(newUrl, MobileAppPayload.class, null, listener, errorListener);

        this.context = context;

        DebugLogger.logDebug("Vendor.PayloadRequest", String.format("In PayloadRequest. Url: %s", P()));
    }

    @Override
    public int w() {
        return 1;
    }

    @Override
    public String q() {
        return "application/json";
    }

    @Override
    public byte[] p() {
        // The device JSON is rebuilt from the context each time the body is requested.
        String deviceToPostToApi = Device.getDeviceToPostToApi(this.context).toJsonString();
        DebugLogger.logDebug("Vendor.PayloadRequest", String.format("Body for payload request: %s", deviceToPostToApi));
        return deviceToPostToApi.getBytes();
    }

    @Override
    public Map<String, String> v() {
        return getAuthHeaders();
    }
}
