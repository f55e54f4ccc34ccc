/*
 * POSTs a role add/remove model as JSON to the Devices endpoint and parses the reply into a Device
 * through GsonRequest. The headers come from the current payload in PayloadRepository, and the
 * body is rebuilt from the model each time getBody is called.
 */
package app.brimevio.request;

import config.AppBuildConfig;

import com.android.volley.Response;

import app.util2.DebugLogger;
import com.cyretra.essenzaapp.data.models.core.Device;
import com.cyretra.essenzaapp.data.models.core.DeviceAddRemoveRolesModel;

import java.util.Map;

public class DeviceAddRemoveRolesRequest extends GsonRequest<Device> {

    private DeviceAddRemoveRolesModel rolesModel;

    private static String deviceUrl() {
        return String.format("%sDevices/", AppBuildConfig.API_BASE);
    }

    public DeviceAddRemoveRolesRequest(DeviceAddRemoveRolesModel rolesModel, Response.Listener<Device> listener,
                           Response.ErrorListener errorListener) {
        // No header map is passed because getHeaders supplies the auth headers. The inherited
        // default timeout and one retry apply.
        super(deviceUrl(), Device.class, null, listener, errorListener);

        this.rolesModel = rolesModel;

        DebugLogger.logDebug("Vendor.DeviceAddRemoveRolesRequest", String.format("In DeviceAddRemoveRolesRequest. Url: %s", getUrl()));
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
        // A null rolesModel given to the constructor fails here with NullPointerException when
        // Volley builds the body.
        String body = rolesModel.toJsonString();
        DebugLogger.logDebug("Vendor.DeviceAddRemoveRolesRequest", String.format("Body for DeviceAddRemoveRolesRequest: %s", body));
        return body.getBytes();
    }

    @Override
    public Map<String, String> getHeaders() {
        return getAuthHeaders();
    }
}
