/*
 * Base Volley request that decodes the response body with the charset from its headers and turns
 * the JSON into an instance of responseClass with Gson. Subclasses change the method, body and
 * headers by overriding getMethod, getBody and getHeaders. For headers they call getAuthHeaders,
 * built from PayloadRepository's current payload, or getAltHeaders, built from its initial
 * payload. The constructor fixes GET and a retry policy of the configured timeout with one retry.
 */
package app.brimevio.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import config.AppBuildConfig;
import app.data.PayloadRepository;
import app.util2.DebugLogger;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {
    /**
     * When true, the full decoded body is logged in pieces through logLongMessage.
     */
    private static boolean VERBOSE_LOGGING = false;

    private final Gson gson = new Gson();
    private final Class<T> responseClass;
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;

    public GsonRequest(String newUrl, Class<T> tClass, Map<String, String> newHeaders, Response.Listener<T> newListener, Response.ErrorListener errorListener) {
        super(Method.GET, newUrl, errorListener);

        responseClass = tClass;
        headers = newHeaders;
        listener = newListener;

        setRetryPolicy(new DefaultRetryPolicy(AppBuildConfig.REQUEST_TIMEOUT_MS, 1, 1.0F));
    }

    // Logs the message in chunks of at most 4000 characters
    private static void logLongMessage(String tag, String message) {
        // Example: a 9000-character message logs characters 0 to 3999, then 4000 to 7999, then the
        // last 1000, with one recursive call per chunk.
        if (message.length() > 4000) {
            DebugLogger.logDebug(tag, message.substring(0, 4000));
            logLongMessage(tag, message.substring(4000));
        } else {
            DebugLogger.logDebug(tag, message);
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // A null listener, as passed by fire-and-forget subclasses, makes delivery a no-op.
        if (listener != null)
            listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            // parseCharset reads the charset from Content-Type and falls back to Volley's default
            // when none is given.
            String messageStr = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));

            if (VERBOSE_LOGGING)
                logLongMessage("Vendor.GsonRequest: parseNetworkResponse", messageStr);

            // Parse failures surface as ParseError errors rather than exceptions.
            return Response.success(gson.fromJson(messageStr, responseClass), HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    protected Map<String, String> getAuthHeaders() {
        // The payload is read when Volley asks for headers, so a payload replaced in the
        // repository after construction is the one used.
        return AuthHeaders.buildAuthHeaders(PayloadRepository.getPayload());
    }

    protected Map<String, String> getAltHeaders() {
        // Uses the initial payload's partner credentials in place of the current payload's.
        return AuthHeaders.buildAuthHeaders(PayloadRepository.getInitialPayload());
    }
}
