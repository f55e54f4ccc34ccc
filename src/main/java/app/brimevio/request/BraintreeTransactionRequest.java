/*
 * POSTs a caller-built JSON transaction object to the transaction endpoint and parses the reply
 * into a CommerceTransactionResult through GsonRequest. The partner client id in the URL and the
 * Basic auth headers both come from PayloadRepository's current payload.
 */
package app.brimevio.request;

import config.AppBuildConfig;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;

import app.data.PayloadRepository;
import app.util2.DebugLogger;
import com.cyretra.essenzaapp.data.models.core.CommerceTransactionResult;

import java.util.Map;

import org.json.JSONObject;

public class BraintreeTransactionRequest extends GsonRequest<CommerceTransactionResult> {

    /**
     * Sent as the request body, serialized again each time Volley calls getBody.
     */
    private JSONObject payload;

    /**
     * Built for each request from the API base and the current payload's partner client id.
     */
    private static String transactionUrl() {
        return String.format("%sbraintreetransaction?partnerClientId=%s", AppBuildConfig.API_BASE, PayloadRepository.getPayload().getPartnerClient().getID());
    }

    public BraintreeTransactionRequest(Response.Listener<CommerceTransactionResult> listener,
                            Response.ErrorListener errorListener,
                                JSONObject transactionPayload) {
        // transactionUrl runs before super, so PayloadRepository must already hold a payload with
        // a partner client when this is constructed.
        super(transactionUrl(), CommerceTransactionResult.class, null, listener, errorListener);

        payload = transactionPayload;

        DebugLogger.logDebug("BraintreePaymentRequest", String.format("In BraintreePaymentRequest. URL: %s", getUrl()));

        // Ten-second timeout, zero retries and backoff multiplier 1, so a timed-out transaction is
        // not sent a second time automatically.
        setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
    }

    @Override
    public int getMethod() {
        // The same method as the other body-carrying requests here.
        return Method.POST;
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public byte[] getBody() {
        String body = payload.toString();
        DebugLogger.logDebug("BraintreePaymentRequest", String.format("Body for BraintreePaymentRequest payload request: %s", body));
        return body.getBytes();
    }

    @Override
    public Map<String, String> getHeaders() {
        return getAuthHeaders();
    }
}
