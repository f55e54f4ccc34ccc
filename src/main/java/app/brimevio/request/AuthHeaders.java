/*
 * Builds an HTTP Basic Authorization header from the payload's partner-client API key and phone
 * secret, joined by a colon and Base64-encoded.
 */
package app.brimevio.request;

import android.util.Base64;

import com.cyretra.essenzaapp.data.models.core.MobileAppPayload;

import java.util.HashMap;
import java.util.Map;

public class AuthHeaders {

    public static Map<String, String> buildAuthHeaders(MobileAppPayload payload) {
        Map<String, String> params = new HashMap<>();

        // A null payload or partner client throws NullPointerException here.
        String creds = payload.getPartnerClient().getAPIKey() + ":" + payload.getPartnerClient().getAPIPhoneSecret();
        // NO_WRAP keeps the encoded value on one line, which a header value needs.
        String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
        params.put("Authorization", auth);

        return params;
    }
}
