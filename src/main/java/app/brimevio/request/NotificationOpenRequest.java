package app.brimevio.request;

import app.util2.DebugLogger;
import com.cyretra.essenzaapp.data.models.core.MobileAppPayload;

import java.util.Map;

public class NotificationOpenRequest extends g0.l_2<Void> {

    private static String NOTIFICATION_ENDPOINT = "DeviceNotificationOpen";
    private static String NOTIFICATION_ID_PARAM = "notificationId";
    private static String UNIQUE_ID_PARAM = "brimevioUniqueId";

    private MobileAppPayload payload;
    private g0.n_2.b_2<Void> listener;

    public NotificationOpenRequest(int notificationId, String uniqueId, MobileAppPayload payload, g0.n_2.b_2<Void> listener, g0.n_2.a_2 errorListener) {
        // Built as base URL + endpoint + ?notificationId=<id>&brimevioUniqueId=<uniqueId>.
        super(1, String.format("%s%s?%s=%d&%s=%s", "https://api.vendor.example/v1/", NOTIFICATION_ENDPOINT, NOTIFICATION_ID_PARAM, notificationId, UNIQUE_ID_PARAM, uniqueId), errorListener);

        this.payload = payload;

        this.listener = listener;

        DebugLogger.logDebug("NotificationOpenReportingRequest", String.format("In constructor. Url: %s", this.P()));
    }

    @Override
    protected void i(Void response) {
        if (listener != null)
            listener.a(response);
    }

    @Override
    protected g0.n_2<Void> U(g0.i_2 response) {
        // Success carries no value; only the cache entry from the response headers is kept.
        return g0.n_2.c(null, h0.d_2.a(response));
    }

    @Override
    public Map<String, String> v() {
        return AuthHeaders.buildAuthHeaders(payload);
    }
}
