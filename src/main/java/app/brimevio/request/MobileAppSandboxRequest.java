package app.brimevio.request;

import android.content.Context;

import com.cyretra.essenzaapp.data.models.core.MobileAppPayload;

public class MobileAppSandboxRequest extends MobileAppPayloadRequest {

    /**
     * sandboxCode is appended unencoded.
     */
    private static final String SANDBOX_URL = String.format("%smobileApp/?sandboxCode=", "https://api.vendor.example/v1/");

    public MobileAppSandboxRequest(String sandboxCode, g0.n_2.b_2<MobileAppPayload> listener, g0.n_2.a_2 errorListener, Context context) {
        super(SANDBOX_URL + sandboxCode, listener, errorListener, context);
    }
}
