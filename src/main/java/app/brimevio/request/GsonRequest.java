package app.brimevio.request;

import config.AppBuildConfig;
import app.data.PayloadRepository;
import app.util2.DebugLogger;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class GsonRequest<T> extends g0.l_2<T> {
    /**
     * Off by default; when on, response bodies are logged in full.
     */
    private static boolean VERBOSE_LOGGING = false;

    private final g4.f_2 gson = new g4.f_2();
    private final Class<T> responseClass;
    private final Map<String, String> headers;
    private final g0.n_2.b_2<T> listener;

    public GsonRequest(String newUrl, Class<T> tClass, Map<String, String> newHeaders, g0.n_2.b_2<T> newListener, g0.n_2.a_2 errorListener) {
        super(0, newUrl, errorListener);

        responseClass = tClass;
        headers = newHeaders;
        listener = newListener;

        // Every subclass gets this configured timeout and one retry unless it sets its own.
        X(new g0.d_2(AppBuildConfig.REQUEST_TIMEOUT_MS, 1, 1.0F));
    }

    // Logs the message in chunks of at most 4000 characters
    private static void logLongMessage(String tag, String message) {
        // Splits by recursion, so a body of 9000 characters logs as 4000, 4000 and 1000.
        if (message.length() > 4000) {
            DebugLogger.logDebug(tag, message.substring(0, 4000));
            logLongMessage(tag, message.substring(4000));
        } else {
            DebugLogger.logDebug(tag, message);
        }
    }

    @Override
    protected void i(T response) {
        if (listener != null)
            listener.a(response);
    }

    @Override
    protected g0.n_2<T> U(g0.i_2 networkResponse) {
        try {
            // Decodes with the charset named by the response headers.
            String messageStr = new String(networkResponse.b, h0.d_2.b(networkResponse.c));

            if (VERBOSE_LOGGING)
                logLongMessage("Vendor.GsonRequest: parseNetworkResponse", messageStr);

            // Parse failures surface as g0.k_2 errors rather than exceptions.
            return g0.n_2.c(gson.g(messageStr, responseClass), h0.d_2.a(networkResponse));
        } catch (UnsupportedEncodingException e) {
            return g0.n_2.a(new g0.k_2(e));
        } catch (g4.u_2 e) {
            return g0.n_2.a(new g0.k_2(e));
        }
    }

    protected Map<String, String> getAuthHeaders() {
        return AuthHeaders.buildAuthHeaders(PayloadRepository.getPayload());
    }

    protected Map<String, String> getAltHeaders() {
        // Uses the initial payload rather than the current one.
        return AuthHeaders.buildAuthHeaders(PayloadRepository.getInitialPayload());
    }
}
