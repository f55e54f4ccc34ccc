/*
 * Requests the mobile app payload by partner client id, reusing MobileAppPayloadRequest's POST of
 * the device description and its Gson parsing.
 */
package app.brimevio.request;

import config.AppBuildConfig;

import com.android.volley.Response;

import android.content.Context;

import com.cyretra.essenzaapp.data.models.core.MobileAppPayload;

public class MobileAppIdRequest extends MobileAppPayloadRequest {

    private static String mobileAppUrl() {
        return String.format("%smobileApp/?partnerClientId=", AppBuildConfig.API_BASE);
    }

    public MobileAppIdRequest(int partnerClientId, Response.Listener<MobileAppPayload> listener,
                              Response.ErrorListener errorListener, Context context) {
        // The int id is appended after the trailing "partnerClientId=" of the URL.
        super(mobileAppUrl() + partnerClientId, listener, errorListener, context);
    }
}
