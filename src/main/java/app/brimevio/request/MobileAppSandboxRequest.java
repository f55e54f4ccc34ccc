/*
 * Requests the mobile app payload for a sandbox code through MobileAppPayloadRequest.
 */
package app.brimevio.request;

import config.AppBuildConfig;

import com.android.volley.Response;

import android.content.Context;

import com.cyretra.essenzaapp.data.models.core.MobileAppPayload;

public class MobileAppSandboxRequest extends MobileAppPayloadRequest {

    private static String sandboxUrl() {
        return String.format("%smobileApp/?sandboxCode=", AppBuildConfig.API_BASE);
    }

    public MobileAppSandboxRequest(String sandboxCode, Response.Listener<MobileAppPayload> listener, Response.ErrorListener errorListener, Context context) {
        // The code is appended without escaping after "sandboxCode=", so it should hold only
        // URL-safe characters.
        super(sandboxUrl() + sandboxCode, listener, errorListener, context);
    }
}
