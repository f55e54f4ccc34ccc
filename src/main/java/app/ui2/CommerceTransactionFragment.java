package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.cyretra.essenzaapp.data.models.core.AppSettings;
import com.cyretra.essenzaapp.data.models.core.CommerceTransactionResult;

import org.json.JSONException;
import org.json.JSONObject;

import app.brimevio.request.BraintreeTransactionRequest;
import app.data.PayloadRepository;
import app.util2.BraintreeEncryptor;
import app.util2.DebugLogger;
import edu.cmich.membership.R;

/**
 * Payment screen described by the payload's Braintree settings. The card fields are encrypted on
 * the device, sent with BraintreeTransactionRequest, and the result is shown and handed back as
 * JSON to the listener that opened the screen, once per opening. FragmentUtility finds it by its
 * tag.
 */
public class CommerceTransactionFragment extends Fragment {

    public static final String TAG = "Commerce_Transaction_Fragment";
    private static final String ARG_AMOUNT = "amount";

    /**
     * Gets the JSON from CommerceTransactionResult.toJsonString(), once for each submit.
     */
    public interface ResultListener {
        void onResult(String resultJson);
    }

    private ResultListener resultListener;
    private RequestQueue requestQueue;
    private EditText amountField;
    private EditText cardNumberField;
    private EditText expirationField;
    private EditText cvvField;
    private TextView resultView;
    private Button submitButton;

    /**
     * The amount is only a starting value, and the user can edit the field before paying.
     */
    public static CommerceTransactionFragment newInstance(String amount) {
        CommerceTransactionFragment fragment = new CommerceTransactionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_AMOUNT, amount);
        fragment.setArguments(args);
        return fragment;
    }

    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_commerce_transaction, container, false);
        AppSettings settings = PayloadRepository.getPayload().getAppSettings();

        ((TextView) root.findViewById(R.id.commerce_header)).setText(settings.getCommerceHeaderText());
        amountField = (EditText) root.findViewById(R.id.commerce_amount);
        cardNumberField = (EditText) root.findViewById(R.id.commerce_card_number);
        expirationField = (EditText) root.findViewById(R.id.commerce_expiration);
        cvvField = (EditText) root.findViewById(R.id.commerce_cvv);
        resultView = (TextView) root.findViewById(R.id.commerce_result);
        submitButton = (Button) root.findViewById(R.id.commerce_submit);

        // With no amount argument, the field keeps what the layout gives it.
        if (getArguments() != null && getArguments().getString(ARG_AMOUNT) != null) {
            amountField.setText(getArguments().getString(ARG_AMOUNT));
        }
        // The layout's word stays when the payload names no button text.
        String buttonText = settings.getDefaultCommerceButtonText();
        if (buttonText != null && !buttonText.isEmpty()) {
            submitButton.setText(buttonText);
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return root;
    }

    private void submit() {
        // One attempt per opening: the opener's callback takes one result.
        submitButton.setEnabled(false);
        JSONObject transaction = new JSONObject();
        try {
            transaction.put("Amount", amountField.getText().toString());
            // Each card field is encrypted separately, and the amount is sent as plain text.
            transaction.put("CardNumber", BraintreeEncryptor.encrypt(cardNumberField.getText().toString()));
            transaction.put("ExpirationDate", BraintreeEncryptor.encrypt(expirationField.getText().toString()));
            transaction.put("Cvv", BraintreeEncryptor.encrypt(cvvField.getText().toString()));
        } catch (JSONException | RuntimeException e) {
            // Without the payload's encryption key no card data leaves the device.
            DebugLogger.logErrorWithException("CommerceTransactionFragment", "Unable to encrypt the card fields", e);
            // Passing a message makes the screen show the encryption error instead of an approved
            // or declined line.
            finish(CommerceTransactionResult.getGenericErrorResult(), getString(R.string.commerce_encryption_unavailable));
            return;
        }

        resultView.setText(R.string.commerce_sending);
        // The queue is made once, on the first submit, with the application context so it holds no
        // reference to the activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(requireContext().getApplicationContext());
        }
        // Both the response and the error path end in finish, so the listener hears once for each
        // request.
        requestQueue.add(new BraintreeTransactionRequest(new Response.Listener<CommerceTransactionResult>() {
            @Override
            public void onResponse(CommerceTransactionResult result) {
                finish(result, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DebugLogger.logErrorWithException("CommerceTransactionFragment", "Braintree transaction request failed", error);
                // Network and server errors end in the same generic error result as missing
                // encryption.
                finish(CommerceTransactionResult.getGenericErrorResult(), null);
            }
        }, transaction));
    }

    private void finish(CommerceTransactionResult result, String message) {
        // A null message means the text comes from the result: the transaction id when approved,
        // the processor's response text when declined.
        if (message == null) {
            message = result.isSuccess()
                    ? resultView.getContext().getString(R.string.commerce_approved, result.getTransactionId())
                    : resultView.getContext().getString(R.string.commerce_declined, result.getProcessorResponseText());
        }
        resultView.setText(message);
        // Without a listener the result is only shown on screen.
        if (resultListener != null) {
            resultListener.onResult(result.toJsonString());
        }
    }

    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            // A queue exists only if submit ran. Stopping it ends its dispatch threads with the
            // fragment.
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
