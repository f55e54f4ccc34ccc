package app.brimevio.request;

import app.data.PayloadRepository;
import app.util2.DebugLogger;
import com.cyretra.essenzaapp.data.models.core.CommerceTransactionResult;

import java.util.Map;

import org.json.JSONObject;

public class BraintreeTransactionRequest extends GsonRequest<CommerceTransactionResult> {

    private JSONObject payload;

    /**
     * Built once at class load, so the partner client id is taken from the payload present at that
     * moment.
     */
    private static final String TRANSACTION_URL = String.format("%sbraintreetransaction?partnerClientId=%s", "https://api.vendor.example/v1/", PayloadRepository.getPayload().getPartnerClient().getID());

    public BraintreeTransactionRequest(g0.n_2.b_2<CommerceTransactionResult> listener,
                            g0.n_2.a_2 errorListener,
                                JSONObject transactionPayload) {
        super(TRANSACTION_URL, CommerceTransactionResult.class, null, listener, errorListener);

        payload = transactionPayload;

        DebugLogger.logDebug("BraintreePaymentRequest", String.format("In BraintreePaymentRequest. URL: %s", TRANSACTION_URL));

        // 10000 ms timeout with zero retries.
        X(new g0.d_2(10000, 0, 1.0F));
    }

    @Override
    public int w() {
        // Method code 1, the same as the other body-carrying requests here.
        return 1;
    }

    @Override
    public String q() {
        return "application/json";
    }

    @Override
    public byte[] p() {
        String body = payload.toString();
        DebugLogger.logDebug("BraintreePaymentRequest", String.format("Body for BraintreePaymentRequest payload request: %s", body));
        // Encoded with the platform default charset.
        return body.getBytes();
    }

    @Override
    public Map<String, String> v() {
        return getAuthHeaders();
    }
}
