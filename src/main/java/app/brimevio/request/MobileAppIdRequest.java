package app.brimevio.request;

import android.content.Context;

import com.cyretra.essenzaapp.data.models.core.MobileAppPayload;

public class MobileAppIdRequest extends MobileAppPayloadRequest {

    private static final String MOBILE_APP_URL = String.format("%smobileApp/?partnerClientId=", "https://api.vendor.example/v1/");

    public MobileAppIdRequest(int partnerClientId, g0.n_2.b_2<MobileAppPayload> listener,
                              g0.n_2.a_2 errorListener, Context context) {
        super(MOBILE_APP_URL + partnerClientId, listener, errorListener, context);
    }
}
