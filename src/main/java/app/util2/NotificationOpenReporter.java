/*
 * Sends a single report to a server that a notification was opened, using the saved payload and
 * unique id from PayloadRepository.
 */
package app.util2;

import android.content.Context;

import app.data.PayloadRepository;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import app.brimevio.request.NotificationOpenRequest;
import com.cyretra.essenzaapp.data.models.core.MobileAppPayload;

public class NotificationOpenReporter {
    public static void reportNotificationOpen(int notificationId, final Context context) {
        // Ids of zero or below are ignored without logging.
        if (notificationId <= 0) {
            return;
        }
        final MobileAppPayload savedPayload = PayloadRepository.getSavedPayload();
        final String uniqueId = PayloadRepository.getBrimevioUniqueId();
        // The request needs the payload, its partner client and a non-empty unique id; if any is
        // missing, the report is dropped with a warning.
        if (savedPayload == null || savedPayload.getPartnerClient() == null || uniqueId == null || uniqueId.isEmpty()) {
            DebugLogger.logWarning("NotificationOpenReportingUtility", "Payload or euid is null, cannot make api call for reporting notification open");
            return;
        }
        // A fresh queue is built for each report and stopped in both the success and error
        // callbacks, so its worker threads end once the one request finishes.
        final RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(new NotificationOpenRequest(notificationId, uniqueId, savedPayload, new Response.Listener<Void>() {
            @Override
            public void onResponse(Void response) {
                DebugLogger.logDebug("NotificationOpenReportingUtility", "NotificationOpenReporting onResponse");
                requestQueue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError apiError) {
                DebugLogger.logErrorWithException("NotificationOpenReportingUtility", "Error reporting notification open. Message: " + apiError.getMessage(), apiError.getCause());
                requestQueue.stop();
            }
        }));
    }
}
