package app.brimevio.request;

import app.util2.DebugLogger;
import com.cyretra.essenzaapp.data.models.core.Device;
import com.cyretra.essenzaapp.data.models.core.DeviceAddRemoveRolesModel;

import java.util.Map;

public class DeviceAddRemoveRolesRequest extends GsonRequest<Device> {

    private DeviceAddRemoveRolesModel rolesModel;

    /**
     * Sends to the bare Devices endpoint; the roles model is the body.
     */
    private static final String DEVICE_URL = String.format("%sDevices/", "https://api.vendor.example/v1/");

    public DeviceAddRemoveRolesRequest(DeviceAddRemoveRolesModel rolesModel, g0.n_2.b_2<Device> listener,
                           g0.n_2.a_2 errorListener) {
        super(DEVICE_URL, Device.class, null, listener, errorListener);

        this.rolesModel = rolesModel;

        DebugLogger.logDebug("Vendor.DeviceAddRemoveRolesRequest", String.format("In DeviceAddRemoveRolesRequest. Url: %s", DEVICE_URL));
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
        // The body is serialized fresh each time the request asks for it.
        String body = rolesModel.toJsonString();
        DebugLogger.logDebug("Vendor.DeviceAddRemoveRolesRequest", String.format("Body for DeviceAddRemoveRolesRequest: %s", body));
        return body.getBytes();
    }

    @Override
    public Map<String, String> v() {
        return getAuthHeaders();
    }
}
